/*
 * Shows a grid of products fetched from the server and opens a product's detail screen when one is
 * tapped. onCreateView calls init, which sets up the RecyclerView and starts HotSaleTask. The
 * task's onPostExecute builds GoodsProfile rows that include each Pid, creates a GoodsListAdapter
 * and registers this fragment as its click listener. A tap then reaches onItemCLick, which starts
 * GoodsDetailActivity. SysConstant.sessionId is shared with the other fragments that request
 * goods.
 */
package com.alrirex.activity.app.nav;

import android.content.Intent;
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
import com.alrirex.activity.shopActivity.MGoodsDetail.GoodsDetailActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

public class GoodsHotSaleFragment extends Fragment implements IResultCode,GoodsListAdapter.OnItemClickListener{

    private RecyclerView mGoodsListView;
    private ArrayList<GoodsProfile> mGoodsList;
    private GoodsListAdapter mGoodsListAdapter;
    
    /**
     * Holds the last parsed response, written on the background thread.
     */
    Map<String,String> data= null; 
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_show_layout, null);
        
        mGoodsListView = (RecyclerView) view.findViewById(R.id.rv_goods_list);
        
        init();
        
        return view;
    }

    private void init(){
    	FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(),2){};
        mGoodsListView.setLayoutManager(layoutManager);
        mGoodsListView.setHasFixedSize(true);
        
        mGoodsListView.setNestedScrollingEnabled(false);
        
        if(mGoodsList == null){
            mGoodsList = new ArrayList<>();
        }
        
        // Fetched once for each onCreateView call; coming back to the fragment does not refresh
        // it.
        new HotSaleTask().execute();
    }
    
    class HotSaleTask extends AsyncTask<String, Integer, String>{
    	
        @Override
        protected String doInBackground(String... strings) {  
            
            try {	
					
					// Filled only while it is still null, so whichever fragment's task runs first
					// sets the id used by later requests.
					if (SysConstant.sessionId == null) {
						SysConstant.sessionId = ToolUtil
								.getDeviceId(getActivity());
					}
					
					// Same request shape as in FindGoodsFragment but with a different path, again
					// with top=10 as a query parameter.
					String url = "Index/GetPreferenceProductList"+"?DiySessionId=" + SysConstant.sessionId
					+ "&top=10";
					
					String result=HttpUtil.doGet(getActivity(),url);
					
					data = ToolUtil.jsonToMap(result);

					// A "success" key of any value marks a failure. A missing "rows" key throws,
					// and the catch turns that into "error".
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
        	
        	// On failure the screen keeps whatever list and adapter it already had.
        	if (string.equals("error")) {
            	
            	
            } else{

					ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					
					rows.addAll(ToolUtil.jsonToList(string));
					
					// Cleared first so that a second load replaces the rows instead of appending
					// to them.
					mGoodsList.clear();
					
					// For a SaleCount of 5, the row's last text becomes "5人已购买". The fifth
					// constructor argument is always an empty string here.
					for(int i = 0; i < rows.size();i++){
						
						// Pid goes first so a tap can identify the product. A row lacking Pid, ShowImg,
						// Name, ShopPrice or SaleCount shows "null" there, as a JSON null does. Unlike
						// FindGoodsFragment, no currency sign is added.
						mGoodsList.add(new GoodsProfile(String.valueOf(rows.get(i).get("Pid")),String.valueOf(rows.get(i).get("ShowImg")),String.valueOf(rows.get(i).get("Name")),String.valueOf(rows.get(i).get("ShopPrice")), "",String.valueOf(rows.get(i).get("SaleCount")) + "人已购买"));
					}
		            
		            mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsList);
		            // The listener belongs to this particular adapter instance, and every
		            // successful load makes a new adapter, so it has to be set again each time.
		            mGoodsListAdapter.setOnItemClickListener(GoodsHotSaleFragment.this);
		            mGoodsListView.setAdapter(mGoodsListAdapter);            
            }
        }
    }
    
    /**
     * Receives the tapped row from the adapter and passes its Pid string under the "pid" extra.
     * That string is "null" when the row had no Pid.
     */
    @Override
    public void onItemCLick(GoodsProfile goodsProfile) {

		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("pid", goodsProfile.getPid());
		startActivity(intent);
	}
    
    /**
     * Adds nothing to the base behaviour; the list is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume(); 
    }
}
