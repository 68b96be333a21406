/*
 * Shows the applicants for one project at a time, grouped under alphabetical header rows, with a
 * letter side bar for jumping between groups. On creation, DataTask fetches the project list and,
 * for each known project key, looks up the logged-in member's approved application. Projects with
 * a hit are kept in projectList, and their tab views are made visible. The tab chosen from the
 * "project" intent extra, or else the first visible tab, is passed to setList, which highlights it
 * and starts LoadCompanyTask. That task fetches, sorts and groups the applicants into dataList,
 * which the adapter renders; the shared task and isRunning fields let a new tab cancel a running
 * load.
 */
package com.alrirex.activity.user.business;

import android.annotation.SuppressLint;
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

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.Sort;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.SlideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理商列表界面
 *
 */
@SuppressLint({ "ResourceAsColor", "NewApi" }) 
public class ShopListActivity extends BaseActivity {

	// Holds two kinds of rows: header rows that carry only a "key" letter, and record rows from
	// the server. The adapter and the side bar both read it, and only
	// LoadCompanyTask.onPostExecute replaces its contents.
	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	// Filled by DataTask in the background and read in its onPostExecute; each entry is a project
	// record merged with the member's first matching application.
	List<Map<String,String>> projectList = new ArrayList<Map<String,String>>();
	SimpleAdapter adapter;
	SlideBar slideBar;
	TextView float_letter;
	ListView listView;
	
	// Holds the most recently started load, so setList can cancel it before starting another.
	LoadCompanyTask task = null;
	
	// Set true at the start of LoadCompanyTask.doInBackground and false at the end of its
	// onPostExecute.
	boolean isRunning = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_sod_shop_list);

        slideBar = (SlideBar) findViewById(R.id.slideBar);
        float_letter = (TextView) findViewById(R.id.float_letter);
        listView = (ListView) findViewById(R.id.listView);

		// Header rows lack these five keys, so only record rows fill the mapped views.
		adapter = new SimpleAdapter(this, dataList, R.layout.apply_sod_list_render,
				new String[] { "MemberPic", "MemberName", "AuthorizeNo", "Account", "StatusDesc"  }, 
				new int[] {R.id.imgHead, R.id.txtName, R.id.txtAuthorizeNo, R.id.txtAccount, R.id.txtStatusDesc  }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Both parts are hidden first because views are recycled; a reused view that last
				// showed a header would otherwise keep that header visible.
				view.findViewById(R.id.contentKey).setVisibility(View.GONE);
				view.findViewById(R.id.content).setVisibility(View.GONE);
                Map<String,String> rec = dataList.get(position);
				// A row with "key" is a header and shows only the letter block; any other row
				// shows the record block.
				if (rec.get("key")!=null) {
					view.findViewById(R.id.contentKey).setVisibility(View.VISIBLE);
					setTextView(R.id.txtKey, dataList.get(position).get("key"),view);
				} else {
					view.findViewById(R.id.content).setVisibility(View.VISIBLE);
				}
                // The background is cleared before choosing, so a recycled view keeps no old
                // badge; "Ag0" to "Ag3" each pick a drawable, and any other or blank level leaves
                // none.
                view.findViewById(R.id.txtAgentLevel).setBackgroundResource(0);
                if (StringUtil.stringNotNull(rec.get("AgentLevel"))){
                    if(rec.get("AgentLevel").equals("Ag0"))
                        view.findViewById(R.id.txtAgentLevel).setBackgroundResource(R.drawable.tong);
                    else if(rec.get("AgentLevel").equals("Ag1"))
                        view.findViewById(R.id.txtAgentLevel).setBackgroundResource(R.drawable.yin);
                    else if(rec.get("AgentLevel").equals("Ag2"))
                        view.findViewById(R.id.txtAgentLevel).setBackgroundResource(R.drawable.jin);
                    else if(rec.get("AgentLevel").equals("Ag3"))
                        view.findViewById(R.id.txtAgentLevel).setBackgroundResource(R.drawable.zhuanshi);
                }
                // Applies a text colour only for ApplyStatus "A", "N", "P", "S" or "R"; other
                // values keep whatever colour the view already had.
                if (StringUtil.stringNotNull(rec.get("ApplyStatus"))){
                    if(rec.get("ApplyStatus").equals("A"))
                        setTextColor((TextView) view.findViewById(R.id.txtStatusDesc),R.color.blue_text);
                    else if(rec.get("ApplyStatus").equals("N")||rec.get("ApplyStatus").equals("P"))
                        setTextColor((TextView) view.findViewById(R.id.txtStatusDesc),R.color.blue_text);
                    else if(rec.get("ApplyStatus").equals("S")||rec.get("ApplyStatus").equals("R"))
                        setTextColor((TextView) view.findViewById(R.id.txtStatusDesc),R.color.blue_text);
                }
                // Starts a new image load for the row's ImageView on every getView call, passing
                // head_normal_round2 as a drawable argument, with the URL built from the row's
                // MemberPic value.
                LoadMemberPicTask loadImage = new LoadMemberPicTask(ShopListActivity.this, (ImageView)view.findViewById(R.id.imgHead), true,R.drawable.head_normal_round2);
                loadImage.execute("http://files.example/Uploads/UserInfo/" + dataList.get(position).get("MemberPic"));

                // Leaves the level view with no text, so only the badge background set above is
                // shown.
                setTextView(R.id.txtAgentLevel,"",view);

				return view;
			}
			
			private void setTextColor(TextView view, int color) {
				view.setTextColor(getResources().getColor(color));
			}
		};
		listView.setAdapter(adapter);

		// DataTask is the app's own AsyncTask class; it is handed to the wait dialog before
		// execute, and its onPostExecute calls hideWait.
		DataTask task = new DataTask();
		showWaitTranslateNew("正在加载招商数据...", task);
		task.execute();


        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(MotionEvent event, String s) {
				float_letter.setText(s);
				
				// The floating letter stays visible while the finger is down or moving; on any
				// other action it is hidden after 100 ms.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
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
				}

				// Jumps to the first header row whose letter matches the touched one. For example,
				// with rows [A, Anna, C, Carl], touching "C" selects position 2. A letter with no
				// header leaves the list where it is.
				try {
					for (int i=0; i<dataList.size(); i++) {
						String key = dataList.get(i).get("key");
						if (key!=null && key.equals(s)) {
							listView.setSelection(i);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

    // Takes a tab view whose tag holds a project key. It turns every sibling white, marks this
    // view as pressed, loads that project's list and sets the title, which differs only for "SRD".
    @SuppressLint("NewApi") 
    public void setList(View view){
		String project = view.getTag().toString();
		//设置选中状态
		LinearLayout layout = (LinearLayout)view.getParent();
		for(int i=0;i<layout.getChildCount();i++){
			layout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
		}
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_list_tab_bg_pressed));
		//查询列表

        if(isRunning)
        	try {
				// isRunning is true only between the start of a load and the end of its
				// onPostExecute, so only a load in flight is cancelled.
				task.cancel(true);
			} catch (Exception e) {
				
			}
        task = new LoadCompanyTask();
		task.execute(project);
		if(project.equals("SRD")){
			setTextView(R.id.txtTitle,"车友列表");
		}else{
			setTextView(R.id.txtTitle,"资源银行招商列表");
		}
	}

	// Loads one project's applicants and returns them sorted and grouped; null means failure.
	class LoadCompanyTask extends AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(String... agriculture) {
			try {
				isRunning = true;
				Map<String, String> filter = new HashMap<String, String>();
				// The endpoint is built from the key with an empty filter; for example, "SOD"
				// posts to "tApplyagent_SOD/IndexJson".
				String json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_" + agriculture[0] + "/IndexJson", filter);
				ActionResult result = ToolUtil.parseResultForPage(json);
				
				List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
				String key = "";
                // Sorted by MemberName so that equal first letters are adjacent, which the header
                // insertion below depends on.
                List<Map<String, String>> newList = new Sort().sort(result.getResultList(), "MemberName");
				for (int i=0; i<newList.size(); i++) {
					Map<String, String> rec = newList.get(i);
					// A header row is added each time the uppercased first letter changes. For
					// example, letters A, A, B give [A, rec1, rec2, B, rec3]. The letter is taken
					// before a blank name is replaced below.
					String k = StringUtil.getFirstLetter(rec.get("MemberName")).substring(0,1).toUpperCase();
					if (!k.equals(key)) {
						key = k;

						Map<String, String> rec2 = new HashMap<String, String>();
						rec2.put("key", k);
						retList.add(rec2);
					}
                    // A blank Account becomes an empty string, and a blank MemberName gets a
                    // placeholder name, before the row is added.
                    if(!StringUtil.stringNotNull(rec.get("Account")))
                        rec.put("Account","");
                    if(!StringUtil.stringNotNull(rec.get("MemberName")))
                        rec.put("MemberName","【匿名】");
                    retList.add(rec);
				}

				return retList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			
			// A non-empty result replaces the list and shows the result area. Null or empty clears
			// the list and shows the help image instead.
			if (result!=null && result.size()>0) {
				dataList.clear();
				dataList.addAll(result);
				adapter.notifyDataSetChanged();
                findViewById(R.id.imgZhaoshangHelp).setVisibility(View.GONE);
                findViewById(R.id.contentResult).setVisibility(View.VISIBLE);
			}else{
                dataList.clear();
                adapter.notifyDataSetChanged();
                findViewById(R.id.imgZhaoshangHelp).setVisibility(View.VISIBLE);
                findViewById(R.id.contentResult).setVisibility(View.GONE);
            }
            isRunning = false;
		}
	}
	
	@SuppressWarnings("unchecked")
	class DataTask extends com.alrirex.thread.task.AsyncTask {

		@SuppressWarnings("deprecation")
		@Override
		public String doInBackground(String... str) {
			// Cleared on each run so that projects from an earlier run are not repeated.
			projectList.clear();
			
			try {
				//查询登录用户信息
				Map<String, String> userInfo = LoginManager.getSysUserInfo(ShopListActivity.this);
				
				//查询项目列表
				Map<String, String> filter = new HashMap<String, String>();
				// The same filter map, still carrying IsAll, is extended below with MemberID and
				// ApplyStatus "A" for each per-project search.
				filter.put("IsAll", "true");  //返回完整的项目信息
				String json = HttpUtil.doPost(ShopListActivity.this, "tProjectAgents/IndexJson", filter);
				
				List<Map<String, String>> list = ToolUtil.jsonToList(json);
				if (list!=null && list.size()>0) {
					for (int i=0; i<list.size(); i++) {
						Map<String, String> rec = list.get(i);
						
						// Only the keys SOD, NBT, AZP, CER and SRD are queried, each with a
						// display name set on rec; any other key is skipped by continue.
						if (rec.get("KeyID").equals("SOD")) {
							filter.put("MemberID", userInfo.get("MemberID"));
							filter.put("ApplyStatus", "A");
							rec.put("ProjectName", "SOD魔力酶体验店"); //使用SOD项目的完整名称
							json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_SOD/SearchList", filter);
						} else if (rec.get("KeyID").equals("NBT")) {
							filter.put("MemberID", userInfo.get("MemberID"));
							filter.put("ApplyStatus", "A");
							rec.put("ProjectName", "牛蒡健康茶");
							json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_NBT/SearchList", filter);
						} else if (rec.get("KeyID").equals("AZP")) {
							filter.put("MemberID", userInfo.get("MemberID"));
							filter.put("ApplyStatus", "A");
							rec.put("ProjectName", getResources().getString(R.string.apply_azp_title_name));
							json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_AZP/SearchList", filter);
						} else if (rec.get("KeyID").equals("CER")) {
							filter.put("MemberID", userInfo.get("MemberID"));
							filter.put("ApplyStatus", "A");
							rec.put("ProjectName", getResources().getString(R.string.apply_cer_title_name));
							json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_CER/SearchList", filter);
						} else if (rec.get("KeyID").equals("SRD")) {
							filter.put("MemberID", userInfo.get("MemberID"));
							filter.put("ApplyStatus", "A");
							rec.put("ProjectName", getResources().getString(R.string.apply_srd_title_name));
							json = HttpUtil.doPost(ShopListActivity.this, "tApplyagent_SRD/SearchList", filter);
						} else {
							continue;
						}
						ActionResult result = ToolUtil.parseResultForPage(json);
						
						// A project is kept only when the search succeeds with a total above zero.
						// Fields of the first match are merged into rec, overwriting shared keys
						// such as KeyID if present.
						if (result.isSuccess() && result.getTotal()>0) {
							Map<String, String> record = null;
							
							List<Map<String,String>> list2 = (List<Map<String, String>>) result.getResultList();
							if (list2.size()>0)
								record = list2.get(0);
							
							if (record!=null)
								rec.putAll(record);
					
							projectList.add(rec);
						}
					}
					// Returned whenever the project list was non-empty, even if no project was
					// kept; onPostExecute compares against this exact literal.
					return "success";
				}
				// This and the other non-"success" return values are messages that onPostExecute
				// shows through showTip.
				return "没有找到项目列表";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "查询项目列表出错";
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {

				if (projectList!=null && projectList.size()>0) {
					//显示有代理商的项目
					for(int i=0;i<projectList.size();i++) {
                        // Each kept project makes its own tab visible; keys outside the five known
                        // ones show nothing.
                        String key = projectList.get(i).get("KeyID");
                        if (StringUtil.stringNotNull(key)) {
                            if (key.equals("SOD")) {
                                findViewById(R.id.contentSod).setVisibility(View.VISIBLE);
                            }else if(key.equals("AZP")){
                                findViewById(R.id.contentAzp).setVisibility(View.VISIBLE);
                            }else if(key.equals("CER")){
                                findViewById(R.id.contentCer).setVisibility(View.VISIBLE);
                            }else if(key.equals("NBT")){
                                findViewById(R.id.contentNbt).setVisibility(View.VISIBLE);
                            }else if(key.equals("SRD")){
                                findViewById(R.id.contentSrd).setVisibility(View.VISIBLE);
                            }
                        }
					}
					//默认选中招商项目,如果传入了招商的项目KEYID，就默认选中
					String keyID = getIntent().getStringExtra("project");
					if (!StringUtil.stringNotNull(keyID)) {
						LinearLayout parent = (LinearLayout) findViewById(R.id.contentProject);
						for(int i=0;i<parent.getChildCount();i++){
							if(parent.getChildAt(i).getVisibility()==View.VISIBLE){
								setList(parent.getChildAt(i));
								break;
							}
						}
					}else{
						if(keyID.equals("SOD")){
							setList(findViewById(R.id.contentSod));
						}else if(keyID.equals("NBT")){
							setList(findViewById(R.id.contentNbt));
						}else if(keyID.equals("AZP")){
							setList(findViewById(R.id.contentAzp));
						}else if(keyID.equals("CER")){
							setList(findViewById(R.id.contentCer));
						}else if(keyID.equals("SRD")){
							setList(findViewById(R.id.contentSrd));
						}
					}

                    // At least one project was kept, so the content area replaces the no-result
                    // view.
                    findViewById(R.id.contentNoResult).setVisibility(View.GONE);
                    findViewById(R.id.content).setVisibility(View.VISIBLE);
				} else {
                    findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
                    findViewById(R.id.content).setVisibility(View.GONE);
				}
			} else {
				// The failure message from doInBackground is shown, and the no-result view
				// replaces the content.
				showTip(result);
                findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
                findViewById(R.id.content).setVisibility(View.GONE);
			}
		}
	}
}
