/*
 * Shows the current user's friends in a searchable list and returns the tapped friend to the
 * calling screen. On create, a background task posts to "My_Business/GetFriends" and replaces each
 * agent level code with a display label. When it finishes, the rows go into both oldDataList (the
 * full set) and dataList1 (the rows the adapter shows). Typing in the name box rebuilds dataList1
 * from oldDataList by matching FriendMemberName. Tapping a row sets result code 206 with the
 * friend's ID, name tip, member name and account, then finishes the activity.
 */
package com.alrirex.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SelectFriendActivity extends BaseActivity{
	EditText txtName;
	ListView listView1;
	AsyncLoader loader ;
	
	/**
	 * Full set of loaded friends, never filtered, so each keystroke filters from every friend
	 * rather than from the previous match.
	 */
	List<Map<String, String>> oldDataList = new ArrayList<Map<String, String>>();
	/**
	 * Backing list of adapter1; it is cleared and refilled in place so the adapter keeps the same
	 * reference.
	 */
	List<Map<String, String>> dataList1 = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_select_friend_list);
		loader = new AsyncLoader(this, R.drawable.user_head_normal, true);
		txtName = (EditText) this.findViewById(R.id.txtName);

		listView1 = (ListView) this.findViewById(R.id.listView1);
		// The four keys fill the name tip, nickname, account and agent level label; badges,
		// avatar, phone and click handling are set in getView.
		adapter1 = new SimpleAdapter(this, dataList1, R.layout.ziyuan_friends_render, new String[] {"FriendMemberNameTip","FriendNickName","FriendAccount","AgentLevel" }, new int[] { R.id.txtTrueName,R.id.txtNickName,R.id.txtCardNo, R.id.txtAgentLevel}) {
			@Override
		    public View getView(final int position, View convertView, ViewGroup parent)  {
		        View view = super.getView(position, convertView, parent);
		        // Recycled views keep the visibility set for an earlier row, so the badge and
		        // phone views are hidden first and only the ones this row needs are shown again
		        // below.
		        view.findViewById(R.id.imgRenzheng).setVisibility(View.GONE);;

			        view.findViewById(R.id.imgMemberLevel00).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel01).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel02).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel03).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel04).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel05).setVisibility(View.GONE);;
			        view.findViewById(R.id.imgMemberLevel06).setVisibility(View.GONE);;
			        
			        view.findViewById(R.id.imgPhone).setVisibility(View.GONE);
					view.findViewById(R.id.txtPhone).setVisibility(View.GONE);
					

					// The listener is set again on every getView, so a recycled view always
					// returns the row now bound at this position.
					view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent data=new Intent();
							data.putExtra("toId", dataList1.get(position).get("FriendID"));
							data.putExtra("toName", dataList1.get(position).get("FriendMemberNameTip"));
							data.putExtra("FriendMemberName", dataList1.get(position).get("FriendMemberName"));
							data.putExtra("FriendAccount", dataList1.get(position).get("FriendAccount"));
							setResult(206, data);
							finish();

						}
					});

			        ImageView imageView=(ImageView) view.findViewById(R.id.imgMemberPic);
			        // The avatar URL is the fixed uploads path followed by the row's
			        // FriendMemberPic value.
			        String url="http://mall.shop.example/Uploads/UserInfo/"+dataList1.get(position).get("FriendMemberPic");
			        loader.displayImage(url, imageView);
			        //处理是否实名认证
			        if(IsVerification(dataList1.get(position).get("IsVerification"),0)){
			        	view.findViewById(R.id.imgRenzheng).setVisibility(View.VISIBLE);;
			        }
			        //处理会员等级
			        String FriendMemberLevel=dataList1.get(position).get("FriendMemberLevel");
			        // An empty or missing level counts as "00" and shows the level-00 badge; a
			        // value outside "00" to "06" shows no badge.
			        if(!StringUtil.stringNotNull(FriendMemberLevel)){
			        	FriendMemberLevel="00";
			        }
			        if(FriendMemberLevel.equals("00")){
			        	view.findViewById(R.id.imgMemberLevel00).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("01")){
			        	view.findViewById(R.id.imgMemberLevel01).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("02")){
			        	view.findViewById(R.id.imgMemberLevel02).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("03")){
			        	view.findViewById(R.id.imgMemberLevel03).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("04")){
			        	view.findViewById(R.id.imgMemberLevel04).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("05")){
			        	view.findViewById(R.id.imgMemberLevel05).setVisibility(View.VISIBLE);;
			        }else if(FriendMemberLevel.equals("06")){
			        	view.findViewById(R.id.imgMemberLevel06).setVisibility(View.VISIBLE);;
			        }

					// The phone icon and number appear only when FriendPhone is non-empty.
					if(StringUtil.stringNotNull(dataList1.get(position).get("FriendPhone"))){
						view.findViewById(R.id.imgPhone).setVisibility(View.VISIBLE);
						view.findViewById(R.id.txtPhone).setVisibility(View.VISIBLE);
						setTextView(R.id.txtPhone, dataList1.get(position).get("FriendPhone"), view);
			        }
		        return view;
		    }
			// Splits the value on '|' and checks whether the field at index equals "1"; for "1|0"
			// and index 0 it returns true. A null value or a missing field throws, which is caught
			// and reported as false.
			private boolean IsVerification(Object obj,int index) {
				try {
					String[] cols = obj.toString().split("\\|");
					if (cols[index].equals("1"))
						return true;
					else
						return false;
				} catch (Exception e) {
					return false;
				}
			}

		};
		listView1.setAdapter(adapter1);
		LoadMyRecFriendsTask lmcrt = new LoadMyRecFriendsTask();
		lmcrt.execute();
		
		txtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String text = s.toString();
				// Matching uses case-sensitive contains, so "an" matches "Jan" but not "AN"; empty
				// text restores the full list.
				if(StringUtil.stringNotNull(text)){
					List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
					for(Map<String, String> map : oldDataList){
						if(map.get("FriendMemberName").contains(text)){
							newList.add(map);
						}
					}
					dataList1.clear();
					dataList1.addAll(newList);
					adapter1.notifyDataSetChanged();
				}else{
					dataList1.clear();
					dataList1.addAll(oldDataList);
					adapter1.notifyDataSetChanged();	
				}
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	// 获取我的好友
	class LoadMyRecFriendsTask extends AsyncTask<String, Integer, List<Map<String, String>>> {

		@Override
		protected void onPreExecute() {
			showWaitTranslate("正在加载好友列表...", this);
		}

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				dataList1.clear();
				Map<String, String> p = new HashMap<String, String>();
				// Page 1 with a page size of 100000 asks for the whole friend list in one request.
				p.put("pageIndex", "1");
				p.put("pageSize", "100000");
				p.put("id", getCurrentUser().get("MemberID"));
				String rs = HttpUtil.doPost(SelectFriendActivity.this, "My_Business/GetFriends", p);

				Map<String, Object> map = ToolUtil.jsonToMap(rs);
				// The "rows" field carries a JSON string that is parsed a second time into a list
				// of string maps.
				List<Map<String, String>> list = ToolUtil.jsonToList((String) map.get("rows"));
				for (Map<String, String> item : list) {
					// The sort key comes from the nickname before an empty nickname is replaced by
					// the placeholder.
					item.put("key", StringUtil.getFirstLetter(item.get("FriendNickName")));
					if(!StringUtil.stringNotNull(item.get("FriendNickName"))) item.put("FriendNickName", "【昵称】");
					item.put("AgentLevel", getAgentLevel(item.get("AgentLevel")));
					if(StringUtil.stringNotNull(item.get("FriendPhone"))){
						item.put("FriendMemberNameTip", item.get("FriendMemberName"));
					}else{
						item.put("FriendMemberNameTip", item.get("FriendMemberName"));
					}
					
				}
				return list;
			} catch (Exception e) {
				// Any failure in the request or parsing falls through to an empty list, which
				// onPostExecute reports as no friends found.
				e.printStackTrace();
			}
			return new ArrayList<Map<String, String>>();
		}
		/**
		 * Maps "Ag0" to "Ag4" to their labels; a null, empty or unknown code falls back to the
		 * same label as "Ag0".
		 */
		private String getAgentLevel(String obj){
			if(StringUtil.stringNotNull(obj)){
				if(obj.equals("Ag0")){
					return "体验店";
				}else if(obj.equals("Ag1")){
					return "社区代理";
				}else if(obj.equals("Ag2")){
					return "县级代理";
				}else if(obj.equals("Ag3")){
					return "市级代理";
				}else if(obj.equals("Ag4")){
					return "荣誉董事";
				}
			}
			return "体验店";
		}
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			// An empty result only shows a tip, leaving the list and its visibility unchanged.
			if (result == null || result.size() <= 0) {
				showTip("没有找到好友信息");
				return;
			}
			// Results are appended rather than replacing earlier data; the task is started only
			// once, from onCreate.
			oldDataList.addAll(result);
			dataList1.addAll(result);
			listView1.setVisibility(ListView.VISIBLE);
			adapter1.notifyDataSetChanged();
		}
	}

}
