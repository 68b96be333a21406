/*
 * Builds a panel for picking a reservation time slot. init stores the enterprise, service item and
 * appointed time, inflates the panel, shows a loading message and starts DataTask. DataTask posts
 * those three values to the time-list endpoint and splits the returned slots into a morning list
 * and an afternoon list. When the task reports "success", onPostExecute replaces the message with
 * the scroll area and initView lays the slots out three to a row; otherwise the message area shows
 * the error text. A tap on a free slot reaches the constructor's OnSelectListener through setItem,
 * while a booked slot only shows a tip.
 */
package com.alrirex.activity.user.srd;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SRDSelectServiceTimeView implements IResultCode
{
    /**
     * Used as the inflater context, as the context for the HTTP call, and for tips, resources and
     * setTextView on the rendered rows.
     */
    private BaseActivity baseActivity;

    /**
     * Holds null until init runs, so getView returns null before then; each init call replaces it
     * with a newly inflated panel.
     */
    View view;
    TextView txtDesc;
    /**
     * Kept hidden while loading or after a failure; only a "success" result makes it visible.
     */
    ScrollView content;
    /**
     * Receives one inflated row per three morning slots; initView appends rows and never clears
     * these containers.
     */
    LinearLayout contentAM;
    LinearLayout contentPM;

    /**
     * May be null; setItem checks it before calling, so a null listener makes taps on free slots
     * do nothing.
     */
    private OnSelectListener onSelectListener;

    /**
     * These three request values are written by init before it starts DataTask, and doInBackground
     * reads them when it builds the POST map.
     */
    String EnterpriseID;
    String RessrvSvcItem;
    String AppointedTime;

    /**
     * All three lists share the same map objects, so the trimmed StartTime and EndTime written
     * during the split are also what the listener receives.
     */
    List<Map<String,String>> dataList = new ArrayList<>();
    List<Map<String,String>> amList = new ArrayList<>();
    List<Map<String,String>> pmList = new ArrayList<>();

    public SRDSelectServiceTimeView(BaseActivity baseActivity, OnSelectListener onSelectListener)
    {
        this.baseActivity = baseActivity;
        this.onSelectListener = onSelectListener;
    }

    /**
     * Call this before getView, because the panel is created here; calling it again builds a new
     * panel and starts another load.
     */
    public void init(String EnterpriseID,String RessrvSvcItem,String AppointedTime)
    {
        this.EnterpriseID=EnterpriseID;
        this.RessrvSvcItem=RessrvSvcItem;
        this.AppointedTime=AppointedTime;

        // The panel is inflated with no parent, so the caller must attach the view returned by
        // getView itself.
        view = LayoutInflater.from(baseActivity).inflate(R.layout.srd_order_service_add_list,null);
        txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        content = (ScrollView) view.findViewById(R.id.content);
        contentAM = (LinearLayout) view.findViewById(R.id.contentAM);
        contentPM = (LinearLayout) view.findViewById(R.id.contentPM);

        DataTask dataTask = new DataTask();
        // The loading text is shown and the scroll area hidden before the task starts, so an empty
        // slot grid is never visible during the request.
        txtDesc.setText("正在加载时间列表...");
        txtDesc.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        dataTask.execute();
    }

    public View getView()
    {
        return view;
    }

    /**
     * Returns either the sentinel "success" or a message string, and onPostExecute shows any
     * non-"success" string as an error.
     */
    class DataTask extends AsyncTask
    {
        @Override
        public String doInBackground(String[] params)
        {
            try
            {
                Map<String,String> map = new HashMap<>();
                map.put("EnterpriseID",EnterpriseID);
                map.put("RessrvSvcItem",RessrvSvcItem);
                map.put("AppointedTime",AppointedTime);
                String res = HttpUtil.doPost(baseActivity, "My_ReservationService/GetRessrvSvcItemTimeList", map);
                // parseResultForPage is tried first; if its result list is empty, the response is
                // parsed again with parseResult, and that second result decides success and
                // supplies the rows.
                ActionResult actionResult = ToolUtil.parseResultForPage(res);
                if(actionResult.getResultList().size()<=0)
                {
                    actionResult = ToolUtil.parseResult(res);
                }
                if(actionResult.isSuccess())
                {
                    // The lists are cleared first, so a repeated run replaces the slots instead of
                    // adding duplicates.
                    dataList.clear();
                    amList.clear();
                    pmList.clear();
                    dataList.addAll(actionResult.getResultList());
                    for (Map<String,String> item:dataList)
                    {
                        // Keeps the first five characters in place, for example "09:30:00" becomes
                        // "09:30". A missing value or one shorter than five characters throws, and
                        // the catch then reports the whole load as failed.
                        item.put("StartTime",item.get("StartTime").substring(0,5));
                        item.put("EndTime",item.get("EndTime").substring(0,5));

                        // Every Phase other than exactly "AM" goes to the afternoon list; a slot
                        // with no Phase throws and fails the load.
                        if(item.get("Phase").equals("AM"))
                        {
                            amList.add(item);
                        }
                        else
                        {
                            pmList.add(item);
                        }
                    }
                    return "success";
                }
                // The server's own message is passed through and later shown as the error text.
                return actionResult.getMessage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Reached only when the request, the parsing or the split threw an exception.
            return "获取时间列表失败";
        }

        @Override
        protected void onPostExecute(String result)
        {
            if(result.equals("success"))
            {
                txtDesc.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                initView();
            }
            else
            {
                // A failure is shown twice: once as a tip, and again as the panel's message text
                // in place of the hidden grid.
                baseActivity.showTip(result);
                txtDesc.setText(result);
                txtDesc.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both halves follow the same pattern: slots are taken three at a time and each group becomes
     * one inflated row. For example, 7 morning slots give groups at indexes 0, 3 and 6, which is
     * three rows; the last row has only its first cell filled.
     */
    private void initView()
    {
        //上午
        if(amList!=null && amList.size()>0)
        {
            // Steps by 3 because each rendered row holds three cells.
            for (int index = 0; index < amList.size(); index+=3)
            {
                Map<String,String> data1=null;
                // Reading past the end of the list throws IndexOutOfBoundsException, which is
                // swallowed here and leaves the slot null; a null slot means an empty cell.
                try{data1 = amList.get(index);    }catch(Exception e){}
                Map<String,String> data2=null;
                try{data2 = amList.get(index+1);    }catch(Exception e){}
                Map<String,String> data3=null;
                try{data3 = amList.get(index+2);    }catch(Exception e){}

                // Each row is inflated fresh, and its cells and txtTime ids are looked up within
                // that row, so cells in different rows do not collide.
                View renderView  = LayoutInflater.from(baseActivity).inflate(R.layout.srd_order_service_add_list_render,null);
                RelativeLayout content1 = (RelativeLayout) renderView.findViewById(R.id.content1);
                RelativeLayout content2 = (RelativeLayout) renderView.findViewById(R.id.content2);
                RelativeLayout content3 = (RelativeLayout) renderView.findViewById(R.id.content3);

                if (data1 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime1,data1.get("StartTime")+"~"+data1.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data1.get("Status").equals("1"))
                    {
                        // Status "1" marks a booked slot. The cell's first child is cast to
                        // TextView, so the render layout must keep a TextView as the first child.
                        // The cell gets no tag, so setItem is never reached from a booked cell.
                        content1.setClickable(false);
                        TextView textView = (TextView) content1.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content1.setClickable(true);
                        content1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content1.setClickable(true);
                        // The tag carries the slot map to setItem, which reads it back from the
                        // clicked view.
                        content1.setTag(data1);
                        content1.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    // Empties the unused cell, so the trailing cells of a short last row render
                    // blank.
                    content1.removeAllViews();
                }

                // The second and third cells repeat the first cell's logic with txtTime2/content2
                // and txtTime3/content3.
                if (data2 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime2,data2.get("StartTime")+"~"+data2.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data2.get("Status").equals("1"))
                    {
                        content2.setClickable(false);
                        TextView textView = (TextView) content2.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content2.setClickable(true);
                        content2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content2.setClickable(true);
                        content2.setTag(data2);
                        content2.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    content2.removeAllViews();
                }

                if (data3 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime3,data3.get("StartTime")+"~"+data3.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data3.get("Status").equals("1"))
                    {
                        content3.setClickable(false);
                        TextView textView = (TextView) content3.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content3.setClickable(true);
                        content3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content3.setClickable(true);
                        content3.setTag(data3);
                        content3.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    content3.removeAllViews();
                }

                //向上午布局添加View
                contentAM.addView(renderView);
            }
        }

        //下午
        if(pmList!=null && pmList.size()>0)
        {
            // Mirrors the morning loop but fills contentPM. For example, 4 afternoon slots give
            // rows at indexes 0 and 3, and the second row's cells 2 and 3 are emptied.
            for (int index = 0; index < pmList.size(); index+=3)
            {
                Map<String,String> data1=null;
                try{data1 = pmList.get(index);    }catch(Exception e){}
                Map<String,String> data2=null;
                try{data2 = pmList.get(index+1);    }catch(Exception e){}
                Map<String,String> data3=null;
                try{data3 = pmList.get(index+2);    }catch(Exception e){}

                View renderView  = LayoutInflater.from(baseActivity).inflate(R.layout.srd_order_service_add_list_render,null);
                RelativeLayout content1 = (RelativeLayout) renderView.findViewById(R.id.content1);
                RelativeLayout content2 = (RelativeLayout) renderView.findViewById(R.id.content2);
                RelativeLayout content3 = (RelativeLayout) renderView.findViewById(R.id.content3);

                if (data1 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime1,data1.get("StartTime")+"~"+data1.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data1.get("Status").equals("1"))
                    {
                        content1.setClickable(false);
                        TextView textView = (TextView) content1.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content1.setClickable(true);
                        content1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content1.setClickable(true);
                        content1.setTag(data1);
                        content1.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    content1.removeAllViews();
                }

                if (data2 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime2,data2.get("StartTime")+"~"+data2.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data2.get("Status").equals("1"))
                    {
                        content2.setClickable(false);
                        TextView textView = (TextView) content2.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content2.setClickable(true);
                        content2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content2.setClickable(true);
                        content2.setTag(data2);
                        content2.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    content2.removeAllViews();
                }

                if (data3 != null)
                {
                    //设置时间段
                    baseActivity.setTextView(R.id.txtTime3,data3.get("StartTime")+"~"+data3.get("EndTime"),renderView);

                    //已被预约的时间段置灰，点击时提示
                    if(data3.get("Status").equals("1"))
                    {
                        content3.setClickable(false);
                        TextView textView = (TextView) content3.getChildAt(0);
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                        content3.setClickable(true);
                        content3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseActivity.showTip("此时间段已被预约");
                            }
                        });
                    }
                    else
                    {
                        //否则为可选中的项
                        content3.setClickable(true);
                        content3.setTag(data3);
                        content3.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                setItem(v);
                            }
                        });
                    }
                }
                else
                {
                    content3.removeAllViews();
                }

                //向下午布局添加View
                contentPM.addView(renderView);
            }
        }
    }

    /**
     * 设置选中项
     */
    private void setItem(View v)
    {
        // Only free cells carry a tag, and it is the slot map itself. The listener therefore
        // receives the server fields with StartTime and EndTime already cut to five characters.
        Map<String,String> data = (Map<String, String>) v.getTag();
        if(onSelectListener!=null)onSelectListener.onSelect(data);
    }

    /**
     * Called only for taps on free slots, with the chosen slot's map.
     */
    public interface OnSelectListener
    {
        void onSelect(Map<String,String> data);
    }
}
