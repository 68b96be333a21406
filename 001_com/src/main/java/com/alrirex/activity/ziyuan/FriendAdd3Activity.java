/*
 * Shows the friend details passed from FriendAdd2Activity for confirmation and submits them as an
 * invitation. doYaoqing checks the displayed values. YaoqingTask then posts the intent extras
 * themselves, together with the current member's id, to My_Business/MyRecFriends. After a
 * successful submit, or through doBind, the same popup appears. Its back button returns result
 * 100, which makes FriendAdd2Activity close as well.
 */
package com.alrirex.activity.ziyuan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.PopupFriendAddView;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

public class FriendAdd3Activity extends BaseActivity {

    private TextView tvName,tvName0,tvTel,tvAddress,tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_add_submit);

        tvName = findViewById(R.id.tvName);
        tvName0 = findViewById(R.id.tvName0);
        tvTel = findViewById(R.id.tvTel);
        tvAddress = findViewById(R.id.tvAddress);
        tvRemark = findViewById(R.id.tvRemark);
        // tvName shows the member label sent as Name, while tvName0 shows the friend's name sent
        // as FriendsName.
        tvName.setText(getIntent().getStringExtra("Name"));
        tvName0.setText(getIntent().getStringExtra("FriendsName"));
        tvTel.setText(getIntent().getStringExtra("Phone"));
        tvAddress.setText(getIntent().getStringExtra("Address"));
        tvRemark.setText(getIntent().getStringExtra("Remark"));
    }



    public void toBack(View view) {
        this.finish();
    }

    public void doBind(View v) {
        new XPopup.Builder(FriendAdd3Activity.this)
                .asCustom(new PopupFriendAddView(FriendAdd3Activity.this, itemsOnClick))
                .show();
    }
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_back:
                    // Result 100 is what FriendAdd2Activity waits for before finishing itself, so
                    // both screens close together.
                    setResult(100, null);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 校验输入并提交邀请好友请求
     */
    public void doYaoqing(View view) {
        String friendName = tvName0.getText().toString();
        String phone = tvTel.getText().toString();
        String addr = tvAddress.getText().toString();
        String remark = tvRemark.getText().toString();

        // The checks read the text views that were filled from the extras, so a missing or empty
        // extra fails here. Remark is not checked.
        if (!StringUtil.stringNotNull(friendName)) {
            showTip("请填写好友姓名");
            return;
        }
        if (!StringUtil.stringNotNull(phone)) {
            showTip("请填写好友手机号");
            return;
        }

        if (!StringUtil.stringNotNull(addr)) {
            showTip("请选择所在区域");
            return;
        }
        YaoqingTask yaoqingTask = new YaoqingTask();
        showWaitTranslate("正在提交邀请好友请求...", yaoqingTask);
        yaoqingTask.execute();
    }


    class YaoqingTask extends AsyncTask<String, Integer, ActionResult> {
        @Override
        protected ActionResult doInBackground(String... params) {
            try {
                String url = "My_Business/MyRecFriends";
                Map<String, String> param = new HashMap<String, String>();
                param.put("ParentID", getCurrentUser().get("MemberID"));
                // Values come from the intent rather than the text views. The request therefore
                // carries exactly what the previous screen sent, including the province and city
                // ids, which are never displayed.
                param.put("Phone", getIntent().getStringExtra("Phone"));
                param.put("FriendsName", getIntent().getStringExtra("FriendsName"));
                param.put("Ident", getIntent().getStringExtra("Ident"));
                param.put("ProvinceID", getIntent().getStringExtra("ProvinceID"));
                param.put("CityID", getIntent().getStringExtra("CityID"));
                param.put("Address", getIntent().getStringExtra("Address"));
                param.put("Remark", getIntent().getStringExtra("Remark"));
                //数据提交
                String jsion = HttpUtil.doPost(FriendAdd3Activity.this, url, param);
                ActionResult result = ToolUtil.parseResult(jsion);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(ActionResult result) {
            hideWait();
            // null means the background request or parsing threw. A parsed failure shows the
            // server's message instead.
            if (result == null) {
                showTip("提交失败，请稍后重试");
            } else if (result.isSuccess()) {
                new XPopup.Builder(FriendAdd3Activity.this)
                        .asCustom(new PopupFriendAddView(FriendAdd3Activity.this, itemsOnClick))
                        .show();

            } else {
                showTip(result.getMessage());
            }
        }
    }
}
