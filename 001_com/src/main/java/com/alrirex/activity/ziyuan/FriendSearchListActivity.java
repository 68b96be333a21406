/*
 * Searches the current user's friends by a name passed in the launching intent and lists the
 * matches. onCreate wires a SimpleAdapter over the shared dataList, then starts
 * LoadMyRecFriendsTask, which posts the query off the UI thread and normalizes each row. Its
 * onPostExecute then replaces dataList's contents and refreshes the adapter. Each row's getView
 * first hides every optional widget and then shows the ones its data calls for, because rows are
 * recycled. Tapping a row copies every key of that row's map into the extras of an intent that
 * opens FriendDetailActivity.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") public class FriendSearchListActivity extends BaseActivity
{
	
	/**
	 * The adapter holds this same list instance, so it must be cleared and refilled rather than
	 * reassigned; it is changed only in onPostExecute, on the UI thread.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	AsyncLoader loader;
	
	ListView listView;
	
	TextView txtDesc;
	
	String searchValue;

	SimpleAdapter adapter;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState); 
		   setContentView(R.layout.ziyuan_friend_search_list);
		   
		   loader=new AsyncLoader(this,R.drawable.user_head_normal,true);
		   
		   txtDesc = (TextView)findViewById(R.id.txtDesc);
		   
		   // The value is used both in the hint text and as the SeachName field of the request; it
		   // is null when the extra is absent.
		   searchValue= getIntent().getStringExtra("searchValue");
		   
		   //把提示设置
		   txtDesc.setText("正在搜索好友："+searchValue);
		   
		   listView = (ListView)findViewById(R.id.listView);
		   
		   // Binds the five keys to the five TextViews in the same order; a key missing from a row
		   // map is bound as empty text.
		   adapter =new SimpleAdapter(
				   this,
				   dataList, 
				   R.layout.ziyuan_friends_render, 
				   new String[]{"FriendMemberName","FriendNickName","FriendAccount","AgentLevel","FriendPhone"}, 
				   new int[]{R.id.txtTrueName,R.id.txtNickName,R.id.txtCardNo,R.id.txtAgentLevel,R.id.txtPhone}
				   ){ 
			    		   
					   @Override
					   public View getView(final int position, View convertView, ViewGroup parent) {
					    View v=super.getView(position, convertView, parent);
					    
					    //先把所有有关的控件都给隐藏
					    v.findViewById(R.id.contentKey).setVisibility(View.GONE);
					    v.findViewById(R.id.content).setVisibility(View.GONE);
					    
					    v.findViewById(R.id.imgRenzheng).setVisibility(View.GONE);
					    
					    v.findViewById(R.id.imgMemberLevel00).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel01).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel02).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel03).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel04).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel05).setVisibility(View.GONE);
					    v.findViewById(R.id.imgMemberLevel06).setVisibility(View.GONE);
					    
					    v.findViewById(R.id.imgPhone).setVisibility(View.GONE);
					    v.findViewById(R.id.txtPhone).setVisibility(View.GONE);
					    
					    v.findViewById(R.id.content).setVisibility(View.VISIBLE);
					    // The listener captures this call's position, so a recycled view gets a
					    // new listener pointing at its current row.
					    v.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
					    	
							@Override
							public void onClick(View v) 
							{
								Intent frIntent = new Intent(FriendSearchListActivity.this,FriendDetailActivity.class);
								
								Map<String,String> map = dataList.get(position);
								
								// Every key of the row goes along as a string extra, including
								// FriendMemberNameOld, which is added in doInBackground.
								Iterator<String> it = map.keySet().iterator();
								while(it.hasNext())
								{
									String key = it.next();
									frIntent.putExtra(key, map.get(key));
								}
								FriendSearchListActivity.this.startActivity(frIntent);
							}
						});
					    
					    //设置头像
					    ImageView headImg = (ImageView)v.findViewById(R.id.imgMemberPic);
					    // The row's picture file name is appended to a fixed upload folder, and
					    // loader fills headImg from that URL.
					    String fullImageUrl = "http://images.example/Uploads/UserInfo/"+dataList.get(position).get("FriendMemberPic");
					    loader.displayImage(fullImageUrl, headImg);
					    
					    
					    // Shows the verification badge only when the first '|'-separated part of
					    // IsVerification is "1".
					    if(IsVerification(dataList.get(position).get("IsVerification"),0))
					    	v.findViewById(R.id.imgRenzheng).setVisibility(View.VISIBLE);
					    
						//设置会员级别
					    String memberLevel = dataList.get(position).get("FriendMemberLevel");
					    // A null or empty level falls back to "00", so such rows still show the
					    // level-00 icon; a value outside 00 to 06 shows no level icon at all.
					    if(!StringUtil.stringNotNull(memberLevel))
					    {
					    	memberLevel = "00";
					    }
					    
					    
					    if(memberLevel.equals("00"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel00).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("01"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel01).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("02"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel02).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("03"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel03).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("04"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel04).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("05"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel05).setVisibility(View.VISIBLE);
					    }
					    else if(memberLevel.equals("06"))
					    {
					    	 v.findViewById(R.id.imgMemberLevel06).setVisibility(View.VISIBLE);
					    }
					    
					    //如果有手机号码就显示  出来
					    if(StringUtil.stringNotNull(dataList.get(position).get("FriendPhone")))
					    {
					    	v.findViewById(R.id.imgPhone).setVisibility(View.VISIBLE);
					    	v.findViewById(R.id.txtPhone).setVisibility(View.VISIBLE);
					    }
					    return v; 
					   } 
					   
					   // Splits isVerif on '|' and checks whether the part at index chk is exactly
					   // "1". For example, "1|0" with chk 0 gives true and "0|1" gives false. A
					   // null value, too few parts, or any exception gives false.
					   private boolean IsVerification(String isVerif,int chk)
					   {
						   try{
							   
							   if(isVerif==null)
								   return false;
							   
							   List<String> poss=null;
							  poss= Arrays.asList(isVerif.split("\\|"));
							  
							   if(poss.get(chk).equals("1"))
								   return true;
							   else
								   return false;
				 }
				 catch(Exception xx)
				 {

					 return false;
				 }
				   }
		   };
		   
		   listView.setAdapter(adapter);
		  
		   LoadMyRecFriendsTask task = new LoadMyRecFriendsTask();
		   
		   // The wait indicator is raised before execute, and onPostExecute hides it again.
		   showWaitTranslate("正在查询好友信息...", task);
		   
		   task.execute();
	}

	class LoadMyRecFriendsTask extends AsyncTask<String, Integer, List<Map<String,String>>>
	{

		@Override
		protected List<Map<String,String>> doInBackground(String... params) 
		{
			
			try
			{
				Map<String,String> inputPostData = new HashMap<String,String>();
				// Page 1 with a page size of 100000 asks for up to that many rows in one request;
				// no further pages are fetched.
				inputPostData.put("pageIndex", "1");
				inputPostData.put("pageSize", "100000");
				inputPostData.put("id", getCurrentUser().get("MemberID"));
				
				inputPostData.put("SeachName", searchValue);
				
				// The response is parsed as a JSON object whose "rows" field holds the friend
				// array; any failure while posting or parsing falls into the catch.
				String all = HttpUtil.doPost(FriendSearchListActivity.this, "My_Business/GetFriends", inputPostData);
				
				Map<String,String> map = ToolUtil.jsonToMap(all);
				
				List<Map<String,String>> lst = ToolUtil.jsonToList(map.get("rows"));
				
				List<Map<String,String>> dataLst = new ArrayList<Map<String,String>>();
				
				//如果FriendNickName为空的话就要以[昵称]表示出来
				for(Map<String,String> m:lst)
				{
					if(!StringUtil.stringNotNull(m.get("FriendNickName")))
					{
						m.put("FriendNickName", "【昵称】");
					}
					
					// Keeps a copy of FriendMemberName under FriendMemberNameOld, which reaches
					// FriendDetailActivity through the row-click extras.
					m.put("FriendMemberNameOld", m.get("FriendMemberName"));
					dataLst.add(m);
				}
								
				return dataLst;
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// A failed request or parse ends with null, so the screen shows an error text.
				return null;
			}
		}
		
		protected void onPostExecute(List<Map<String,String>> result) 
		{
			hideWait();
			// Clearing first means a failed or empty search also drops the rows of any earlier
			// result from dataList.
			dataList.clear();
			
			// A null result means the query failed, an empty one that nothing matched. listView
			// visibility is left as it is.
			if(result!=null && result.size()>0)
			{
				dataList.addAll(result);
				
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				
				// The count comes from the result size, so three rows give "搜索到3位好友".
				txtDesc.setText("搜索到"+result.size()+"位好友");
			}
			else if(result==null)
			{
				txtDesc.setText("查询好友信息失败");
			}
			else
			{
				txtDesc.setText("没有搜索到好友信息");
			}
			
			
		};
	}

}
