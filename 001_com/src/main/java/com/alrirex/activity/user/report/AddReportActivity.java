/*
 * Lets the user fill in one experience report for the goods whose GoodsID arrives in the launching
 * intent. DataTask fetches the question list, keeps the whole response in reportInfo and the
 * questions in dataList, and inflates one view per question into contentResult, tagging each view
 * with its list position. Answers are written back into each question map under ExperResult: by
 * option clicks, by picture results in onActivityResult, and, for WDT questions, copied from the
 * text box by submit. submit then checks that every question has an answer and starts SubmitTask,
 * which uploads picture files, posts all answers and closes the screen on success.
 */
package com.alrirex.activity.user.report;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加体验报告
 * 
 */
public class AddReportActivity extends BaseActivity {

	/**
	 * Holds the question views; child i belongs to dataList entry i, because onPostExecute clears
	 * it and adds one view per entry in list order.
	 */
	LinearLayout contentResult;

	/**
	 * Whole response map from the question-list request; CurrentPeriodNum and PeriodNum feed the
	 * header, and CurrentPeriodNum also sets the next submission number.
	 */
	Map<String,String> reportInfo = new HashMap<>();
	/**
	 * Questions parsed from the QuestionLists JSON and replaced by DataTask; each map also
	 * collects the user's answer under ExperResult, which submit checks and SubmitTask sends.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	List<Map<String,String>> submitList = new ArrayList<Map<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_report_add);
		contentResult = (LinearLayout) findViewById(R.id.contentResult);

		DataTask task = new DataTask();
		
		showWaitTranslate("正在加载体验报告信息...", task);
		task.execute();
	}
	
	/**
	 * Walks dataList by position and stops at the first question without an ExperResult, showing
	 * its 1-based number (the entry at index 2 shows 3). SubmitTask is started only when every
	 * question passes.
	 */
	public void submit(View view){
		for(int i=0;i<dataList.size();i++){
			Map<String, String> item = dataList.get(i);
			
			String type = item.get("QuestionType");
			
			//若是问答，则单独处理
			if( type != null && type.equals("WDT") ){
				EditText txtResult = (EditText) contentResult.getChildAt(i).findViewById(R.id.txtResult);
				item.put("ExperResult", txtResult.getText().toString());
			}
			if( !StringUtil.stringNotNull(item.get("ExperResult")) ){
				showTip("您还没有填写完成！" + (i+1) );
				return;
			}
		}
		SubmitTask task = new SubmitTask(); 
		showWaitTranslate("正在提交体验报告...",task);
		task.execute();
	}
	
	/**
	 * Image view awaiting a picture, set by showPicturePicker and read in onActivityResult, so
	 * only the most recent pick target is remembered.
	 */
	ImageView imageView;
	/**
	 * The image view's grandparent is the question view tagged with its position, and that tag
	 * names the camera file: the question at index 2 is saved as image2.jpg in external storage.
	 */
	public void showPicturePicker(ImageView targetView) {
		this.imageView = targetView;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							//调用系统相机拍照
							Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image" + ((View) imageView.getParent().getParent()).getTag() + ".jpg"));//传递路径  
					        // The camera writes its photo to imageUri, and onActivityResult
					        // rebuilds the same path from the same tag to read it back.
					        Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
					        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					        startActivityForResult(intent_photo,TAKE_PICTURE); // 用户点击了从照相机获取  
							break;
						case 1:
							//选择系统相册图片
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, CHOOSE_PICTURE);
							break;
						}
					}
				});

		builder.create().show();
	}

	/**
	 * Request codes tying each result in onActivityResult to the source chosen in the picker
	 * dialog.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BaseActivity's own picture handling is not called: it would take these request codes for
		// its own camera and gallery.
		// A cancelled pick changes nothing, so the question stays unanswered and submit will
		// reject it.
		if (resultCode == RESULT_OK) {
			int number = 0;
			switch (requestCode) {
			case TAKE_PICTURE:
				// Same path the camera was told to write; the result intent's data is not used for
				// this case.
				String imagePath  = Environment.getExternalStorageDirectory()+"/image"+((View)imageView.getParent().getParent()).getTag()+".jpg";//获取路径
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                imageView.setImageBitmap(bitmap);
                
				// The position tag selects the dataList entry, which stores the local file path
				// that SubmitTask later uploads.
				number = Integer.parseInt(((View)imageView.getParent().getParent()).getTag().toString());
				dataList.get(number).put("ExperResult", imagePath);
				
                break;
			case CHOOSE_PICTURE:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(
							resolver, originalUri);
					imageView.setImageBitmap(originalBitmap);
					
					number = Integer.parseInt(((View)imageView.getParent().getParent()).getTag().toString());
					dataList.get(number).put("ExperResult", getAbsoluteImagePath(originalUri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	/**
	 * 根据Uri获取绝对物理路径
	 */
	@SuppressWarnings("deprecation")
	public String  getAbsoluteImagePath(Uri uri)
	{
		// Reads the MediaStore DATA column of the first row returned for the URI; any exception,
		// such as reading from an empty cursor, returns null, and that null becomes the stored
		// answer.
		try{
		   String [] proj={MediaStore.Images.Media.DATA};
		   Cursor cursor = managedQuery( uri,
		      proj,                 // Which columns to return
		      null,       // WHERE clause; which rows to return (all rows)
		      null,       // WHERE clause selection arguments (none)
		      null);                 // Order-by clause (ascending by name)
		   int column_index = cursor
		      .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		   cursor.moveToFirst();
		   return cursor.getString(column_index);
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Loads the questions off the UI thread; doInBackground returns "success", the server's
	 * message on a failed result, or "error" on any exception, and onPostExecute branches on that
	 * string.
	 */
	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String,String> request = new HashMap<String,String>();
				request.put("GoodsID", getIntent().getStringExtra("GoodsID") );
				
				ActionResult ret = ToolUtil.parseResult(HttpUtil.doPost(
						AddReportActivity.this,
						"GoodsExperReport/GetQuestionList", request) );
				if (ret.isSuccess()) {
					reportInfo = ret.getMapList();
					
					// QuestionLists is itself a JSON string inside the response and is parsed into
					// one map per question.
					dataList = ToolUtil.jsonToList(reportInfo.get("QuestionLists"));
					
					return "success";
				} else {
					return ret.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// Cleared first so child positions match dataList positions, which submit relies
				// on.
				contentResult.removeAllViews();
				
				// Header shows progress as current over total periods, for example 2/5.
				setTextView(R.id.txtDesc, "体验周期：" + reportInfo.get("CurrentPeriodNum") + "/" + reportInfo.get("PeriodNum") +"次");
				
				for(int i=0;i<dataList.size();i++){
					Map<String,String> itemData = dataList.get(i);
					
					LinearLayout itemLayout = null;
					
					String type = itemData.get("QuestionType");
					// XZT is single choice with up to four options; an option row is made visible
					// only when its answer text is non-empty.
					if( type != null && type.equals("XZT") ){
						itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_report_add_render_danxuan, null);
						//添加单击事件
						setListener(itemLayout);
						if( StringUtil.stringNotNull(itemData.get("Answer_A")) ){
							itemLayout.findViewById(R.id.contentAnswer_A).setVisibility(View.VISIBLE);
							setTextView(R.id.txtAnswer_A, itemData.get("Answer_A"), itemLayout);
						}
						if( StringUtil.stringNotNull(itemData.get("Answer_B"))  ){
							itemLayout.findViewById(R.id.contentAnswer_B).setVisibility(View.VISIBLE);
							setTextView(R.id.txtAnswer_B, itemData.get("Answer_B"), itemLayout);
						}
						if( StringUtil.stringNotNull(itemData.get("Answer_C")) ){
							itemLayout.findViewById(R.id.contentAnswer_C).setVisibility(View.VISIBLE);
							setTextView(R.id.txtAnswer_C, itemData.get("Answer_C"), itemLayout);
						}
						if( StringUtil.stringNotNull(itemData.get("Answer_D")) ){
							itemLayout.findViewById(R.id.contentAnswer_D).setVisibility(View.VISIBLE);
							setTextView(R.id.txtAnswer_D, itemData.get("Answer_D"), itemLayout);
						}
					}else if( type != null && type.equals("WDT") ){
						itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_report_add_render_wenda, null);
					}else if( type != null && type.equals("PIC") ){
						itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_report_add_render_tupian, null);
						itemLayout.findViewById(R.id.btnSelectImage).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The picked image goes into the first child of the button's
								// parent, so the layout must keep the ImageView first in that row.
								ImageView child = (ImageView) ((ViewGroup)v.getParent()).getChildAt(0);
								showPicturePicker(child);
							}
						});
					}
					// This position tag is how the option listener and the picture code find the
					// dataList entry for this view.
					itemLayout.setTag(i);
					
					setTextView(R.id.txtQuestion, itemData.get("ExperQuestion"), itemLayout);
					setTextView(R.id.txtNo, (i+1)+".", itemLayout);
					
					contentResult.addView(itemLayout);
				}
			} else if(result.equals("error")){
				showTip("加载体验报告信息失败！");
			} else {
				showTip(result);
			}
		}
		
		/**
		 * Gives each of the four option rows of one question its own listener bound to that
		 * question's view, whether or not the row was made visible.
		 */
		private void setListener(LinearLayout contentView) {
			LinearLayout contentAnswer_A = (LinearLayout) contentView.findViewById(R.id.contentAnswer_A);
			LinearLayout contentAnswer_B = (LinearLayout) contentView.findViewById(R.id.contentAnswer_B);
			LinearLayout contentAnswer_C = (LinearLayout) contentView.findViewById(R.id.contentAnswer_C);
			LinearLayout contentAnswer_D = (LinearLayout) contentView.findViewById(R.id.contentAnswer_D);
			
			contentAnswer_A.setOnClickListener( new CkClickListener(contentView) );
			contentAnswer_B.setOnClickListener( new CkClickListener(contentView) );
			contentAnswer_C.setOnClickListener( new CkClickListener(contentView) );
			contentAnswer_D.setOnClickListener( new CkClickListener(contentView) );
		}
		
		/**
		 * Single-select behaviour for one choice question; contentView is kept only to read the
		 * question's position tag.
		 */
		class CkClickListener implements View.OnClickListener{
			LinearLayout contentView;
			public CkClickListener(LinearLayout contentView){
				this.contentView = contentView;
			}
			@Override
			public void onClick(View v) {
				LinearLayout v2 = (LinearLayout)v;
				LinearLayout parent = (LinearLayout) v2.getParent();
				
				CheckBox A = (CheckBox) parent.findViewById(R.id.ckAnswer_A);
				CheckBox B = (CheckBox) parent.findViewById(R.id.ckAnswer_B);
				CheckBox C = (CheckBox) parent.findViewById(R.id.ckAnswer_C);
				CheckBox D = (CheckBox) parent.findViewById(R.id.ckAnswer_D);
				
				// All four boxes under the clicked row's parent are cleared before the clicked
				// row's first child is checked, so at most one option stays checked.
				A.setChecked(false);
				B.setChecked(false);
				C.setChecked(false);
				D.setChecked(false);
				
				CheckBox ck = (CheckBox) v2.getChildAt(0);
				ck.setChecked(true);
				
				int number = Integer.parseInt(contentView.getTag().toString());
				Map<String, String> item = dataList.get(number);
				// The stored answer is the option's text, taken from the row's second child, not
				// its letter.
				item.put("ExperResult", ((TextView)((ViewGroup)v).getChildAt(1)).getText().toString() );
			}
		}
	}
	
	/**
	 * Builds and posts the completed report, returning the same "success", message or "error"
	 * strings as DataTask.
	 */
	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Map<String,String> request = new HashMap<String,String>();
				request.put("GoodsID", getIntent().getStringExtra("GoodsID") );
				// The submission number is one past the current period: CurrentPeriodNum 2 sends
				// 3. A non-numeric value throws and ends as "error".
				request.put("CurrentExperNum", ""+(Integer.parseInt(reportInfo.get("CurrentPeriodNum"))+1) );
				
				// Each entry sent carries only ExperResult and ExperQuestionID.
				List<Map<String,String>> submitList = new ArrayList<Map<String,String>>();
				for(Map<String, String> item : dataList){
					Map<String,String> temp = new HashMap<String,String>();
					String experResult = item.get("ExperResult");
					
					if( item.get("QuestionType") != null && item.get("QuestionType").equals("PIC") ){
						//上传文件
						
						ActionResult ret = ToolUtil.parseResult(UploadUtil.uploadFile(new File(item.get("ExperResult")), "http://mall.shop.example/Interface/UploadExperReportPic") );
						if( ret.isSuccess() ){
							// The uploaded file's server-side name is sent in place of the local path. This
							// is the value the detail screen later appends to the image base URL.
							experResult = ret.getMessage();
						}else{
							// One failed upload abandons the whole submission before the report
							// request is sent.
							return "error";
						}
					}
					
					temp.put("ExperResult", experResult );
					temp.put("ExperQuestionID", item.get("ExperQuestionID") );
					
					submitList.add(temp);
				}
				
				// All answers travel as a single JSON string field.
				request.put("ResultJsons", ToolUtil.listToJson(submitList));
				
				ActionResult ret = ToolUtil.parseResult(HttpUtil.doPost(
						AddReportActivity.this,
						"GoodsExperReport/SubmitExperReport", request) );
				if (ret.isSuccess()) {
					return "success";
				} else {
					return ret.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("体验报告提交成功！");
				// The screen closes only after a successful submission; on any other result the
				// entered answers stay on screen.
				finish();
			} else if(result.equals("error")){
				showTip("提交体验报告出现异常！");
			} else {
				showTip(result);
			}
		}
	}
}
