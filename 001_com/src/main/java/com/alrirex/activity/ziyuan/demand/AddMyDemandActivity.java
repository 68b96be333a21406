/*
 * Lets the user pick a product category, then builds one input row per attribute the server
 * returns for that category and submits the filled-in demand. selectType opens the category
 * picker. onActivityResult stores the chosen IDs and names, sets the category icon and starts
 * LoadFieldTask. That task replaces fieldList and rebuilds contentField through refreshView.
 * submit checks the fixed fields and every generated row before SubmitTask posts them. SubmitTask
 * pairs fieldList entries with contentField children by index, so both must come from the same
 * refreshView pass.
 */
package com.alrirex.activity.ziyuan.demand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.ziyuan.sign.SelectTypeActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class AddMyDemandActivity extends BaseActivity {

    /**
     * Holds one inflated row per attribute, in the same order as fieldList.
     */
    LinearLayout contentField;
    EditText txtDemandName;
    EditText txtPriceRange;
    EditText txtRemark;

    /**
     * Filled only by onActivityResult; until a category is chosen these stay null and no attribute
     * rows exist.
     */
    String EnterClassID;
    String ChildEnterClassID;
    /**
     * The child category ID when one was picked, otherwise the parent ID; only this value is sent
     * when loading attributes.
     */
    String ClassID;

    /**
     * Attribute maps from the server, read through the keys DemandAttrName and DemandAttrID;
     * LoadFieldTask replaces the list on success.
     */
    List<Map<String, String>> fieldList = new ArrayList<Map<String, String>>();
    String EnterClassName;
    String ChildEnterClassName;
    /**
     * Category icon next to the chosen name; getIcon makes it visible.
     */
    ImageView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziyuan_demand_add);
        contentField = (LinearLayout) findViewById(R.id.contentField);
        txtDemandName = (EditText) findViewById(R.id.txtDemandName);
        txtPriceRange = (EditText) findViewById(R.id.txtPriceRange);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        header = (ImageView) findViewById(R.id.type_header);
    }


    /**
     * Rebuilds one input row per attribute. On a null or empty list the rows are removed and only
     * the tip is shown.
     */
    public void refreshView() {
        // Hidden first so a non-empty list shows only rows; the else branch shows it again.
        findViewById(R.id.contentTip).setVisibility(View.GONE);
        if (fieldList != null && fieldList.size() > 0) {
            // Clears rows from a previous category so rows never pile up across selections.
            contentField.removeAllViews();
            for (int i = 0; i < fieldList.size(); i++) {
                Map<String, String> field = fieldList.get(i);

                // Inflated with a null parent, so the row's root layout parameters are not applied
                // from contentField.
                View fieldView = getLayoutInflater().inflate(
                        R.layout.ziyuan_demand_add_render, null);
                TextView txtKey = (TextView) fieldView.findViewById(R.id.txtKey);
                TextView txtValue = (TextView) fieldView.findViewById(R.id.txtValue);
                ImageView iv = (ImageView) fieldView.findViewById(R.id.type_image);
                // The trailing colon becomes part of the label, and submit later repeats this
                // label in its tip.
                txtKey.setText(field.get("DemandAttrName") + ":");
                txtValue.setHint("请输入" + field.get("DemandAttrName"));
                // Icons depend only on row position: rows 0 to 7 each get a fixed drawable, and
                // rows from 8 on get none.
                getImageHeder(i, iv);
                contentField.addView(fieldView);
            }
        } else {
            contentField.removeAllViews();
            findViewById(R.id.contentTip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为图片设置头像
     */
    private void getImageHeder(int i, ImageView iv) {
        if (i == 0) {
            iv.setBackgroundResource(R.drawable.add_xuqiy_factory);
        } else if (i == 1) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_cailiao);
        } else if (i == 2) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_chicun);
        } else if (i == 3) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_chima);
        } else if (i == 4) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_kuanshi);
        } else if (i == 5) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_pinpai);
        } else if (i == 6) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_yanse);
        } else if (i == 7) {
            iv.setBackgroundResource(R.drawable.add_xuqiu_zhongliang);
        }
    }

    public void toBack(View v) {
        finish();
    }

    /**
     * Request code 100 is passed, but onActivityResult tests only the result code.
     */
    public void selectType(View v) {
        Intent intent = new Intent(AddMyDemandActivity.this,
                SelectTypeActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a choice with result code 100075 instead of RESULT_OK; any other
        // result, such as a cancel, leaves the form unchanged.
        if (resultCode == 100075) {
            // 选择了产品大类
            EnterClassID = data.getStringExtra("EnterClassID");
            ChildEnterClassID = data.getStringExtra("ChildEnterClassID");

            // For example, parent "12" with child "" gives ClassID "12", and parent "12" with
            // child "34" gives "34".
            if (StringUtil.stringNotNull(ChildEnterClassID)) {
                ClassID = ChildEnterClassID;
            } else {
                ClassID = EnterClassID;
            }

            // Keeps the text after the first "|", so "x|Name" becomes "Name"; a value without "|"
            // makes index 1 throw.
            EnterClassName = data.getStringExtra("EnterClassName").split("\\|")[1];
            ChildEnterClassName = data.getStringExtra("ChildEnterClassName");
            setTextView(R.id.txtEnterClassName, EnterClassName + "   "
                    + ChildEnterClassName);
            // Receives the shortened name from the line above, so the icon comparisons see only
            // the text after "|".
            getIcon(EnterClassName);
            LoadFieldTask task = new LoadFieldTask();
            // The wait dialog is shown before execute, and onPostExecute closes it whatever the
            // result.
            showWaitTranslateNew("正在加载数据...", task);
            task.execute();
        }
    }

    private void getIcon(String icon) {
        // Made visible even when no name matches; the image then keeps whatever background it
        // already had.
        header.setVisibility(View.VISIBLE);
        // Each of the twelve names is checked on its own with equalsIgnoreCase, and at most one of
        // them can match a given string.
        if (icon != null) {
            if (icon.equalsIgnoreCase("时裳坊")) {
                header.setBackgroundResource(R.drawable.exp_icon_shishangfang);
            }
            if (icon.equalsIgnoreCase("美食街")) {
                header.setBackgroundResource(R.drawable.exp_icon_meishijie);
            }
            if (icon.equalsIgnoreCase("温馨居")) {
                header.setBackgroundResource(R.drawable.exp_icon_wenxinju);
            }
            if (icon.equalsIgnoreCase("名车行")) {
                header.setBackgroundResource(R.drawable.exp_icon_mingchexing);

            }
            if (icon.equalsIgnoreCase("精品廊")) {
                header.setBackgroundResource(R.drawable.exp_icon_jingpinlang);
            }
            if (icon.equalsIgnoreCase("康乐馆")) {
                header.setBackgroundResource(R.drawable.exp_icon_kangleguan);
            }
            if (icon.equalsIgnoreCase("创业园")) {
                header.setBackgroundResource(R.drawable.exp_icon_chuangyeyuan);
            }
            if (icon.equalsIgnoreCase("养生苑")) {
                header.setBackgroundResource(R.drawable.exp_icon_yangshengyuan);
            }
            if (icon.equalsIgnoreCase("财富宫")) {
                header.setBackgroundResource(R.drawable.exp_icon_caifugong);
            }
            if (icon.equalsIgnoreCase("悠游斋")) {
                header.setBackgroundResource(R.drawable.exp_icon_youyouzai);
            }
            if (icon.equalsIgnoreCase("便民亭")) {
                header.setBackgroundResource(R.drawable.exp_icon_bianminting);
            }
            if (icon.equalsIgnoreCase("惠农馆")) {
                header.setBackgroundResource(R.drawable.exp_icon_huinongguan);
            }
        }
    }

    //==================提交=======================================

    public void submit(View v) {
        // Name and price must be filled before the attribute rows are checked; the remark is
        // optional.
        if (!StringUtil.stringNotNull(txtDemandName.getText().toString())) {
            showTip("请输入需求名称");
            return;
        }
        if (!StringUtil.stringNotNull(txtPriceRange.getText().toString())) {
            showTip("请输入理想价位");
            return;
        }

        // Stops at the first empty row, so only one missing attribute is reported per tap.
        for (int i = 0; i < contentField.getChildCount(); i++) {
            TextView txtKey = (TextView) contentField.getChildAt(i).findViewById(R.id.txtKey);
            EditText txtValue = (EditText) contentField.getChildAt(i).findViewById(R.id.txtValue);
            String str = txtValue.getText().toString();
            if (!StringUtil.stringNotNull(str)) {
                showTip("请输入" + txtKey.getText().toString() + "信息");
                return;
            }
        }


        // Runs only after every check passes, so each posted attribute has a non-empty value.
        SubmitTask task = new SubmitTask();
        showWaitTranslateNew("正在添加需求，请稍后...", task);
        task.execute();
    }

    /**
     * Loads the attribute definitions for ClassID into fieldList and ends by rebuilding the rows.
     */
    class LoadFieldTask extends AsyncTask {
        @Override
        public String doInBackground(String[] args) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                // ClassID, not EnterClassID, so a chosen child category gets its own attributes.
                params.put("ClassID", ClassID);

                String result = HttpUtil.doPost(AddMyDemandActivity.this,
                        "My_Business/GetClassDemandAttr", params);
                ActionResult ar = ToolUtil.parseResult(result);
                if (ar.isSuccess()) {
                    fieldList = ar.getResultList();
                    return "success";
                } else {
                    // Clearing on failure makes the following refreshView remove the old rows and
                    // show the tip.
                    fieldList.clear();
                    return ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // "success" shows nothing, "error" from an exception shows a fixed message, and any
            // other value is the server's own message.
            if (!result.equals("success")) {
                if (result.equals("error")) {
                    showTip("添加需求失败");
                } else {
                    showTip(result);
                }
            }
            // Called on every outcome, so the rows always match the current fieldList.
            refreshView();
        }
    }

    /**
     * Posts the demand with one entry for each attribute row, and closes the screen on success.
     */
    class SubmitTask extends AsyncTask {

        @Override
        public String doInBackground(String[] args) {
            try {
                List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
                // Pairs fieldList entry i with contentField child i; with attributes A and B this
                // builds [{DemandAttrID: A's ID, DemandAttrDesc: row 0 text}, {DemandAttrID: B's
                // ID, DemandAttrDesc: row 1 text}].
                for (int i = 0; i < fieldList.size(); i++) {
                    Map<String, String> field = fieldList.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    String str = ((EditText) contentField.getChildAt(i).findViewById(R.id.txtValue))
                            .getText().toString();

                    map.put("DemandAttrID", field.get("DemandAttrID"));
                    map.put("DemandAttrDesc", str);
                    resultList.add(map);
                }

                // The whole attribute list is sent as one JSON string in the ResultJsons
                // parameter.
                String resultJson = ToolUtil.listToJson(resultList);

                Map<String, String> params = new HashMap<String, String>();
                params.put("DemandName", txtDemandName.getText().toString());
                params.put("PriceRange", txtPriceRange.getText().toString());
                params.put("Remark", txtRemark.getText().toString());
                // Sends the parent category ID; the child ID is used only when loading attributes.
                params.put("EnterClassID", EnterClassID);
                params.put("ResultJsons", resultJson);

                String result = HttpUtil.doPost(AddMyDemandActivity.this, "My_Business/InsertDemand",
                        params);
                ActionResult ar = ToolUtil.parseResult(result);
                if (ar.isSuccess()) {
                    return "success";
                } else {
                    return ar.getMessage();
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
                showTip("需求添加成功");
                // RESULT_OK is what tells the list screen to reload after it returns.
                setResult(RESULT_OK);
                AddMyDemandActivity.this.finish();
            } else if (result.equals("error")) {
                showTip("添加需求失败");
            } else {
                showTip(result);
            }
        }
    }
}
