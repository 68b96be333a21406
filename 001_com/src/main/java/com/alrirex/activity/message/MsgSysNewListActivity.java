/*
 * Lists messages returned by queryMessages and opens MsgSysDetails for a tapped one. init starts
 * GetDate and registers the item click listener. GetDate parses the response into msgNewlistBean
 * and, when the data is non-empty, appends it to the shared list that the adapter reads. A tap
 * marks the item read in memory, passes its id and its type as a string to MsgSysDetails, and
 * refreshes the list.
 */
package com.alrirex.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.message.adapter.MsgsysnewlistAdapter;
import com.alrirex.activity.message.bean.MsgNewlistBean;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgSysNewListActivity extends BaseActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sysnewlist);
        // Views must be bound before init uses mTvguangchangtitle and mLvmsgsysList.
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init()
    {
        mTvguangchangtitle.setText("消息列表");
        showWaitDialog("正在加载...");
        new GetDate().execute();

        // The list is empty until GetDate adds items, so no row can be tapped before the load
        // finishes.
        mLvmsgsysList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The flag is changed only on the local item; notifyDataSetChanged below redraws
                // the row with it.
                list.get(position).setRead(1);
                Intent intent = new Intent(context, MsgSysDetails.class);
                intent.putExtra("id", list.get(position).getId());
                // The type is turned into a string because MsgSysDetails reads it with
                // getStringExtra and compares it with "1". For example, type 1 becomes "1".
                intent.putExtra("type", list.get(position).getType() + "");
                startActivity(intent);
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Fetches the message list into msgNewlistBean. It returns "success" for code 200, the
     * server's msg otherwise, and "error" on any exception.
     */
    private class GetDate extends AsyncTask
    {
        @Override
        public String doInBackground(String[] params)
        {
            try
            {
                JSONObject json = new JSONObject();
                String rsp = HttpUtil.doPostjava(context, "/xy/group/base/message/queryMessages", json);
                msgNewlistBean = GsonUtils.JsonToBean(rsp, MsgNewlistBean.class);
                if (msgNewlistBean.getCode() == 200)
                {
                    return "success";
                } else
                {
                    return msgNewlistBean.getMsg();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String flag)
        {
            hideWait();
            if (flag == "success")
            {
                // With empty data a tip is shown and setadapter is never called, so the list stays
                // blank.
                if (msgNewlistBean.getData().size() > 0)
                {
                    // Items are appended without clearing first; each onCreate runs only one load.
                    list.addAll(msgNewlistBean.getData());
                    setadapter();
                } else
                {
                    showTip("暂无数据");
                }
            } else
                showTip(flag);
        }
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked()
    {
        finish();
    }

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mLvmsgsys_list)
    ListView mLvmsgsysList;

    private Context context;
    /**
     * Holds the last parsed list response, which GetDate writes and onPostExecute reads.
     */
    private MsgNewlistBean msgNewlistBean;
    private MsgsysnewlistAdapter adapter;

    /**
     * The same instance is handed to the adapter, so changing it and calling notifyDataSetChanged
     * is enough to refresh the rows.
     */
    private List<MsgNewlistBean.DataBean> list = new ArrayList<>();

    /**
     * The first call creates the adapter and attaches it; later calls only notify it that the list
     * changed.
     */
    private void setadapter()
    {
        if (adapter == null)
        {
            adapter = new MsgsysnewlistAdapter(context, list);
            mLvmsgsysList.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }
}
