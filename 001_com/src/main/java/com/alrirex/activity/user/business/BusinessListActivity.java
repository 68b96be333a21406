/*
 * Builds a list of the member's approved project agencies and lets the member share an invitation
 * for each one. onCreate starts DataTask, which on a background thread fetches the project list
 * and then, for each recognised project key, posts a per-project search for this member with
 * ApplyStatus "E". A project is kept when that search succeeds with a positive total, and the
 * first result row is merged into it. onPostExecute inflates one card per kept project into
 * contentInfo, or shows the no-result panel. showShare handles a card's share button, building a
 * share dialog from the card's authorization tag and the button's project-key tag.
 */
package com.alrirex.activity.user.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.cer.CERInfo2Activity;
import com.alrirex.activity.user.apply.srd.SRDInfoActivity;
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
import java.util.UUID;

@SuppressLint("NewApi")
public class BusinessListActivity extends BaseActivity {

	LinearLayout contentInfo;
	
	/**
	 * Shared between the background and UI halves of DataTask: cleared and filled in
	 * doInBackground, then handed to onPostExecute as its result.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	/**
	 * Overwritten by each rendered card that has a code, so it ends holding the last card's code;
	 * showShare declares its own local of the same name and does not read this field.
	 */
	String AuthorizeNo = "";
	/**
	 * Set in onCreate and read by showShare when building the share texts.
	 */
	Map<String,String> user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_sod_list_shop);
		
		contentInfo = ((LinearLayout)findViewById(R.id.contentInfo));
		
		// The task is started before the user field is assigned, so doInBackground reads the login
		// info itself instead of relying on the field.
		new DataTask().execute();
		user = LoginManager.getSysUserInfo(this);
	}
	

	class DataTask extends AsyncTask<String, Integer, List<Map<String,String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			// Clearing first keeps a repeated run from adding the same projects twice.
			dataList.clear();
			try {
				Map<String, String> user = LoginManager.getSysUserInfo(BusinessListActivity.this);			
				// The same map is reused: the first post sends it empty, and each matching project
				// then writes the same MemberID and ApplyStatus into it before its own search.
				Map<String, String> apiPostData = new HashMap<String, String>();
				String sRet = HttpUtil.doPost(BusinessListActivity.this, "tProjectAgents/IndexJson", apiPostData);
				List<Map<String, String>> lstRet = ToolUtil.jsonToList(sRet);
				if (lstRet != null && lstRet.size()>0) {
					for(int i=0;i<lstRet.size();i++){
						Map<String, String> item = lstRet.get(i);
						
						// A project whose KeyID is null throws here; the outer catch absorbs it
						// and the loop ends, keeping the projects already added.
						if(item.get("KeyID").equals("SOD")){
							apiPostData.put("MemberID", user.get("MemberID"));
							apiPostData.put("ApplyStatus", "E");				
							
							item.put("ProjectName", "SOD魔力酶体验店");
							sRet = HttpUtil.doPost(BusinessListActivity.this, "tApplyagent_SOD/SearchList", apiPostData);
						}else if(item.get("KeyID").equals("NBT")){
							apiPostData.put("MemberID", user.get("MemberID"));
							apiPostData.put("ApplyStatus", "E");				
							
							item.put("ProjectName", "牛蒡健康茶");
							sRet = HttpUtil.doPost(BusinessListActivity.this, "tApplyagent_NBT/SearchList", apiPostData);
						}else if(item.get("KeyID").equals("AZP")){
							apiPostData.put("MemberID", user.get("MemberID"));
							apiPostData.put("ApplyStatus", "E");				
							
							item.put("ProjectName", getResources().getString(R.string.apply_azp_title_name));
							sRet = HttpUtil.doPost(BusinessListActivity.this, "tApplyagent_AZP/SearchList", apiPostData);
						}else if(item.get("KeyID").equals("CER")){
							apiPostData.put("MemberID", user.get("MemberID"));
							apiPostData.put("ApplyStatus", "E");				
							
							item.put("ProjectName", getResources().getString(R.string.apply_cer_title_name));
							sRet = HttpUtil.doPost(BusinessListActivity.this, "tApplyagent_CER/SearchList", apiPostData);
						}else if(item.get("KeyID").equals("SRD")){
							apiPostData.put("MemberID", user.get("MemberID"));
							apiPostData.put("ApplyStatus", "E");				
							
							item.put("ProjectName", getResources().getString(R.string.apply_srd_title_name));
							sRet = HttpUtil.doPost(BusinessListActivity.this, "tApplyagent_SRD/SearchList", apiPostData);
						}else{
							// Unrecognised keys get no request and never reach dataList.
							continue;
						}
						
						// sRet holds this project's response when this runs.
						ActionResult actionResult = ToolUtil.parseResultForPage(sRet);
						// For example, a search reporting success with total 0 drops the project,
						// so only projects with at least one matching application are shown.
						if(actionResult.isSuccess() && actionResult.getTotal()>0){
							Map<String, String> detailInfo = null;
							if (actionResult.getResultList().size() > 0) {
								detailInfo = actionResult.getResultList().get(0);
							}
							
							if(detailInfo != null){
								// Keys present in both maps take the detail's value, so a
								// ProjectName field in the detail would replace the name set
								// above.
								item.putAll(detailInfo);
							}
							
							dataList.add(item);
						}
					}
				}
			} catch (Exception e) {
				// Any failure is swallowed and whatever was gathered is returned; an empty list
				// leads to the no-result panel.
				e.printStackTrace();
			}
			
			return dataList;
		}

		/**
		 * Runs on the UI thread; the parameter shadows the field but refers to the same list
		 * returned above.
		 */
		protected void onPostExecute(List<Map<String,String>> dataList) {
			if (dataList != null && dataList.size()>0) {
				for(int i=0;i<dataList.size();i++){
					final Map<String,String> map = dataList.get(i);
					
					LayoutInflater inflater = LayoutInflater.from(BusinessListActivity.this);
					View subView = inflater.inflate(R.layout.apply_list_shop_render, null);
					// showShare reads this tag through v.getTag() to choose the share texts and
					// links for the project.
					subView.findViewById(R.id.btnShare).setTag(map.get("KeyID"));
					
					TextView txtAuthorizeNo = ((TextView)subView.findViewById(R.id.txtAuthorizeNo));
					if(StringUtil.stringNotNull(map.get("AuthorizeNo"))){
						txtAuthorizeNo.setText("邀请码："+map.get("AuthorizeNo"));
						AuthorizeNo = map.get("AuthorizeNo");
					}else{
						txtAuthorizeNo.setText("邀请码:");
					}
					
					// May be null when the project has no code; showShare turns a null tag into an
					// empty string.
					txtAuthorizeNo.setTag(map.get("AuthorizeNo"));
					setTextView(R.id.txtAgentLevel, map.get("AgentLevel"), subView);
					
					subView.findViewById(R.id.btnToInfo).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = null;
							// Only CER and SRD open a detail screen; for other keys the button
							// does nothing.
							if(map.get("KeyID")!=null && map.get("KeyID").equals("CER")){
								intent = new Intent(BusinessListActivity.this, CERInfo2Activity.class);
							}else if(map.get("KeyID")!=null && map.get("KeyID").equals("SRD")){
								intent = new Intent(BusinessListActivity.this, SRDInfoActivity.class);
							}
							
							if(intent != null)
								BusinessListActivity.this.startActivity(intent);
						}
					});
					
					subView.findViewById(R.id.btnShopManager).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BusinessListActivity.this, ShopListActivity.class);
							// The shop list screen receives the project key under the "project"
							// extra.
							intent.putExtra("project", map.get("KeyID"));
							BusinessListActivity.this.startActivity(intent);
						}
					});
					
					// Errors while setting the icon or texts are ignored, so the card is still
					// added below.
					try {
						ImageView imgProjectIcon = ((ImageView)subView.findViewById(R.id.imgProjectIcon));
						if(map.get("KeyID")!=null && map.get("KeyID").equals("SOD")){
							imgProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_sod));
						}else if(map.get("KeyID")!=null && map.get("KeyID").equals("NBT")){
							imgProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_nbt));
						}else if(map.get("KeyID")!=null && map.get("KeyID").equals("AZP")){
							imgProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_azp));
						}else if(map.get("KeyID")!=null && map.get("KeyID").equals("CER")){
							imgProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_cer));
						}else if(map.get("KeyID")!=null && map.get("KeyID").equals("SRD")){
							// SRD cards also relabel the shop-manager button.
							imgProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_srd));
							((Button)subView.findViewById(R.id.btnShopManager)).setText("车友列表");
						}
						
						((TextView)subView.findViewById(R.id.txtProjectName)).setText(map.get("ProjectName"));
						
						// Without a summary the description view keeps its layout default.
						if(StringUtil.stringNotNull(map.get("Summary"))){
							((TextView)subView.findViewById(R.id.txtDesc)).setText(map.get("Summary"));
						}
					} catch (Exception ex) {
					}
					
					contentInfo.addView(subView);
				}
			}
			// 如果没有数据
			else {
				// Shown when the list is empty, including when fetching failed.
				findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
				findViewById(R.id.contentResult).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Share-button handler: the button's grandparent must contain txtAuthorizeNo, which holds this
	 * card's code as its tag.
	 */
	public void showShare(View v) {
		Object authorizeTag = ((View)v.getParent().getParent()).findViewById(R.id.txtAuthorizeNo).getTag();
		String AuthorizeNo = authorizeTag == null ? "" : authorizeTag.toString();
		
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("信易智慧生活");
		oks.setTitleUrl("http://app.example/index/downloadapp");
		oks.setText("分享机会、快乐、财富，下载并安装\"信易智慧生活\"，我的邀请码:"+user.get("Account")+"，项目授权码："+AuthorizeNo+",http://app.example/index/downloadapp");
		
		// NBT and SOD replace the title, text and image but keep the download links set above.
		if(v.getTag().toString().equals("NBT")){
			oks.setTitle(user.get("MemberName")+"邀请你一起参与（牛蒡健康茶）运营，下载安装（信易智慧生活）");
			oks.setText(user.get("MemberName")+"邀请你一起参与（牛蒡健康茶）运营，下载安装（信易智慧生活），填写我的邀请码:（"+user.get("Account")+"）注册，填写项目授权码:（"+AuthorizeNo+"）申请，如有疑问，随时联系我");
			// A random UUID query makes each image URL unique.
			oks.setImageUrl("http://app.example/images/agent/nbt_02.png?uid="+UUID.randomUUID().toString());
		}else if(v.getTag().toString().equals("SOD")){
			oks.setTitle(user.get("MemberName")+"邀请你一起参与（SOD魔力酶体验店）运营，下载安装（信易智慧生活）");
			oks.setText(user.get("MemberName")+"邀请你一起参与（SOD魔力酶体验店）运营，下载安装（信易智慧生活），填写我的邀请码:（"+user.get("Account")+"）注册，填写项目授权码:（"+AuthorizeNo+"）申请，如有疑问，随时联系我");
			oks.setImageUrl("http://app.example/images/agent/sod_02.png?uid="+UUID.randomUUID().toString());
		}
		// These link calls run for every key, so the AZP, CER and SRD branches below must come
		// after them to replace the links.
		oks.setUrl("http://app.example/index/downloadapp");
		oks.setSite(getString(mlxy.utils.R.string.app_name));
		oks.setSiteUrl("http://app.example/index/downloadapp");
		
		// AZP, CER and SRD point every link to a per-member page built from MemberID, e.g. the CER
		// branch builds its links from MemberID under the yqs/cer path.
		if(v.getTag().toString().equals("AZP")){
			oks.setImageUrl("http://app.example/images/agent/azp_02.png?uid="+UUID.randomUUID().toString());
			oks.setTitleUrl("http://app.example/yqs/index/"+user.get("MemberID"));
			oks.setTitle(user.get("MemberName")+"邀请你一起参与（"+getResources().getString(R.string.apply_azp_title_name)+"）运营，下载安装（信易智慧生活）");
			oks.setText(user.get("MemberName")+"邀请你一起参与（"+getResources().getString(R.string.apply_azp_title_name)+"）运营，下载安装（信易智慧生活），填写我的邀请码:（"+user.get("Account")+"）注册，填写项目授权码:（"+AuthorizeNo+"）申请，如有疑问，随时联系我");
			oks.setUrl("http://app.example/yqs/index/"+user.get("MemberID"));
			oks.setSiteUrl("http://app.example/yqs/index/"+user.get("MemberID"));
		}else if(v.getTag().toString().equals("CER")){
			oks.setImageUrl("http://app.example/images/agent/cer_02.png?uid="+UUID.randomUUID().toString());
			oks.setTitleUrl("http://app.example/yqs/cer/"+user.get("MemberID"));
			oks.setTitle(user.get("MemberName")+"邀请你一起参与（"+getResources().getString(R.string.apply_cer_title_name)+"）运营，下载安装（信易智慧生活）");
			oks.setText("填写我的邀请码:（"+user.get("Account")+"）注册，填写项目授权码:（"+AuthorizeNo+"）申请，如有疑问，随时联系我");
			oks.setUrl("http://app.example/yqs/cer/"+user.get("MemberID"));
			oks.setSiteUrl("http://app.example/yqs/cer/"+user.get("MemberID"));
		}else if(v.getTag().toString().equals("SRD")){
			oks.setImageUrl("http://app.example/images/agent/srd_02.png?uid="+UUID.randomUUID().toString());
			oks.setTitleUrl("http://app.example/YQS/SRD/"+user.get("MemberID"));
			// SRD uses this one sentence as both title and text, without the authorization code.
			String sProjectName = "我是鹰极爱车会会员("+user.get("MemberName")+"），在轻松、流畅操控爱车中享受省钱、省心及消费增值乐趣，真诚邀请你参与互动、共享欢乐！";
			oks.setTitle(sProjectName);
			oks.setText(sProjectName);
			oks.setUrl("http://app.example/YQS/SRD/"+user.get("MemberID"));
			oks.setSiteUrl("http://app.example/YQS/SRD/"+user.get("MemberID"));
		}
		
		// Opens the share dialog with whatever fields the branches above left set.
		oks.show(BusinessListActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		// Adds nothing beyond the base class teardown.
		super.onDestroy();
	}
}
