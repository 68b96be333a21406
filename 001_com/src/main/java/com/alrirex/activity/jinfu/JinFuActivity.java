/*
 * Shows a member's finance account screen and keeps it in step with the server-side application
 * status. GetJiFu posts to "My_Finance/GetFinanceAccount" with no parameters, copies the returned
 * values into the activity's fields and, on success, writes them into the bound views and calls
 * tomessage, which shows or hides sections by the status code. The public methods taking a View
 * launch other screens (payment, contract, progress, account, cash, web page, share) and pass them
 * the fields stored by the last successful load. Before that load completes, those fields still
 * hold their initial defaults or null.
 */
package com.alrirex.activity.jinfu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.account.AccountActivity;
import com.alrirex.activity.account.BigRechargeDetailsActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.jinfu.adapter.Jinfuadapter;
import com.alrirex.activity.user.UserCashActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JinFuActivity extends BaseActivity {

    @BindView(R.id.mLnjinfu_jianjie)
    ImageView         mLnjinfuJianjie;
    @BindView(R.id.mTvjinfu_money)
    TextView          mTvjinfuMoney;
    @BindView(R.id.mTvjinfu_shouyi)
    TextView          mTvjinfuShouyi;
    @BindView(R.id.mLvjinfu_list)
    MyListview        mLvjinfuList;
    @BindView(R.id.mTvjinfu_dengji)
    TextView          mTvjinfuDengji;
    @BindView(R.id.mTvjinfu_gu)
    TextView          mTvjinfuGu;
    @BindView(R.id.mTvjinfu_shijao)
    TextView          mTvjinfuShijao;
    @BindView(R.id.mTvjinfu_shijaobu)
    TextView          mTvjinfuShijaobu;
    @BindView(R.id.mTvjinfu_jiaomoney)
    TextView          mTvjinfuJiaomoney;
    @BindView(R.id.mTvjinfu_address)
    TextView          mTvjinfuAddress;
    @BindView(R.id.mTvjinfu_shangchuanname)
    TextView          mTvjinfuShangchuanname;
    @BindView(R.id.mTvjinfu_shangchuanhint)
    TextView          mTvjinfuShangchuanhint;
    @BindView(R.id.mTvjinfu_statusbu)
    TextView          mTvjinfuStatusbu;
    @BindView(R.id.mLnjinfu_shijao)
    LinearLayout      mLnjinfuShijao;
    @BindView(R.id.mTvjinfu_message)
    TextView          mTvjinfuMessage;
    @BindView(R.id.mTvjinfu_jindu)
    TextView          mTvjinfuJindu;
    @BindView(R.id.mLnjinfu_message)
    LinearLayout      mLnjinfuMessage;
    @BindView(R.id.mLnjinfu_hehuo)
    LinearLayout      mLnjinfuHehuo;
    @BindView(R.id.mLnjinfu_hongli)
    LinearLayout      mLnjinfuHongli;
    @BindView(R.id.mLnjinfu_zhaomu)
    LinearLayout      mLnjinfuZhaomu;
    @BindView(R.id.mLnjinfu_shouyi)
    CardView          mLnjinfuShouyi;
    /**
     * Created once by setadapter and reused afterwards.
     */
    private Jinfuadapter  jinfuadapter;
    private Context       context;
    /**
     * Holds four placeholder rows ("0" to "3") added in initview. Each row's position picks the
     * type extra that is sent to ChuangshirenActivity.
     */
    private List<String>  list          = new ArrayList<>();
    /**
     * touzi and shouyi are overwritten by every successful load before they are shown, so these
     * defaults never reach the views.
     */
    private String        touzi         = "0.00";
    private String        shouyi        = "0.00";
    private String        shenqiStatus  = "0";
    /**
     * Status code from the server. The initial "0" matches no branch in tomessage and is neither
     * "PO" nor "PF", so list taps before the first load still open ChuangshirenActivity.
     */
    private String        status        = "0";
    private String        msg           = "";
    private String        MemberLargeFinanceID = "";
    private String        dengji;
    private String        jiaomoney;
    private String        shijiaomoney;
    /**
     * Stays null until the first successful load. tomessage compares it with "1".equals, so null
     * simply counts as "not 1".
     */
    private String        shijiaostatus;
    private String        gu;
    private String        address ;
    private String        PayVoucher    = "";
    /**
     * Server account type that tohetong passes as the "type" extra. toAccount does not use it and
     * reads the clicked view's tag instead.
     */
    private String        AccountType   = "";
    private String        yue           = "0";
    private String        hetongNO      = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_fu);
        ButterKnife.bind(this);
        context = this;
        initview();
        showWaitDialog("正在加载，请稍后...");
        new GetJiFu().execute();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground, so a status changed by a
        // launched screen appears here after coming back.
        super.onResume();
        new GetJiFu().execute();
    }

    private void initview (){
        // Adds the four rows handled by positions 0 to 3 in the click listener below.
        for (int i = 0 ; i < 4 ; i ++){
            list.add(i+"");
        }
        setadapter();
        mLvjinfuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // status must be non-null here, because equals is called on it. "PO" and "PF"
                // block every row and show a tip instead of opening a screen.
                if (status.equals("PO")){
                    showTip("因多次违规操作取消资格");
                }else if (status.equals("PF")){
                    showTip("暂无申请资格");
                }else {
                    Intent zhaomuintent = null ;
                    // Position n sends type n+1, for example row 2 opens ChuangshirenActivity with
                    // type "3". Any other position does nothing.
                    switch (position){
                        case 0:
                            zhaomuintent = new Intent(context,ChuangshirenActivity.class);
                            zhaomuintent.putExtra("type","1");
                            startActivity(zhaomuintent);
                            break;
                        case 1:
                            zhaomuintent = new Intent(context,ChuangshirenActivity.class);
                            zhaomuintent.putExtra("type","2");
                            startActivity(zhaomuintent);
                            break;
                        case 2:
                            zhaomuintent = new Intent(context,ChuangshirenActivity.class);
                            zhaomuintent.putExtra("type","3");
                            startActivity(zhaomuintent);
                            break;
                        case 3:
                            zhaomuintent = new Intent(context,ChuangshirenActivity.class);
                            zhaomuintent.putExtra("type","4");
                            startActivity(zhaomuintent);
                            break;

                    }
                }

            }
        });
    }


    private void setadapter(){
        // The first call builds the adapter over list and attaches it. Later calls only notify the
        // existing adapter that the data changed.
        if (jinfuadapter == null){
            jinfuadapter = new Jinfuadapter(list,context);
            mLvjinfuList.setAdapter(jinfuadapter);
        }else {
            jinfuadapter.notifyDataSetChanged();
        }
    }

    /**
     * The account type comes from the tag of the clicked view, so every view wired to this handler
     * needs a non-null tag.
     */
    public void  toAccount(View v){
        Intent intent = new Intent(JinFuActivity.this,AccountActivity.class);
        intent.putExtra("AccountType",v.getTag().toString());
        startActivity(intent);
    }

    /**
     * Updates texts and visibility of the sections for the current application status.
     */
    private void tomessage(){
        // "PA" sets visibility only and changes no texts. It shows the recruitment, bonus and
        // intro sections and hides the message, partner and income sections.
        if (status.equals("PA")){
            mLnjinfuMessage.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.GONE);
            mLnjinfuZhaomu.setVisibility(View.VISIBLE);
            mLnjinfuShouyi.setVisibility(View.GONE);
            mLnjinfuHongli.setVisibility(View.VISIBLE);
            mLnjinfuJianjie.setVisibility(View.VISIBLE);
        }else if (status.equals("PB")){
            setTextView(R.id.mTvjinfu_message,"提示：已提交申请，等待审核");
            setTextView(R.id.mTvjinfu_jindu,"信息待审核");
            setTextView(R.id.mTvjinfu_shangchuanname,"去支付");
            setTextView(R.id.mTvjinfu_shangchuanhint,"未支付请支付");
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuMessage.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
            mLnjinfuShouyi.setVisibility(View.VISIBLE);
            mLnjinfuHongli.setVisibility(View.GONE);
            mLnjinfuJianjie.setVisibility(View.GONE);

        }else if (status.equals("PC")){
            setTextView(R.id.mTvjinfu_message,"提示：驳回理由：" + msg);
            setTextView(R.id.mTvjinfu_jindu,"信息被驳回");
            setTextView(R.id.mTvjinfu_shangchuanname,"上传凭证");
            setTextView(R.id.mTvjinfu_shangchuanhint,"重新上传打款凭证");
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuMessage.setVisibility(View.VISIBLE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
        }else if (status.equals("PD")){
            setTextView(R.id.mTvjinfu_message,"申请已通过，请及时签署合同并上传");
            setTextView(R.id.mTvjinfu_jindu,"待上传合同");
            setTextView(R.id.mTvjinfu_shangchuanname,"上传合同");
            setTextView(R.id.mTvjinfu_shangchuanhint,"上传合同信息");
            mLnjinfuShijao.setVisibility(View.VISIBLE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            setTextView(R.id.mTvjinfu_statusbu,"上传合同");
            mLnjinfuMessage.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
            mLnjinfuShouyi.setVisibility(View.VISIBLE);
            mLnjinfuHongli.setVisibility(View.GONE);
            mLnjinfuJianjie.setVisibility(View.GONE);
        }else if(status.equals("HA")){
            setTextView(R.id.mTvjinfu_message,"合同已上传，请等待审批");
            setTextView(R.id.mTvjinfu_jindu,"合同待审核");
            setTextView(R.id.mTvjinfu_shangchuanname,"查看合同");
            setTextView(R.id.mTvjinfu_shangchuanhint,"查看合同信息");
            mLnjinfuShijao.setVisibility(View.VISIBLE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuMessage.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
            mLnjinfuShouyi.setVisibility(View.VISIBLE);
            mLnjinfuHongli.setVisibility(View.GONE);
            mLnjinfuJianjie.setVisibility(View.GONE);
        }else if (status.equals("HB")){
            setTextView(R.id.mTvjinfu_message,"提示：合同驳回理由：" + msg);
            setTextView(R.id.mTvjinfu_jindu,"合同被驳回");
            setTextView(R.id.mTvjinfu_shangchuanname,"上传合同");
            setTextView(R.id.mTvjinfu_shangchuanhint,"重新上传合同");
            mTvjinfuStatusbu.setVisibility(View.GONE);
            setTextView(R.id.mTvjinfu_statusbu,"上传合同");
            mLnjinfuShijao.setVisibility(View.VISIBLE);
            mLnjinfuMessage.setVisibility(View.VISIBLE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
            mLnjinfuShouyi.setVisibility(View.VISIBLE);
            mLnjinfuHongli.setVisibility(View.GONE);
            mLnjinfuJianjie.setVisibility(View.GONE);
        }else if (status.equals("HC")){
            setTextView(R.id.mTvjinfu_message,"提示：合同已上传，并通过审批");
            setTextView(R.id.mTvjinfu_jindu,"终审通过");
            setTextView(R.id.mTvjinfu_shangchuanname,"查看合同");
            setTextView(R.id.mTvjinfu_shangchuanhint,"查看合同信息");
            mLnjinfuMessage.setVisibility(View.GONE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.VISIBLE);
            mLnjinfuShijao.setVisibility(View.VISIBLE);
            mLnjinfuZhaomu.setVisibility(View.GONE);
            mLnjinfuShouyi.setVisibility(View.VISIBLE);
            mLnjinfuHongli.setVisibility(View.GONE);
            mLnjinfuJianjie.setVisibility(View.GONE);
        }else if (status.equals("PE")){
            setTextView(R.id.mTvjinfu_message,"提示："+msg);
            setTextView(R.id.mTvjinfu_jindu,"交易被驳回");
            mLnjinfuMessage.setVisibility(View.VISIBLE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.GONE);
            mLnjinfuZhaomu.setVisibility(View.VISIBLE);
            mLnjinfuShouyi.setVisibility(View.GONE);
            mLnjinfuHongli.setVisibility(View.VISIBLE);
            mLnjinfuJianjie.setVisibility(View.VISIBLE);
        }else if(status.equals("PF")){
            setTextView(R.id.mTvjinfu_message,"提示："+msg);
            setTextView(R.id.mTvjinfu_jindu,"因付款逾期交易作废");
            mLnjinfuMessage.setVisibility(View.VISIBLE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.GONE);
            mLnjinfuZhaomu.setVisibility(View.VISIBLE);
            mLnjinfuShouyi.setVisibility(View.GONE);
            mLnjinfuHongli.setVisibility(View.VISIBLE);
            mLnjinfuJianjie.setVisibility(View.VISIBLE);
        }else if (status.equals("PO")){
            setTextView(R.id.mTvjinfu_message,"提示："+msg);
            setTextView(R.id.mTvjinfu_jindu,"因多次违规操作取消资格");
            mLnjinfuMessage.setVisibility(View.VISIBLE);
            mTvjinfuStatusbu.setVisibility(View.GONE);
            mLnjinfuHehuo.setVisibility(View.GONE);
            mLnjinfuZhaomu.setVisibility(View.VISIBLE);
            mLnjinfuShouyi.setVisibility(View.GONE);
            mLnjinfuHongli.setVisibility(View.VISIBLE);
            mLnjinfuJianjie.setVisibility(View.VISIBLE);
        }
        // Runs after the status branch, whatever the status. When shijiaostatus is "1", this hides
        // mLnjinfuShijao even if a branch above made it visible. Otherwise it only shows
        // mTvjinfuShijaobu and leaves mLnjinfuShijao as the branch set it.
        if("1".equals(shijiaostatus)){
            mTvjinfuShijaobu.setVisibility(View.GONE);
            mLnjinfuShijao.setVisibility(View.GONE);
        }else {
            mTvjinfuShijaobu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the account response into the activity fields in doInBackground. On success
     * onPostExecute then pushes them into the views and re-runs tomessage; otherwise it shows the
     * error.
     */
    class GetJiFu extends AsyncTask {

        /**
         * The string returned here is what onPostExecute checks: "success" after the fields are
         * copied, the server message on a failed result, or "" when the request or parsing throws.
         */
        @Override
        public String doInBackground(String[] params) {
            try {
                // Sent empty, so the request carries no parameters from this screen.
                Map<String, String> map = new HashMap<String, String>();
                ActionResult re = ToolUtil.parseResult(HttpUtil.doPost(context,
                        "My_Finance/GetFinanceAccount", map));
                if (re.isSuccess()) {
                    // Each field takes the value stored under a server key. tohetong, tojindu and
                    // the views read these values later.
                    touzi = re.getMapList().get("Amount");
                    shouyi = re.getMapList().get("Income");
                    status = re.getMapList().get("Status");
                    msg = re.getMapList().get("Remark");
                    MemberLargeFinanceID = re.getMapList().get("MemberFinanceID");
                    dengji = re.getMapList().get("FinanceType");
                    jiaomoney = re.getMapList().get("Total");
                    shijiaomoney = re.getMapList().get("TrueTotal");
                    shijiaostatus = re.getMapList().get("IsFill");
                    gu = re.getMapList().get("stock");
                    address = re.getMapList().get("adr");
                    PayVoucher = re.getMapList().get("PayVoucher");
                    AccountType = re.getMapList().get("AccountType");
                    yue = re.getMapList().get("BaseBalance");
                    hetongNO = re.getMapList().get("ContractNo");
                    return "success";
                } else {
                    return re.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty string makes onPostExecute show the generic load-failure text.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the result is checked, so it also closes on failure.
            hideWait();
            if (!"success".equals(result)) {
                // A null or empty result falls back to the generic failure message. Any other
                // string is shown as the server returned it.
                showTip(result == null || result.isEmpty() ? "加载失败，请稍后重试" : result);
                return;
            }
            mTvjinfuMoney.setText(touzi);
            mTvjinfuShouyi.setText(shouyi);
            mTvjinfuDengji.setText(dengji);
            mTvjinfuJiaomoney.setText(jiaomoney);
            mTvjinfuAddress.setText(address);
            mTvjinfuGu.setText(gu);
            // Appends the currency unit to the actual amount paid.
            mTvjinfuShijao.setText(shijiaomoney+"元");
            // Runs after the field values are written, so the status-dependent texts and sections
            // match this load.
            tomessage();

        }
    }


    /**
     * Opens the cash screen with the fixed type "2".
     */
    public void  toMoney(View view){
        Intent intent = new Intent(JinFuActivity.this,UserCashActivity.class);
        intent.putExtra("type","2");
        startActivity(intent);
    }

    public void  tohetong (View v){
        Intent intent = null;
        // status must be non-null. The clicked view's tag chooses the target: "ln" versus any
        // other tag, which must also be non-null because equals is called on it.
        if (status.equals("PB") ){
            // With "ln" under "PB", JinfuPassPayActivity gets shijiaotype "1" and no shijiaomoney.
            // The other tag sends shijiaotype "2" together with shijiaomoney.
            if (v.getTag().equals("ln")){
                intent = new Intent(context,JinfuPassPayActivity.class);
                intent.putExtra("type",AccountType);
                intent.putExtra("MemberLargeFinanceID",MemberLargeFinanceID);
                intent.putExtra("dengji",dengji);
                intent.putExtra("dizhi",address);
                intent.putExtra("shijiaotype","1");
                intent.putExtra("jiaomoney",jiaomoney);
                intent.putExtra("yue",yue);
                startActivity(intent);
            }else {
                intent = new Intent(context,JinfuPassPayActivity.class);
                intent.putExtra("type",AccountType);
                intent.putExtra("MemberLargeFinanceID",MemberLargeFinanceID);
                intent.putExtra("dengji",dengji);
                intent.putExtra("dizhi",address);
                intent.putExtra("jiaomoney",jiaomoney);
                intent.putExtra("yue",yue);
                intent.putExtra("shijiaomoney",shijiaomoney);
                intent.putExtra("shijiaotype","2");
                startActivity(intent);
            }
        }else {
            // Outside "PB", the "ln" view opens InfoHetongsActivity and passes the status code as
            // its type along with the contract number. Any other tag opens the same payment screen
            // as the "PB" non-"ln" case.
            if (v.getTag().equals("ln")){
                intent = new Intent(context,InfoHetongsActivity.class);
                intent.putExtra("type",status);
                intent.putExtra("hetongno",hetongNO);
                intent.putExtra("MemberLargeFinanceID",MemberLargeFinanceID);
                startActivity(intent);
            }else {
                intent = new Intent(context,JinfuPassPayActivity.class);
                intent.putExtra("type",AccountType);
                intent.putExtra("MemberLargeFinanceID",MemberLargeFinanceID);
                intent.putExtra("dengji",dengji);
                intent.putExtra("dizhi",address);
                intent.putExtra("jiaomoney",jiaomoney);
                intent.putExtra("yue",yue);
                intent.putExtra("shijiaomoney",shijiaomoney);
                intent.putExtra("shijiaotype","2");
                startActivity(intent);
            }

        }

    }

    public void  tojindu(View view){
        // The finance ID is passed under the key "mMemberLargeFinanceId". The type "jinfu" marks
        // this request as coming from this screen.
        Intent intent = new Intent(this,BigRechargeDetailsActivity.class);
        intent.putExtra("type","jinfu");
        intent.putExtra("mMemberLargeFinanceId",MemberLargeFinanceID);
        startActivity(intent);
    }

    /**
     * 分享
     */
    public void doShare(View v) {
        // The logged-in user's MemberID is appended to the title link, the shared link and the
        // site link, so every share points to that member's page.
        Map<String, String> info = LoginManager.getSysUserInfo(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("资源银行合伙人，享系统红利，品美好人生！");
        oks.setTitleUrl("http://partner-site.example/CERS_Home/partner/" + info.get("MemberID"));
        oks.setText("人才、团队、基地、品牌。打造资源银行区域管理总部！");
        oks.setImageUrl("http://partner-site.example/images/agent/ic_launcher.png");
        oks.setUrl("http://partner-site.example/CERS_Home/partner/" + info.get("MemberID"));
        // The site name comes from the resources of the mlxy.utils module, not from
        // com.alrirex.app.R.
        oks.setSite(getString(mlxy.utils.R.string.app_name));
        oks.setSiteUrl("http://partner-site.example/CERS_Home/partner/" + info.get("MemberID"));
        oks.show(JinFuActivity.this);
    }

    public void doweb(View v){
        // Opens the project introduction page in HetongWebActivity, with the address built from
        // SysConstant.SERVER_URL plus the partner path.
        Intent intent = new Intent(context,HetongWebActivity.class);
        intent.putExtra("title","项目介绍");
        intent.putExtra("url", SysConstant.SERVER_URL +"CERS_Home/partner");
        startActivity(intent);
    }
}
