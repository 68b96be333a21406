/*
 * Lists the logged-in member's approved agent projects as cards, and lets each card open a share
 * dialog with invitation text. onCreate sets the layout and starts DataTask. The task fetches the
 * project list, then, for each known KeyID, queries that project's approved applications and
 * merges the first row into the project map. onPostExecute inflates one card per result into
 * contentInfo and tags each card's share button and authorization text. showShare reads those tags
 * and the user field, which onCreate fills, to build the OnekeyShare content.
 */
package com.alrirex.activity.user.business;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class UserBusiShareActivity extends BaseActivity {
	LinearLayout contentInfo;
	/**
	 * Shared with DataTask, which clears and refills this same list in the background and then
	 * hands it to onPostExecute as the result.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	/**
	 * Each rendered card with a non-blank number overwrites this, so it holds the last such
	 * number; showShare uses its own local of the same name.
	 */
	String AuthorizeNo = "";
	/**
	 * Read by showShare for Account, MemberName and MemberID, so it must be filled before a share
	 * button is tapped.
	 */
	Map<String, String> user = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_business_share);
		contentInfo = (LinearLayout) findViewById(R.id.contentInfo);
		// The task is started before the user field is assigned, so DataTask loads its own copy of
		// the user map instead of relying on this field.
		new DataTask().execute();
		user = LoginManager.getSysUserInfo(this);
	}
	public void showShare(View v) {
		// v is the share button; two getParent calls reach the card root, whose txtAuthorizeNo tag
		// was set in onPostExecute; that tag must be non-null or toString throws.
		String AuthorizeNo = ((View)v.getParent().getParent()).findViewById(R.id.txtAuthorizeNo).getTag().toString();
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize(); 
		
        // These generic values are defaults; the KeyID branches below overwrite only some of them.
        oks.setTitle("信易智慧生活");// 分享标题  
		oks.setTitleUrl("http://app.example/index/downloadapp");
        oks.setText("分享机会、快乐、财富，下载并安装\"信易智慧生活\"，我的邀请码:" + user.get("Account") + "，项目授权码：" + AuthorizeNo + ",http://app.example/index/downloadapp");
        
        // NBT and SOD change only title, text and image, so they keep the generic download link
        // set just below.
        if(v.getTag().toString().equals("NBT")){
        	oks.setTitle(user.get("MemberName") + "（" + AuthorizeNo + "）邀请你一起参与（牛蒡健康茶）运营，下载安装（信易智慧生活）");// 分享标题  
            oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，填写项目授权码:（" + AuthorizeNo + "）申请，如有疑问，随时联系我");
            oks.setImageUrl("http://app.example/images/agent/nbt_02.png");
        } else if(v.getTag().toString().equals("SOD")) {
        	oks.setTitle(user.get("MemberName") + "（" + AuthorizeNo + "）邀请你一起参与（SOD魔力酵体验店）运营，下载安装（信易智慧生活）");// 分享标题  
            oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，填写项目授权码:（" + AuthorizeNo + "）申请，如有疑问，随时联系我");
            oks.setImageUrl("http://app.example/images/agent/sod_02.png");
        }
        oks.setUrl("http://app.example/index/downloadapp"); 
        oks.setSite(getString(mlxy.utils.R.string.app_name));
        oks.setSiteUrl("http://app.example/index/downloadapp");
        // AZP, CER and SRD come after the generic URL setters so that their links, whose paths end
        // in the member's MemberID, replace the download link.
        if(v.getTag().toString().equals("AZP")){
        	oks.setImageUrl("http://app.example/images/agent/azp_02.png");
        	oks.setTitleUrl("http://app.example/yqs/index/" + user.get("MemberID"));
            oks.setTitle(user.get("MemberName") + "（" + AuthorizeNo + "）邀请你一起参与（" + getResources().getString(R.string.apply_azp_title_name) + "）运营，下载安装（信易智慧生活）");// 分享标题
            oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，填写项目授权码:（" + AuthorizeNo + "）申请，如有疑问，随时联系我");
            oks.setUrl("http://app.example/yqs/index/" + user.get("MemberID")); 
            oks.setSiteUrl("http://app.example/yqs/index/" + user.get("MemberID"));
        }else if(v.getTag().toString().equals("CER")){
        	oks.setImageUrl("http://app.example/images/agent/cer_02.png");
        	oks.setTitleUrl("http://app.example/yqs/cer/" + user.get("MemberID"));
            oks.setTitle(user.get("MemberName") + "（" + AuthorizeNo + "）邀请你一起参与（" + getResources().getString(R.string.apply_cer_title_name) + "）运营，下载安装（信易智慧生活）");// 分享标题
            oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，填写项目授权码:（" + AuthorizeNo + "）申请，如有疑问，随时联系我");
            oks.setUrl("http://app.example/yqs/cer/" + user.get("MemberID")); 
            oks.setSiteUrl("http://app.example/yqs/cer/" + user.get("MemberID"));
        }else if(v.getTag().toString().equals("SRD")){
        	oks.setImageUrl("http://app.example/images/agent/srd_02.png");
        	oks.setTitleUrl("http://app.example/YQS/SRD/" + user.get("MemberID"));
            oks.setTitle(user.get("MemberName") + "（" + AuthorizeNo + "）邀请你一起参与（" + getResources().getString(R.string.apply_srd_title_name) + "）运营，下载安装（信易智慧生活）");// 分享标题
            oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，填写项目授权码:（" + AuthorizeNo + "）申请，如有疑问，随时联系我");
            oks.setUrl("http://app.example/YQS/SRD/" + user.get("MemberID")); 
            oks.setSiteUrl("http://app.example/YQS/SRD/" + user.get("MemberID"));
        }
        // 启动分享GUI
        oks.show(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>>{
		/**
		 * Set by either catch on the background thread and read in onPostExecute after
		 * doInBackground returns.
		 */
		boolean loadFailed = false;

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			// Clearing first keeps a rerun of the task from duplicating entries.
			dataList.clear();
			try{
				Map<String, String> user = LoginManager.getSysUserInfo(UserBusiShareActivity.this);
				// Sent empty for the index request and then reused by every branch; each branch
				// puts the same two keys, so the values are overwritten rather than added up.
				Map<String ,String> projectParamObj = new HashMap<String, String>();
				String projectAgentsJson = HttpUtil.doPost(UserBusiShareActivity.this, "tProjectAgents/IndexJson", projectParamObj);
				List<Map<String, String>> proAgentList = ToolUtil.jsonToList(projectAgentsJson);
				// for other project types the last response is parsed again
				String applyJson = projectAgentsJson;
				
				// A null or empty project list leaves dataList empty, which makes onPostExecute
				// show the no-result view.
				if(proAgentList != null && proAgentList.size() > 0){
					for (int i = 0; i < proAgentList.size(); i++) {
						// A failure on one project only marks loadFailed, and the loop goes on to
						// the next project, which is why the tip speaks of partial loading.
						try{
						//项目类型
						Map<String, String> proAgent = proAgentList.get(i);
						//SOD
						if(proAgent.get("KeyID").equals("SOD")){
							projectParamObj.put("MemberID", user.get("MemberID"));
							projectParamObj.put("ApplyStatus", "A");
							proAgent.put("ProjectName", "SOD魔力酵体验店");
							applyJson = HttpUtil.doPost(UserBusiShareActivity.this, "tApplyagent_SOD/SearchList", projectParamObj);
						}
						//NBT
						else if(proAgent.get("KeyID").equals("NBT")){
							projectParamObj.put("MemberID", user.get("MemberID"));
							projectParamObj.put("ApplyStatus", "A");
							proAgent.put("ProjectName", "牛蒡健康茶");
							applyJson = HttpUtil.doPost(UserBusiShareActivity.this, "tApplyagent_NBT/SearchList", projectParamObj);
						}
						//AZP
						else if(proAgent.get("KeyID").equals("AZP")){
							projectParamObj.put("MemberID", user.get("MemberID"));
							projectParamObj.put("ApplyStatus", "A");
							proAgent.put("ProjectName", getResources().getString(R.string.apply_azp_title_name));
							applyJson = HttpUtil.doPost(UserBusiShareActivity.this, "tApplyagent_AZP/SearchList", projectParamObj);
						}
						//CER
						else if(proAgent.get("KeyID").equals("CER")){
							projectParamObj.put("MemberID", user.get("MemberID"));
							projectParamObj.put("ApplyStatus", "A");
							proAgent.put("ProjectName", getResources().getString(R.string.apply_cer_title_name));
							applyJson = HttpUtil.doPost(UserBusiShareActivity.this, "tApplyagent_CER/SearchList", projectParamObj);
						}
						//SRD
						else if(proAgent.get("KeyID").equals("SRD")){
							projectParamObj.put("MemberID", user.get("MemberID"));
							projectParamObj.put("ApplyStatus", "A");
							proAgent.put("ProjectName", getResources().getString(R.string.apply_srd_title_name));
							applyJson = HttpUtil.doPost(UserBusiShareActivity.this, "tApplyagent_SRD/SearchList", projectParamObj);
						}else{
							// An unrecognized KeyID gets no request and is never added to
							// dataList.
							continue;
						}
						
						// The project is added only when the query succeeds with a total above
						// zero. Its first result row is merged over the project map, so matching
						// keys such as AuthorizeNo or AgentLevel take the application's values.
						ActionResult applyProject = ToolUtil.parseResultForPage(applyJson);
						if(applyProject.isSuccess() && applyProject.getTotal() > 0){
							Map<String, String> applyInfo = null;
							if(applyProject.getResultList().size() > 0){
								applyInfo = (Map) applyProject.getResultList().get(0);
							}
							if(applyInfo != null){
								proAgent.putAll(applyInfo);
							}
							dataList.add(proAgent);
						}
						}catch (Exception e) {
							e.printStackTrace();
							loadFailed = true;
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				loadFailed = true;
			}
			// The list is returned even after a failure, so whatever loaded before the error is
			// still rendered.
			return dataList;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// The tip does not stop rendering; partial results still become cards.
			if(loadFailed){
				showTip("部分数据加载失败");
			}
			if(result != null && result.size() > 0){
				for (int i = 0; i < result.size(); i++) {
					Map<String, String> item = result.get(i);
					LayoutInflater mInflater = LayoutInflater.from(UserBusiShareActivity.this);
					View lyView = mInflater.inflate(R.layout.apply_list_shop_render, null);
					lyView.findViewById(R.id.btnShopManager).setVisibility(View.GONE);
					// This KeyID tag is the value showShare branches on.
					lyView.findViewById(R.id.btnShare).setTag(item.get("KeyID"));
					TextView txtAuthorizeN = (TextView)lyView.findViewById(R.id.txtAuthorizeNo);
					// The raw value, possibly null, goes into the tag; only the visible text falls
					// back to an empty label.
					txtAuthorizeN.setTag(item.get("AuthorizeNo"));
					if(StringUtil.stringNotNull((String)item.get("AuthorizeNo"))){
						txtAuthorizeN.setText("授权号：" + (String)item.get("AuthorizeNo"));
						AuthorizeNo = (String)item.get("AuthorizeNo");
					}else{
						txtAuthorizeN.setText("授权号:");
					}
					setTextView(R.id.txtAgentLevel, (String)item.get("AgentLevel"), lyView);
					// Any error while setting the icon, name or summary is swallowed, so the card
					// is still added below.
					try{
						ImageView projectIcon = (ImageView)lyView.findViewById(R.id.imgProjectIcon);
						// SRD has no icon branch here, so its card keeps the layout's default
						// image.
						if(item.get("KeyID") != null && ((String)item.get("KeyID")).equals("SOD")){
							projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_sod));
						}else if(item.get("KeyID") != null && ((String)item.get("KeyID")).equals("NBT")){
							projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_nbt));
						}else if(item.get("KeyID") != null && ((String)item.get("KeyID")).equals("AZP")){
							projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_azp));
						}else if(item.get("KeyID") != null && ((String)item.get("KeyID")).equals("CER")){
							projectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_cer));
						}
						
						TextView txtProjectName = (TextView)lyView.findViewById(R.id.txtProjectName);
						txtProjectName.setText(item.get("ProjectName"));
						
						if(StringUtil.stringNotNull((String)item.get("Summary"))){
							TextView txtDesc = (TextView)lyView.findViewById(R.id.txtDesc);
							txtDesc.setText(item.get("Summary"));
						}
					}catch(Exception e){
						
					}
					contentInfo.addView(lyView);
				}
			}else{
				// With no results, the list area is hidden and the placeholder is shown.
				findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
				findViewById(R.id.contentResult).setVisibility(View.GONE);
			}
		}
		
	}
}
