/*
 * Keeps a cart of goods entries, stored as one JSON string under BUS_KEY through DataUtil. Each
 * change runs the same cycle: getList reads and parses the whole stored list, the method edits
 * that copy, then ToolUtil.listToJson serializes it and DataUtil.putString overwrites the stored
 * value. count mirrors the size of the last list read or written. getListByStore regroups the same
 * data under per-store header rows.
 */
package com.alrirex.activity.user.experience;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.model.ActionResult;
import com.alrirex.model.ExpBusInfo;
import com.alrirex.util.DataUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusManager {
	public static final String BUS_KEY="exp.bus.list.key";
	/**
	 * Set to the argument of addBusInfo or updateBusInfo before storage is read, so it changes
	 * even when the call then fails.
	 */
	private ExpBusInfo currentOper;
	private int count=0;
	BaseActivity context;
	public BusManager(BaseActivity context){
		this.context=context;
	}	
	public ExpBusInfo getCurrentOper() {
		return currentOper;
	}

	public int getCount() {
		return count;
	}

	public ActionResult addBusInfo(ExpBusInfo busInfo){
		ActionResult ar=new ActionResult();
		try{
			currentOper=busInfo;
			List<Map<String, String>> list=getList();
			// Duplicates are judged by goodsId alone, and a match returns before anything is
			// written.
			for(Map<String,String>d:list){
				if(d.get("goodsId").equals(busInfo.getGoodsId())){
                     ar.setSuccess(false);
                     ar.setMessage("此商品不能重复加入到购物车！");
					return ar;
				}
			}
			list.add(busInfo.toMap());
			count=list.size();
			String val=ToolUtil.listToJson(list);
			DataUtil.putString(context, BUS_KEY, val);
			ar.setSuccess(true);
			ar.setMessage("添加成功");
		}catch(Exception el){
			el.printStackTrace();
			ar.setSuccess(false);
			ar.setMessage("加入到购物车失败");
		}
		return ar;
	}
	public ActionResult updateBusInfo(ExpBusInfo busInfo){
		ActionResult ar=new ActionResult();
		ar.setMessage("修改失败");
		try {
			currentOper=busInfo;
			List<Map<String, String>> list=getList();
			// There is no break, so every entry with this goodsId gets the new values merged over
			// its keys; keys absent from toMap are kept.
			for(Map<String,String>d:list){
				if(d.get("goodsId").equals(busInfo.getGoodsId())){
					d.putAll(busInfo.toMap());
					ar.setMessage("修改成功");
					ar.setSuccess(true);
				}
			}
			// The list is written back even when nothing matched, and the result then keeps the
			// failure message set above.
			count=list.size();
			String val=ToolUtil.listToJson(list);
			DataUtil.putString(context, BUS_KEY, val);
		} catch (Exception el) {
			el.printStackTrace();
			ar.setSuccess(false);
			ar.setMessage("加入到购物车失败");
		}
		return ar;
	}
	public boolean removeBusInfo(String id){
		try {
			 List<Map<String, String>> list=getList();
			 // Matches on the id key, not goodsId, and removes only the first match; true is
			 // returned even if nothing was removed.
			 for(int i=0;i<list.size();i++){
				 if(list.get(i).get("id").equals(id)){
					 list.remove(i);break;
				 }
			 }
			 count=list.size();
			 String val=ToolUtil.listToJson(list);
			 DataUtil.putString(context, BUS_KEY, val);
			 return true;
		} catch (Exception e) {
			e.printStackTrace();
		    return false;	
		}		
	}
	public boolean removeBusInfoByGoodsIDList(String GoodsIDs){
		try {
			// Each id causes its own read, remove and rewrite, so "a,b" handles "a" and then "b";
			// the per-id results are ignored.
			String[] list= GoodsIDs.split(",");
			for(int i=0;i<list.length;i++)
			{
				removeBusInfoByGoodsID(list[i]);
			}
			return true;
		} catch (Exception e) {
		    return false;	
		}		
	}
	public boolean removeBusInfoByGoodsID(String goodsId){
		try {
			 List<Map<String, String>> list=getList();
			 for(int i=0;i<list.size();i++){
				 if(list.get(i).get("goodsId").equals(goodsId)){
					 list.remove(i);break;
				 }
			 }
			 count=list.size();
			 String val=ToolUtil.listToJson(list);
			 DataUtil.putString(context, BUS_KEY, val);
			 return true;
		} catch (Exception e) {
			e.printStackTrace();
		    return false;	
		}		
	}
	public List<Map<String, String>> getList(){		
		List<Map<String, String>> list=new ArrayList<Map<String, String>>();	
		String value=DataUtil.getString(context, BUS_KEY);
		list = ToolUtil.jsonToList(value);
		count=list.size();
		return list;
	}
	public List<Map<String, String>> getListByStore(){		
		List<Map<String, String>> list=new ArrayList<Map<String, String>>();	
		String value=DataUtil.getString(context, BUS_KEY);
		List<Map<String, String>> temp= ToolUtil.jsonToList(value);
		List<StoreInfo> storeList=new ArrayList<StoreInfo>();
		for(Map<String, String> m:temp){
			if(m.get("storeName")!=null){
				StoreInfo sif=new StoreInfo(m.get("storeId"), m.get("storeName"));
				boolean isContain=false;
				for(StoreInfo si:storeList){
					if(si.getStoreId().equals(sif.getStoreId()))
					{
						isContain=true;
						break;
					}
				}
				if(!isContain)
					storeList.add(sif);
			}
		}
		// Emits a header row marked isStore=true for each store, then that store's entries: stored
		// A(store 1), B(store 2), C(store 1) gives [header 1, A, C, header 2, B].
		for(StoreInfo storeInfo:storeList){
			Map<String,String> map=new HashMap<String, String>();
			map.put("storeName", storeInfo.getStoreName());
			map.put("storeId", storeInfo.getStoreId());
			map.put("isStore", "true");
			list.add(map);
			for(Map<String,String> m:temp){
				if(m.get("storeId").equals(storeInfo.getStoreId())){
					list.add(m);
				}
			}
		}
		// count covers all stored entries, not the returned rows; entries whose store never had a
		// storeName are left out of the list.
		count=temp.size();
		return list;
	}
	/**
	 * Two StoreInfo values count as one store when their storeId strings are equal.
	 */
	class StoreInfo{
		private String storeId;
		private String storeName;
		public String getStoreId() {
			return storeId;
		}
		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}
		public String getStoreName() {
			return storeName;
		}
		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}
		public StoreInfo(String storeId, String storeName){			
			this.storeId=storeId;
			this.storeName=storeName;
		}
	}
}
