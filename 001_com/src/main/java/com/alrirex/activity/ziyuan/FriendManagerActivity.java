/*
 * Shows the current member's friends on tab 0, grouped under letter header rows, and an
 * AddFriendView on tab 1. LoadMyRecFriendsTask fetches every friend in one request and sorts them
 * by name. It inserts a header map holding only "key" whenever the initial changes. onPostExecute
 * then swaps the result into dataList1, which adapter1 renders as either a header or a friend row.
 * Tapping a friend forwards all of that row's entries to FriendDetailActivity. Touches on the
 * SlideBar scroll to the matching header. After AddFriendView completes, the list reloads and tab
 * 0 is selected, and contact picks returned with result code 10019 are handed to AddFriendView.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.Sort;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.AddFriendView;
import com.alrirex.view.SlideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FriendManagerActivity extends BaseActivity {
	AddFriendView addFriendView;

	TextView txtTip1;
    /**
     * Headers and friends are interleaved here. adapter1 reads this list directly, so it is
     * changed only in onPostExecute on the UI thread, followed by notifyDataSetChanged.
     */
    List<Map<String,String>> dataList1 = new ArrayList<Map<String,String>>();
    SimpleAdapter adapter1; 
    ListView listView1 ;
	LinearLayout tabContent,content1,content2;
	/**
	 * True until the first load; selectTab0 loads only once, and later reloads come only from
	 * AddFriendView completing.
	 */
	boolean flag1 = true;
	AsyncLoader loader;
	SlideBar slideBar;
	TextView float_letter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ziyuan_friend_manager);
		
	    loader = new AsyncLoader(this,R.drawable.user_head_normal,true);
    	
		tabContent = (LinearLayout) findViewById(R.id.tabContent);
		slideBar= (SlideBar) findViewById(R.id.slideBar);
		float_letter= (TextView) findViewById(R.id.float_letter);
		
		listView1 = (ListView)findViewById(R.id.listView1);
		// Header maps have none of these five keys, so their bound text views are simply blank.
		adapter1 = new SimpleAdapter(this,dataList1,R.layout.ziyuan_friends_render,
	                new String[]{"FriendMemberName","FriendNickName","FriendAccount","AgentLevel","FriendPhone"},
	                new int[]{R.id.txtTrueName,R.id.txtNickName,R.id.txtCardNo,R.id.txtAgentLevel,R.id.txtPhone}
		){
			public View getView(final int index, View arg1, ViewGroup arg2) {
				  View view = super.getView(index, arg1, arg2);
				  // ListView recycles row views, so every optional part is hidden first and only
				  // what this row needs is shown again. Without the reset, a reused view would
				  // keep a previous row's header, badges or phone.
				  view.findViewById(R.id.contentKey).setVisibility(View.GONE);
				  view.findViewById(R.id.content).setVisibility(View.GONE);
				  view.findViewById(R.id.imgRenzheng).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel00).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel01).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel02).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel03).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel04).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel05).setVisibility(View.GONE);
				  view.findViewById(R.id.imgMemberLevel06).setVisibility(View.GONE);
				  view.findViewById(R.id.imgPhone).setVisibility(View.GONE);
				  view.findViewById(R.id.txtPhone).setVisibility(View.GONE);
				  
				  // Rows with a "key" are letter headers, the others are friends
				  if(dataList1.get(index).get("key") != null){
					  view.findViewById(R.id.contentKey).setVisibility(View.VISIBLE);
					  setTextView(R.id.txtKey, dataList1.get(index).get("key"), view);
				  }else{
					  view.findViewById(R.id.content).setVisibility(View.VISIBLE);
					  
					  // The listener captures index. Because the extras include FriendAccount, the
					  // detail screen skips its server fetch whenever that value is non-empty.
					  view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(FriendManagerActivity.this,FriendDetailActivity.class);
							Map<String,String> row = (Map<String,String>)dataList1.get(index);
							for(String key : row.keySet()){
								intent.putExtra(key, row.get(key));
							}
							startActivity(intent);
						}
					});
					  
					  
					    ImageView img = (ImageView)view.findViewById(R.id.imgMemberPic);
					    String icon = "http://shop.example/Uploads/UserInfo/"+dataList1.get(index).get("FriendMemberPic");
					    loader.displayImage(icon, img);
					    
					    // Checks the first "|"-separated flag: "1|0" shows the verified badge,
					    // while "0|1", null or an empty string show nothing, since split failures
					    // fall into the catch.
					    if(this.IsVerification(dataList1.get(index).get("IsVerification"), 0)){
							view.findViewById(R.id.imgRenzheng).setVisibility(View.VISIBLE);
						}
					    
					    String level = dataList1.get(index).get("FriendMemberLevel");
					    // Same mapping as the detail screen: missing counts as "00", and codes
					    // outside "00" to "06" show no badge.
					    if(!StringUtil.stringNotNull(level)) level = "00";
					    if(level.equals("00")){
					    	view.findViewById(R.id.imgMemberLevel00).setVisibility(View.VISIBLE);
						}else if(level.equals("01")){
							view.findViewById(R.id.imgMemberLevel01).setVisibility(View.VISIBLE);
						}else if(level.equals("02")){
							view.findViewById(R.id.imgMemberLevel02).setVisibility(View.VISIBLE);
						}else if(level.equals("03")){
							view.findViewById(R.id.imgMemberLevel03).setVisibility(View.VISIBLE);
						}else if(level.equals("04")){
							view.findViewById(R.id.imgMemberLevel04).setVisibility(View.VISIBLE);
						}else if(level.equals("05")){
							view.findViewById(R.id.imgMemberLevel05).setVisibility(View.VISIBLE);
						}else if(level.equals("06")){
							view.findViewById(R.id.imgMemberLevel06).setVisibility(View.VISIBLE);
						}
					    
					    String phone = dataList1.get(index).get("FriendPhone");
					    // The phone icon and number appear only when the row has a non-empty
					    // phone.
					    if(StringUtil.stringNotNull(phone)){
					    	view.findViewById(R.id.imgPhone).setVisibility(View.VISIBLE);
							view.findViewById(R.id.txtPhone).setVisibility(View.VISIBLE);
					    }
				  }
				  return view;
			}
			
			private boolean IsVerification(String verifications,int type){
				try{
					if(verifications!=null){
						String values[] = verifications.split("\\|");
						if (values[type].equals("1")) {
							return true;
						}
					}
				}catch(Exception e){}
				return false;
			};
		};
		listView1.setAdapter(adapter1);
		
		content1 = (LinearLayout) findViewById(R.id.content1);	
		content2 = (LinearLayout) findViewById(R.id.content2);		
		txtTip1 = (TextView) findViewById(R.id.txtTip1);	
		
		// Called with no view so the first load starts as the screen opens.
		selectTab0(null);
		
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {  
            @Override  
            public void onTouchLetterChange(MotionEvent event, String letter) {  
            	float_letter.setText(letter);  
            	// float_letter shows while the finger moves and hides 100 ms after any action
            	// other than down or move.
            	switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:  
                    break;  
                case MotionEvent.ACTION_MOVE:  
                	float_letter.setVisibility(View.VISIBLE);  
                    break;  
                default:  
                	float_letter.postDelayed(new Runnable() {  
                        @Override  
                        public void run() {  
                        	float_letter.setVisibility(View.GONE);  
                        }          
                    }, 100);        
                    break;  
                }  
            	try{
            		// Jumps to the first header equal to the touched letter; a letter with no
            		// header leaves the list where it is.
            		for(int i=0;i<dataList1.size();i++){
            			String key = dataList1.get(i).get("key");
            			if(key!=null && key.equals(letter)){
	            			listView1.setSelection(i);
	            			break;
            			}
            		}
            	}catch(Exception e){}
            }  
        }); 
		
	    addFriendView = (AddFriendView) findViewById(R.id.addFriendView);
		addFriendView.init(this);
		
		// Reloads after an add so the new friend appears, independent of flag1.
		addFriendView.setAddComplete(new AddFriendView.AddComplete() {
			@Override
			public void onComplete() {
				new LoadMyRecFriendsTask().execute();
				setTab(0);
			}
		});
	}

	public void selectTab0(View v){
		setTab(0);
		if(flag1){
			flag1 = false;
		    // Shows the loading tip and hides both the list and the empty view until onPostExecute
		    // decides which one to show.
		    txtTip1.setVisibility(View.VISIBLE);
		    listView1.setVisibility(View.GONE);
		    findViewById(R.id.contentNoResult1).setVisibility(View.GONE);
			new LoadMyRecFriendsTask().execute();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is tested, not the request code; the picked contact's name and phone are
		// passed to AddFriendView.
		if (resultCode == 10019) {
	       	String phone = data.getStringExtra("phone");
	    	String name = data.getStringExtra("name");
	    	addFriendView.setContact(name, phone);
		}
	}

	public void selectTab1(View v){
		setTab(1);
	}
	
	/**
	 * Assumes the children of tabContent are TextViews. All of them are reset to gray with left or
	 * right backgrounds, then tab i is highlighted and only its content panel is made visible.
	 */
	private void setTab(int i){
		TextView item = (TextView) tabContent.getChildAt(i);
		for(int j=0;j<tabContent.getChildCount();j++){
			TextView btn = (TextView) tabContent.getChildAt(j);
			btn.setTextColor(getResources().getColor(R.color.gray_text));
			if(j == 0){
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_normal));
			}else if(j == 1){
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_normal));
			}
		}
		item.setTextColor(getResources().getColor(R.color.zise_text));
		content1.setVisibility( View.GONE);
		content2.setVisibility( View.GONE);
		
		if(i == 0){
			item.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_selected));
			content1.setVisibility( View.VISIBLE);
		}else if(i == 1){
			item.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_selected));
			content2.setVisibility( View.VISIBLE);
		}
	}
	
	class LoadMyRecFriendsTask extends AsyncTask<String, Integer, List<Map<String,String>>> {

		@Override
		protected List<Map<String,String>> doInBackground(String... params) {
			try{
				Map datas = new HashMap<String,String>();
				// Page 1 with a page size of 100000 fetches the whole friend list in one request.
				datas.put("pageIndex", "1");
				datas.put("pageSize", "100000");
				datas.put("id", getCurrentUser().get("MemberID"));
				
				// The response's "rows" field is itself a JSON string and is parsed a second time
				// into the list.
				List<Map<String,String>> friends = ToolUtil.jsonToList((String)ToolUtil.jsonToMap(HttpUtil.doPost(FriendManagerActivity.this, "My_Business/GetFriends", datas)).get("rows"));
				
				// Sorted friends, with a letter header row before each new initial
				List<Map<String,String>> hanziFriends = new ArrayList<Map<String,String>>();
				Sort sort = new Sort();
				// Sorting by name first keeps equal initials adjacent, so each letter gets one
				// header.
				friends = sort.sort(friends, "FriendMemberName");
				String key = "";
				for(Map<String,String> row : friends){
					if(row.get("FriendMemberName").startsWith("张三")){
						System.out.println("");
					}
					// For initials "a", "a", "b" this produces header A, two friends, header B,
					// one friend.
					String k = StringUtil.getFirstLetter(row.get("FriendMemberName")).substring(0,1).toUpperCase();
					if(!k.equals(key)){
						key = k;
						Map<String, String> map = new HashMap<String, String>();
						map.put("key", key);
						hanziFriends.add(map);
					}
					// Same placeholder nickname and saved name as the detail screen, but no phone
					// is appended here.
					if(!StringUtil.stringNotNull(row.get("FriendNickName"))) row.put("FriendNickName", "【昵称】");
					row.put("FriendMemberNameOld", row.get("FriendMemberName"));
					hanziFriends.add(row);
				}
				return hanziFriends;
			}catch(Exception e){
				e.printStackTrace();
			}
			// On any exception an empty list is returned, which onPostExecute shows as the
			// no-result view.
			return new ArrayList<Map<String,String>>();
		}
		
		private String getAgentLevel(String agentName){
			if(StringUtil.stringNotNull(agentName)){
				if(agentName.equals("Ag0")){
					return "体验店";
				}else if(agentName.equals("Ag1")){
					return "社区代理";
				}else if(agentName.equals("Ag2")){
					return "县级代理";
				}else if(agentName.equals("Ag3")){
					return "市级代理";
				}else if(agentName.equals("Ag4")){
					return "荣誉董事";
				}
			}
			return "体验店";
		}

		@Override
		protected void onPostExecute(List<Map<String,String>> friends) {
			// Cleared first because the list is appended to below.
			dataList1.clear();
			// The slide bar is made visible only when there are rows to index.
			if(friends != null && friends.size() >0){
				slideBar.setVisibility(View.VISIBLE);
				dataList1.addAll(friends);
				listView1.setVisibility(View.VISIBLE);
				adapter1.notifyDataSetChanged();
				txtTip1.setVisibility(View.GONE);
				findViewById(R.id.contentNoResult1).setVisibility(View.GONE);
			}else{
				findViewById(R.id.contentNoResult1).setVisibility(View.VISIBLE);
			    txtTip1.setVisibility(View.GONE);
			    listView1.setVisibility(View.GONE);
			}
		}
	}
	
}
