/*
 * Draws a five-step progress bar for an application and highlights the steps reached for a given
 * status code. init inflates the layout and must run before setStatus, which reads the step
 * container that init stores. setStatus first grays all five steps and then colors a leading run
 * of them blue, so repeated calls never leave stale highlights.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

@SuppressLint("NewApi")
public class ApplyStatusBar
{
	/**
	 * Row of step frames; each frame must hold a connector line at child 0, a circle TextView at 1
	 * and a caption TextView at 2.
	 */
	LinearLayout content;
    String status;
    BaseActivity baseActivity;
    View view;
	public ApplyStatusBar(BaseActivity baseActivity)
	{
		this.baseActivity = baseActivity;
		
	}

	
	
	/**
	 * Steps turned blue per status: one for null, N or R; two for XI or any unlisted code; three
	 * for P; four for A or S; all five for E. For example, P colors steps 0 to 2 and leaves 3 and
	 * 4 gray.
	 */
	public void setStatus(String status)
	{
	    	setGray((FrameLayout) content.getChildAt(0));
	  		setGray((FrameLayout) content.getChildAt(1));
	  		setGray((FrameLayout) content.getChildAt(2));
	  		setGray((FrameLayout) content.getChildAt(3));
	  		setGray((FrameLayout) content.getChildAt(4));
	   this.status = status;
	    if(status==null)
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    } 
	    else if(status.equals("A"))
	    {
	        	setBlue((FrameLayout) content.getChildAt(0));
	        	setBlue((FrameLayout) content.getChildAt(1));
	        	setBlue((FrameLayout) content.getChildAt(2));
        	    setBlue((FrameLayout) content.getChildAt(3));
	   
	    }
	    else if(status.equals("N")||status.equals("R"))
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    }
	    else if(status.equals("E"))
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    	setBlue((FrameLayout) content.getChildAt(1));
	    	setBlue((FrameLayout) content.getChildAt(2));
	    	setBlue((FrameLayout) content.getChildAt(3));
	    	setBlue((FrameLayout) content.getChildAt(4));
	    }
	    else if(status.equals("P"))//待面试
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    	setBlue((FrameLayout) content.getChildAt(1));
	    	setBlue((FrameLayout) content.getChildAt(2));
	    }
	    else if(status.equals("XI"))//协议
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    	setBlue((FrameLayout) content.getChildAt(1));
	    }
	    else if(status.equals("S"))
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    	setBlue((FrameLayout) content.getChildAt(1));
	    	setBlue((FrameLayout) content.getChildAt(2));
    	    setBlue((FrameLayout) content.getChildAt(3));
	    }
	    else
	    {
	    	setBlue((FrameLayout) content.getChildAt(0));
	    	setBlue((FrameLayout) content.getChildAt(1));
	    }
	  
	}
	/**
	 * Circle, caption and connector of one step share the blue color; a failure while setting the
	 * circle drawable is swallowed so the caption and line are still colored.
	 */
	@SuppressLint("NewApi") 
	private void setBlue(FrameLayout frameLayout)
	{
		TextView tv = (TextView)frameLayout.getChildAt(1);
		TextView tvText = (TextView)frameLayout.getChildAt(2);
		View line = (View)frameLayout.getChildAt(0);
		try{
		tv.setBackground(baseActivity.getResources().getDrawable(R.drawable.circle_blue));
		}catch(Exception e){}
		tvText.setTextColor(baseActivity.getResources().getColor(R.color.blue_text));
		line.setBackgroundColor(baseActivity.getResources().getColor(R.color.blue_text));
	}
	
	/**
	 * Mirror of setBlue using the gray drawable and gray text color.
	 */
	private void setGray(FrameLayout frameLayout)
	{
		TextView tv = (TextView)frameLayout.getChildAt(1);
		TextView tvText = (TextView)frameLayout.getChildAt(2);
		View line = (View)frameLayout.getChildAt(0);
		try{
		tv.setBackground(baseActivity.getResources().getDrawable(R.drawable.circle_gray));
		}catch(Exception e){}
		tvText.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
		line.setBackgroundColor(baseActivity.getResources().getColor(R.color.gray_text));
	}
	public void init()
	{
		// Inflated with no parent, so getView returns a detached view.
		view = baseActivity.getLayoutInflater().inflate(R.layout.apply_project_status_bar, null);
		
		content = (LinearLayout) view.findViewById(R.id.content);
		
	}
	
	public View getView()
	{
		return view;
	}
}
