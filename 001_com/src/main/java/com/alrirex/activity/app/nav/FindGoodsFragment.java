/*
 * Shows a grid of goods loaded from the server. onCreateView inflates the layout and calls init,
 * which sets up the RecyclerView and starts FindGoodsTask. The task fetches the list off the main
 * thread, and its onPostExecute turns each returned row into a GoodsProfile and binds a new
 * GoodsListAdapter. SysConstant.sessionId is shared static state, and the task fills it from the
 * device id if it is still unset.
 */
package com.alrirex.activity.app.nav;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrirex.activity.app.GoodsProfile;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class FindGoodsFragment extends Fragment implements IResultCode{

    private RecyclerView mGoodsListView;
    private ArrayList<GoodsProfile> mGoodsList;
    private GoodsListAdapter mGoodsListAdapter;
    
    /**
     * Written on the background thread with the last parsed response, and read only inside the
     * task.
     */
    Map<String,String> data= null; 
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.goods_show_layout, null);
        
        mGoodsListView = (RecyclerView) view.findViewById(R.id.rv_goods_list);
        
        init();
        
        return view;
    }

    private void init(){
    	FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(),2){};
        mGoodsListView.setLayoutManager(layoutManager);
        mGoodsListView.setHasFixedSize(true);
        
        // Turns off nested scrolling so the list does not scroll on its own inside an enclosing
        // scrolling parent.
        mGoodsListView.setNestedScrollingEnabled(false);
        
        // The field outlives the view, so an existing list object is reused rather than replaced.
        if(mGoodsList == null){
            mGoodsList = new ArrayList<>();
        }
        
        // The request runs once for each onCreateView call; onResume does not reload.
        new FindGoodsTask().execute();
    }
    
    class FindGoodsTask extends AsyncTask<String, Integer, String>{
    	
        @Override
        protected String doInBackground(String... strings) {  
            
            try {	
					
					// Set only while it is still null, so the first task to run, in this fragment
					// or another, fixes the id used by every later request.
					if (SysConstant.sessionId == null) {
						SysConstant.sessionId = ToolUtil
								.getDeviceId(getActivity());
					}
					
					// The path carries no host, and DiySessionId and top=10 are sent as query
					// parameters.
					String url = "Index/GetLikeProductList"+"?DiySessionId=" + SysConstant.sessionId
					+ "&top=10";
					
					String result=HttpUtil.doGet(getActivity(),url);
					
					data = ToolUtil.jsonToMap(result);

					// Any response that contains a "success" key counts as a failure, whatever the
					// key's value. Otherwise the "rows" value is returned as text. If "rows" is
					// missing, toString throws, and the catch turns that into "error" as well.
					if (data.get("success") != null) {
						return "error";
					} else {
						return data.get("rows").toString();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					return "error";
				}
            
        }
        
        @Override    
        protected void onPostExecute(String string){
            
        	// The fragment may have been detached while the request ran; then there is nothing to show.
        	if (getActivity() == null) {
        		return;
        	}
        	
        	// On failure nothing changes, so the previous list and adapter stay on screen.
        	if (string.equals("error")) {
            	
            	
            } else{

					ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					
					rows.addAll(ToolUtil.jsonToList(string));
					
					// Cleared before refilling so that a repeated load does not append duplicates.
					mGoodsList.clear();
					
					// Rows are added in response order, and a SaleCount of 12 is shown as
					// "12人已购买".
					for(int i = 0; i < rows.size();i++){
						
						// A row lacking ShowImg, Name, ShopPrice or SaleCount shows "null" there, as a
						// JSON null does. ShopPrice "39.9" is shown as "￥39.9".
						mGoodsList.add(new GoodsProfile(String.valueOf(rows.get(i).get("ShowImg")),String.valueOf(rows.get(i).get("Name")),String.valueOf(rows.get(i).get("ShopPrice")), String.valueOf(rows.get(i).get("SaleCount")) + "人已购买"));
					}
		            
		            // Each successful load creates a new adapter rather than notifying the old
		            // one, and no click listener is attached here, unlike GoodsHotSaleFragment.
		            mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsList);
		            mGoodsListView.setAdapter(mGoodsListAdapter);            
            }
        }
    }
    
    /**
     * Adds nothing to the base behaviour, so returning to the fragment does not refresh the list.
     */
    @Override
    public void onResume() {
        super.onResume(); 
    }
}
