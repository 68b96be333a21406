/*
 * Shows goods in the same grid setup as the other fragments in this package but loads nothing
 * itself. init binds a GoodsListAdapter to mGoodsList, which starts empty, and nothing in this
 * class adds to that list.
 */
package com.alrirex.activity.app.nav;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrirex.activity.app.GoodsProfile;
import com.alrirex.app.R;
import com.alrirex.view.FullyGridLayoutManager;

import java.util.ArrayList;

public class GoodsDisplayFragment extends Fragment{

    private RecyclerView mGoodsListView;
    private ArrayList<GoodsProfile> mGoodsList;
    private GoodsListAdapter mGoodsListAdapter;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_show_layout, null);
        
        mGoodsListView = (RecyclerView) view.findViewById(R.id.rv_goods_list);
        
        init();
        
        return view;
    }

    /**
     * Applies the same RecyclerView options as FindGoodsFragment, then binds the adapter
     * immediately instead of waiting for a request.
     */
    private void init(){
    	FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(),2){};
        mGoodsListView.setLayoutManager(layoutManager);
        mGoodsListView.setHasFixedSize(true);
        
        mGoodsListView.setNestedScrollingEnabled(false);
        
        // Created once and kept across view recreation; the adapter wraps this same list object.
        if(mGoodsList == null){
            mGoodsList = new ArrayList<GoodsProfile>();
        }
        
        mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsList);
        mGoodsListView.setAdapter(mGoodsListAdapter);
    }
    
    @Override
    public void onResume() {
        super.onResume(); 
    }
}
