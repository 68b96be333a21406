/*
 * Picks the application screen to open for one application record and launches it from the host
 * activity. init turns the record's ApplyStatus into routing flags and a status label, then calls
 * toAdd. toSRD keeps the current flags but switches to the SRD screens. toAdd starts the first
 * screen whose flag is set and copies record entries into the intent. The flags are fields, so a
 * value set by one init call stays until a later branch assigns it.
 */
package com.alrirex.view;

import android.content.Intent;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERAddActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERDetailActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERMianshiActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERPayPreActivity;
import com.alrirex.activity.user.apply.cer.ApplyXieyiPreActivity;
import com.alrirex.activity.user.apply.srd.ApplySRDAddActivity;
import com.alrirex.activity.user.apply.srd.ApplySRDDetailActivity;
import com.alrirex.activity.user.apply.srd.ApplySRDPayPreActivity;
import com.alrirex.activity.user.business.ShopListActivity;
import com.alrirex.util.StringUtil;
import com.umeng.common.message.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApplyListItemView
{
	/**
	 * Launches every screen; those started for a result use request code 100.
	 */
	BaseActivity baseActivity = null;
	String txtApplyResult = "";
	/**
	 * toAdd tests these routing flags in the order pay, detail, sign, shop list, interview, so a
	 * later flag matters only when every earlier one is false.
	 */
	boolean tomianshi = false;
	boolean toPay = false;
	boolean toDetail = false;
	boolean toQianyue = false;
	boolean toZhaoshang = false;
	boolean isCER = false;
	Map<String, String> result;
	/**
	 * Extras for the add screen; a null value set through setSodMap is tolerated by the check in
	 * toAdd.
	 */
	Map<String, String> sodMap = new HashMap<String, String>();

	public ApplyListItemView(BaseActivity baseActivity)
	{
		this.baseActivity = baseActivity;
		
	}
	
	/**
	 * On a fresh instance every flag is false, so this opens the SRD add screen.
	 */
	public void toSRD()
	{
		isCER = false;
		toAdd();
	}
	
	public void init(Map<String, String> result)
	{
		this.result = result;
		isCER = true;
		if(result!=null)
		{
			Log.d("Wang=====", result.get("ApplyStatus"));
			if(StringUtil.stringNotNull(result.get("ApplyStatusDesc")))
				txtApplyResult = result.get("ApplyStatusDesc");
			else
				txtApplyResult = "未申请";
			if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("N"))
			{
				toPay = true;
				toDetail = false;
			}
			else if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("P"))//待面试
			{
				toPay = false;
				toDetail = false;
				tomianshi = true;
			}
			else if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("A"))
			{	
				 // A sets both tomianshi and toQianyue; toAdd checks toQianyue first and isCER is
				 // true here, so A opens the agreement screen.
				 tomianshi = true;
				 toPay = false;
				toDetail = false;
				toQianyue = true;
			}
			else if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("R"))
			{
				toPay = false;
				toDetail = true;
			}
			else if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("S"))
			{
				toPay = false;
				toDetail = true;
				toQianyue = false;
			}
			else if(result.get("ApplyStatus")!=null&&result.get("ApplyStatus").equals("E"))
			{
				toPay = false;
				toDetail = true;
				toZhaoshang = false;
			}
			else
			{
				// An unknown or missing status clears four flags, which leads toAdd to the add
				// screen.
				toPay = false;
				toDetail = false;
				toQianyue = false;
				tomianshi = false;
			}
			// A closed record (IsOpen 0) changes only the label, not the routing.
			if(StringUtil.stringNotNull(result.get("IsOpen"))&&result.get("IsOpen").equals("0"))
			{
				txtApplyResult = "已关闭";
			}
		}
		else
		{
			// With no record the flags are cleared the same way.
			toPay = false;
			toDetail = false;
			toQianyue = false;
			tomianshi = false;
		}
		toAdd();
	
	}
	
	/**
	 * Example: init with status N sets toPay, so ApplyCERPayPreActivity starts with each record
	 * entry as an extra plus toPay=true and ApplyStatus=N.
	 */
	public void toAdd()
	{
		Intent it2 = null;
		if (toPay)
		{
			if(isCER)
    			it2 = new Intent(baseActivity,ApplyCERPayPreActivity.class);
			else
    			it2 = new Intent(baseActivity,ApplySRDPayPreActivity.class);

			if(result!=null)
			{
				Iterator<String> iterator = result.keySet().iterator();
				while(iterator.hasNext())
				{
					String key = iterator.next();
					it2.putExtra(key, result.get(key));
				}
				
				it2.putExtra("toPay", toPay);
				try{
				it2.putExtra("ApplyStatus", result.get("ApplyStatus"));
				}catch(Exception e)
				{
					
				}
			}
			baseActivity.startActivityForResult(it2, 100);
		}
		else if(toDetail)
		{
			if(isCER)
    			it2 = new Intent(baseActivity,ApplyCERDetailActivity.class);
			else
    			it2 = new Intent(baseActivity,ApplySRDDetailActivity.class);

				Iterator<String> iterator = result.keySet().iterator();
				while(iterator.hasNext())
				{
					String key = iterator.next();
					it2.putExtra(key, result.get(key));
				}
				
				it2.putExtra("toPay", toPay);
				try{
				it2.putExtra("ApplyStatus", result.get("ApplyStatus"));
				}catch(Exception e)
				{
					
				}

				baseActivity.startActivityForResult(it2, 100);
				
		}
		else if(toQianyue && isCER)
		{
			it2 = new Intent(baseActivity,ApplyXieyiPreActivity.class);

				Iterator<String> iterator = result.keySet().iterator();
				while(iterator.hasNext())
				{
					String key = iterator.next();
					it2.putExtra(key, result.get(key));
				}
				baseActivity.startActivity(it2);
		}
		else if(toZhaoshang)
		{
			Intent it3 = new Intent(baseActivity,ShopListActivity.class);
			baseActivity.startActivity(it3);
		}
		else if(tomianshi)
		{
			Intent it4 = new Intent(baseActivity,ApplyCERMianshiActivity.class);
			// "P" sends type "1". Any other status that reaches here sends "2".
			if(result.get("ApplyStatus").equals("P"))
				it4.putExtra("type", "1");
			else
				it4.putExtra("type", "2");
			baseActivity.startActivity(it4);
		}
		else
		{
			// Used when no flag is set: the add screen gets the label as applyResult and, if
			// sodMap has entries, isSodSuccess=true plus those entries.
			if(isCER)
    			it2 = new Intent(baseActivity,ApplyCERAddActivity.class);
			else
    			it2 = new Intent(baseActivity,ApplySRDAddActivity.class);

			if(sodMap!=null&&sodMap.size()>0)
			{
				it2.putExtra("isSodSuccess", true);
				Iterator<String> iterator = sodMap.keySet().iterator();
				while(iterator.hasNext())
				{
					String key = iterator.next();
					it2.putExtra(key, sodMap.get(key));
				}
			}
			 
			it2.putExtra("applyResult",txtApplyResult);
			baseActivity.startActivityForResult(it2, 100);
		}
	}

	public void setSodMap(Map<String, String> sodMap) {
		this.sodMap = sodMap;
	}
}
