/*
 * Shows a single text box for a report. submit only checks that the trimmed text is non-empty and
 * shows a toast. After one accepted submission, isFinish stays true, so every later tap only shows
 * the repeat-submission toast.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

@SuppressLint("NewApi") public class JuBaoActivity extends BaseActivity {
	
	private EditText etJuBao;

	private Button btnSubmit;
	
	/**
	 * Set once, on the first non-empty submission, and never reset while the activity lives.
	 */
	private boolean isFinish=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);  
		   setContentView(R.layout.activity_jubao);  
		   etJuBao = (EditText)findViewById(R.id.etJuBao);
		  
	}
	
	public void submit(View v) 
	{
		if(!isFinish)
		{
			if(etJuBao.getText().toString().trim().length()>0){
				isFinish=true;
				Toast.makeText(this, "举报信息提交成功", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(this, "请填写举报信息", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, "请勿频繁提交", Toast.LENGTH_LONG).show();
		}
	}

}
