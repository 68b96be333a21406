/*
 * Shows one picture per MainActivityModel entry, adding a marker icon when the entry's survey flag
 * is the string "true". The constructor picks one of three item layouts from the section number,
 * and each must contain item_image and item_image_icon. addItemLast, addItemTop and addAll change
 * the list the caller passed in, not a copy. None of them notifies the view, so callers must
 * refresh it afterwards.
 */
package com.calvobex.jmsht.pangold.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.MainActivityModel;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.app.R;

import java.util.List;

public class WaterfallAdapter extends BaseAdapter{
	
	
	private Context context; 
	private int layout_id;
	private LayoutInflater layoutInflator; 
    /**
     * The caller's list, read by getView and changed in place by the add methods.
     */
    private List<MainActivityModel> mainActivityModel;
    private AsyncLoader loader;
    
    
	public WaterfallAdapter(Context context,List<MainActivityModel> mainActivityModel,int section){
		this.context = context;
		this.mainActivityModel = mainActivityModel;
		loader=new AsyncLoader(context, R.drawable.default_image);
		layoutInflator = LayoutInflater.from(context);
		//根据第几个分组选择不同的layout显示
		if (section==1) {
			layout_id=R.layout.anzi_classificationa_layout_item;
		}
		if (section==2) {
			layout_id=R.layout.anzi_classificationb_layout_item;
		}
		if (section==3) {
			layout_id=R.layout.anzi_classificationc_layout_item;
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The entry is read before the view is inflated or recycled.
		MainActivityModel itemValue = (MainActivityModel) mainActivityModel.get(position);  
        ViewHolder holder;  
        if (convertView == null) {  
            convertView = layoutInflator.inflate(layout_id, null);  
            holder = new ViewHolder();  
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);  
            holder.item_image_icon = (ImageView) convertView.findViewById(R.id.item_image_icon);  
            convertView.setTag(holder);  
        }  
        else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        
        // The picture address is Constant.image_url with the entry's image path appended directly.
        loader.displayImage(Constant.image_url+itemValue.getAdvImg(), holder.item_image);
        // The comparison is exact and case-sensitive, so "TRUE" or any other value hides the icon.
        if (itemValue.getIsSurvey().equals("true")) {
        	// Set in both branches because a recycled view keeps its previous visibility.
        	holder.item_image_icon.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so the hidden icon takes up no space.
			holder.item_image_icon.setVisibility(View.GONE);
		}
        return convertView;  
	}


	@Override
	public int getCount() {
		return mainActivityModel.size();
	}


	@Override
	public Object getItem(int position) {
		return mainActivityModel.get(position);
	}
	
	public void addItemLast(List<MainActivityModel> object_list){
		this.mainActivityModel.addAll(object_list);  
    }
	public void addItemTop(List<MainActivityModel> object_list){
		// The batch keeps its own order ahead of the existing entries: [C] plus [A, B] becomes [A,
		// B, C].
		this.mainActivityModel.addAll(0,object_list);
	}
	public void addAll(List<MainActivityModel> object_list){
		// Clearing first makes this a full replacement of the entries rather than an append.
		this.mainActivityModel.clear();
        this.mainActivityModel.addAll(object_list);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when items are added at the top.
		return position;
	}
	class ViewHolder {  
		 
		ImageView item_image_icon;
		
		ImageView item_image;
	}
}
