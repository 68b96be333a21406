/*
 * Shows and edits a member's vehicle record, loading the saved record from the server and posting
 * edits back. onCreate starts DataTask, which fills the shared data map; initView then copies that
 * map into the form and, based on the verification status, either locks the form or shows the
 * submit button. Picking a picture stores a local path and clears the stored server file name, so
 * SubmitTask uploads that file before posting every field to the edit endpoint. The type field
 * must be set before a picture is picked, because the image callbacks read it to choose which slot
 * gets the file.
 */
package com.alrirex.activity.user.srd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.srd.SelectCarTypeActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;
import com.alrirex.view.RegionDisSelectView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SRDManagerInfoActivity extends BaseActivity {

    /**
     * Picker dialog opened by selectSRD; its item click listener dismisses it and sets it back to
     * null.
     */
    Dialog dialog;
    GridView gridView;
    AsyncLoader loader;
    Map<String, String> user;
    /**
     * Holds the record from the last successful DataTask. The task clears and refills it in place,
     * so the map object itself never changes.
     */
    Map<String, String> data = new HashMap<String, String>();
    EditText txtAddress;
    ImageView imgLicense;
    ImageView imgModel;
    TextView txtBrandModel;
    EditText txtLicensePlate;
    TextView btnSRD;
    TextView btnSRD2;
    EditText txtMileage;
    EditText txtVIN;
    EditText txtEngineNo;
    EditText txtOwner;
    RegionDisSelectView regionView;

    /**
     * Server-side file names of the two pictures. A new local pick sets them to "", which tells
     * SubmitTask to upload the file at licensePath or modelPath instead of reusing the stored
     * name.
     */
    String VehicleLicensePic = null;
    String VehicleModelPic = null;
    SimpleAdapter adapterSrd = null;

    /**
     * Local file paths of newly picked pictures; they stay "" until a picture is picked.
     */
    String licensePath = "";
    String modelPath = "";
    /**
     * Which picture slot the next image callback fills: 0 for the license picture, 1 for the model
     * picture.
     */
    int type = 0;
    /**
     * Registration date string as the date picker returns it. It is sent as-is and must be set
     * before submit passes validation.
     */
    String regDate = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The loader shows default_add_image until a picture loads, so an empty slot shows an
        // add-image placeholder.
        setContentView(R.layout.srd__manager_info);
        user = getCurrentUser();
        loader = new AsyncLoader(this, R.drawable.default_add_image, false);
        imgLicense = (ImageView) findViewById(R.id.imgLicense);
        imgModel = (ImageView) findViewById(R.id.imgModel);
        txtBrandModel = (TextView) findViewById(R.id.txtBrandModel);
        txtLicensePlate = (EditText) findViewById(R.id.txtLicensePlate);
        txtMileage = (EditText) findViewById(R.id.txtMileage);
        txtVIN = (EditText) findViewById(R.id.txtVIN);
        txtEngineNo = (EditText) findViewById(R.id.txtEngineNo);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        btnSRD2 = (TextView) findViewById(R.id.btnSRD2);
        btnSRD = (TextView) findViewById(R.id.btnSRD);
        txtOwner = (EditText) findViewById(R.id.txtOwner);
        regionView = (RegionDisSelectView) findViewById(R.id.regionView);
        DataTask task = new DataTask();
        showWaitTranslateNew("正在加载基本信息...", task);
        task.execute();
        // The submit button stays hidden until initView has read the verification status, so a
        // record that turns out to be locked never shows it.
        findViewById(R.id.btnSubmit).setVisibility(View.GONE);
    }

    private void initView() {
        // Reached only after DataTask reports success, but an empty result map still ends here and
        // shows the "no information" tip.
        if (data != null && data.size() > 0) {
            // The stored file names are kept, so a submit without new pictures sends the same
            // names back.
            VehicleLicensePic = data.get("VehicleLicensePic");
            VehicleModelPic = data.get("VehicleModelPic");
            regionView.init(this, data.get("ProvinceID"), data.get("CityID"), data.get("DistrictID"));
            txtBrandModel.setText(data.get("BrandModel"));
            // The first character of the plate is the region prefix shown on btnSRD2
            try {
                // For a stored plate such as "X12345", the text field gets "12345" and btnSRD2
                // gets "X". A null or empty plate throws inside this try and is ignored, which
                // leaves both views unchanged.
                txtLicensePlate.setText(data.get("LicensePlate").substring(1));
                btnSRD2.setText(data.get("LicensePlate").substring(0, 1));
            } catch (Exception e) {
            }
            txtMileage.setText(data.get("Mileage"));
            txtVIN.setText(data.get("VIN"));
            txtEngineNo.setText(data.get("EngineNo"));
            txtAddress.setText(data.get("Address"));
            txtOwner.setText(data.get("Owner"));
            setTextView(R.id.txtRegDate, data.get("RegDate"));
            regDate = data.get("RegDate");
            // Both images load from the upload folders under SERVER_URL, each using the stored
            // file name.
            loader.displayImage(SysConstant.SERVER_URL + "/Uploads/Vehicle/VehicleLicensePic/"
                    + data.get("VehicleLicensePic"), imgLicense);
            loader.displayImage(SysConstant.SERVER_URL + "/Uploads/Vehicle/VehicleModelPic/"
                    + data.get("VehicleModelPic"), imgModel);
            String VerifyStatus = data.get("VerifyStatus");
            // Only V1 and V3 leave the form editable. Any other status that stringNotNull accepts
            // locks every control and replaces the region selector with a plain text area. V2 and
            // V4 also show a status line, and any other locked status shows none.
            if (StringUtil.stringNotNull(VerifyStatus)
                    && (!VerifyStatus.equals("V1") && !VerifyStatus.equals("V3"))) {
                findViewById(R.id.btnSubmit).setVisibility(View.GONE);
                // Locks the controls inside the content layout. disableSubControls skips the
                // inside of RegionDisSelectView, so the region selector is locked separately
                // through setEditer.
                disableSubControls((ViewGroup) findViewById(R.id.content));
                regionView.setEditer(false);
                if (VerifyStatus.equals("V2")) {
                    findViewById(R.id.txtDesc).setVisibility(View.VISIBLE);
                    setTextView(R.id.txtDesc, "您已提交，请等待审核");
                    getTextView(R.id.txtDesc).setTextColor(getResources().getColor(R.color.red));
                } else if (VerifyStatus.equals("V4")) {
                    findViewById(R.id.txtDesc).setVisibility(View.VISIBLE);
                    setTextView(R.id.txtDesc, "审核已通过");
                    getTextView(R.id.txtDesc).setTextColor(getResources().getColor(R.color.black_text));
                }
                regionView.setVisibility(View.GONE);
                findViewById(R.id.txtArea).setVisibility(View.VISIBLE);
                // The three names are joined with no separator, for example
                // "ProvinceCityDistrict".
                setTextView(R.id.txtArea, data.get("ProvinceName") + data.get("CityName") + data.get("DistrictName"));
            } else {
                // Also reached when the status is missing. Then txtDesc becomes visible without
                // new text, because only V1 and V3 set a message.
                findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
                findViewById(R.id.txtDesc).setVisibility(View.VISIBLE);
                regionView.setEditer(true);
                if (VerifyStatus != null && VerifyStatus.equals("V3")) {
                    setTextView(R.id.txtDesc, "被驳回，请修改后重新提交审核");
                    getTextView(R.id.txtDesc).setTextColor(getResources().getColor(R.color.red));
                }
                if (VerifyStatus != null && VerifyStatus.equals("V1")) {
                    setTextView(R.id.txtDesc, "请填写您的爱车信息");
                    getTextView(R.id.txtDesc).setTextColor(getResources().getColor(R.color.orange));
                }
            }
        } else {
            showTip("没有获取到信息");
        }
    }

    /**
     * Loads the member's record by MemberID. It returns "success" or an error text, and
     * onPostExecute only fills the form on "success".
     */
    class DataTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("MemberID", user.get("MemberID"));
                String json = HttpUtil.doPost(SRDManagerInfoActivity.this, "tApplyAgent_SRD/Search", parameters);
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    // The map is cleared before putAll, so fields from an earlier load cannot
                    // survive into this one.
                    data.clear();
                    data.putAll(result.getMapList());
                    return "success";
                }
                // A failed result passes the server message through, and onPostExecute shows it as
                // a tip.
                return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a failed request or parse, turns into a generic
                // load-failure message and is not rethrown.
                return "加载信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                initView();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Builds the full edit request. Any new picture is uploaded first, and a failed upload returns
     * its message at once, so EditJson is never called with a missing picture name.
     */
    class SubmitTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> parameters = new HashMap<String, String>();
                // An empty or null stored name means a new local pick, or no picture at all;
                // submit has already checked that at least one of the two exists.
                if (!StringUtil.stringNotNull(VehicleLicensePic)) {
                    String json = UploadUtil.uploadFile(new File(licensePath), SysConstant.SERVER_URL
                            + "Uploads/UploadVehiclePic?picType=VehicleLicensePic");
                    ActionResult result = ToolUtil.parseResult(json);
                    if (result.isSuccess()) {
                        // On success the upload response's message carries the new server file
                        // name, and that name goes into the request.
                        parameters.put("VehicleLicensePic", result.getMessage());
                    } else {
                        return result.getMessage();
                    }
                } else {
                    parameters.put("VehicleLicensePic", VehicleLicensePic);
                }
                if (!StringUtil.stringNotNull(VehicleModelPic)) {
                    String json = UploadUtil.uploadFile(new File(modelPath), SysConstant.SERVER_URL
                            + "Uploads/UploadVehiclePic?picType=VehicleModelPic");
                    ActionResult result = ToolUtil.parseResult(json);
                    if (result.isSuccess()) {
                        parameters.put("VehicleModelPic", result.getMessage());
                    } else {
                        return result.getMessage();
                    }
                } else {
                    parameters.put("VehicleModelPic", VehicleModelPic);
                }

                // The region IDs come straight from the selector's current selection. For a locked
                // record they are whatever init set from the loaded IDs.
                parameters.put("ProvinceID", regionView.selectProvinceId);
                parameters.put("CityID", regionView.selectCityId);
                parameters.put("DistrictID", regionView.selectDistrictId);
                parameters.put("Address", txtAddress.getText().toString());
                parameters.put("BrandModel", txtBrandModel.getText().toString());
                // Joins the prefix and the rest back into one plate, reversing the split done in
                // initView: "X" plus "12345" gives "X12345".
                parameters.put("LicensePlate", btnSRD2.getText().toString() + txtLicensePlate.getText().toString());
                parameters.put("Mileage", txtMileage.getText().toString());
                parameters.put("VIN", txtVIN.getText().toString());
                parameters.put("Owner", txtOwner.getText().toString());
                parameters.put("EngineNo", txtEngineNo.getText().toString());
                parameters.put("RegDate", regDate);

                String json = HttpUtil.doPost(SRDManagerInfoActivity.this, "tApplyAgent_SRD/EditJson", parameters);

                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "提交失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // After a successful save the screen closes, so reopening it runs DataTask again and
            // shows the new status.
            if (result.equals("success")) {
                (SRDManagerInfoActivity.this).showTip("已提交，请等待审核");
                SRDManagerInfoActivity.this.finish();
            } else {
                (SRDManagerInfoActivity.this).showTip(result);
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first problem, showing a tip and focusing
     * that field when it is a text input. The task starts only when every check passes.
     */
    public void submit(View v) {
        if (!StringUtil.stringNotNull(regionView.selectProvinceId)
                || !StringUtil.stringNotNull(regionView.selectCityId)
                || !StringUtil.stringNotNull(regionView.selectDistrictId)) {
            showTip("请选择所在区域");
        } else if (!StringUtil.stringNotNull(txtAddress.getText().toString())) {
            showTip("请输入详细地址");
            requestFocus(txtAddress);
        } else if (!StringUtil.stringNotNull(txtBrandModel.getText().toString())) {
            showTip("请选择车辆品牌型号");
            requestFocus(txtBrandModel);
        } else if (!StringUtil.stringNotNull(txtLicensePlate.getText().toString())) {
            showTip("请输入车牌号码");
            requestFocus(txtLicensePlate);
        } else if (!StringUtil.stringNotNull(txtOwner.getText().toString())) {
            showTip("请输入车辆所有人姓名");
            requestFocus(txtOwner);
        } else if (!StringUtil.stringNotNull(txtVIN.getText().toString())) {
            showTip("请输入车辆识别码");
            requestFocus(txtVIN);
        } else if (!StringUtil.stringNotNull(txtEngineNo.getText().toString())) {
            showTip("请输入发动机号");
            requestFocus(txtEngineNo);
        } else if (!StringUtil.stringNotNull(txtMileage.getText().toString())) {
            showTip("请输入行驶里程");
            requestFocus(txtMileage);
        } else if (!StringUtil.stringNotNull(licensePath) && !StringUtil.stringNotNull(VehicleLicensePic)) {
            showTip("请选择行驶证图片");
        } else if (!StringUtil.stringNotNull(modelPath) && !StringUtil.stringNotNull(VehicleModelPic)) {
            showTip("请选择车辆型号图片");
        } else if (!StringUtil.stringNotNull(regDate)) {
            showTip("请选择车辆注册时间");
        } else {
            SubmitTask task = new SubmitTask();
            showWaitTranslateNew("正在修改，请稍后...", task);
            task.execute();
        }
    }

    /**
     * The clicked view's tag picks the target: "1" fills btnSRD and adds an extra "SRD" entry to
     * the list, "2" fills btnSRD2. Any other tag shows the list but clicks only close the dialog.
     */
    public void selectSRD(View v) {
        final String tag = v.getTag().toString();
        final View view = getLayoutInflater().inflate(R.layout.apply_srd_add_select_srd, null);
        gridView = (GridView) view.findViewById(R.id.gridView);
        // The extra entry is appended to the list returned here, after the list's own items.
        final List<Map<String, String>> srdList = ToolUtil.getSRDList();
        if (tag.equals("1")) {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("name", "SRD");
            srdList.add(extra);
        }
        adapterSrd = new SimpleAdapter(SRDManagerInfoActivity.this, srdList, R.layout.public_text_base_render,
                new String[] { "name" }, new int[] { R.id.txtRender }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // This row map shadows the activity's data field. Each row's listener keeps its
                // own entry.
                final Map<String, String> data = srdList.get(position);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = data.get("name");
                        if (tag.equals("1")) {
                            btnSRD.setText(data.get("name"));
                            InputFilter[] filters = {};
                            if (name.equals("SRD")) {
                                filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(7);

                            } else {
                                filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(6);
                            }
                        } else if (tag.equals("2")) {
                            btnSRD2.setText(name);
                        }
                        // Dismisses the dialog and clears the field, so a second selectSRD call
                        // builds a fresh dialog.
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                return v;
            }
        };
        gridView.setAdapter(adapterSrd);
        dialog = showDialog(view);
    }

    public void selectVehicleLicensePic(View v) {
        // Sets the slot before the picker opens; the image callback that follows reads it.
        type = 0;
        showSelectPic(v, true, 160, 100);
    }

    public void selectVehicleModelPic(View v) {
        type = 1;
        showSelectPic(v, true, 160, 100);
    }

    public void selectCarType(View v) {
        Intent intent = new Intent(this, SelectCarTypeActivity.class);
        // The result arrives in onActivityResult, which checks only resultCode and not this
        // request code.
        startActivityForResult(intent, 100);
    }

    public void selectRegDate(View v) {
        // With no date chosen yet, the picker opens on today's date. regDate stays unset until
        // the user picks a date.
        String initDate = regDate;
        // With no date chosen yet, the picker opens on today's date in yyyy-MM-dd form. regDate
        // stays unset until the user picks a date.
        if (!StringUtil.stringNotNull(initDate)) {
            initDate = ToolUtil.getCurrentTime("yyyy-MM-dd");
        }
        showDatePickerDialog(initDate, new OnDateSelected() {
            @Override
            public void onSelect(int year, int month, int day, String date) {
                // Stores the picked date for submit and shows it in the form.
                regDate = date;
                setTextView(R.id.txtRegDate, date);
            }
        });
    }

    @Override
    public void onSetSelectImage(File file, Bitmap bitmap) {
        // These local lookups shadow the fields of the same name and find the same views by ID.
        ImageView imgLicense = (ImageView) findViewById(R.id.imgLicense);
        ImageView imgModel = (ImageView) findViewById(R.id.imgModel);

        if (type == 0) {
            licensePath = file.getPath();
            loader.displayImageWithFile(licensePath, imgLicense);
            VehicleLicensePic = "";
        } else if (type == 1) {
            modelPath = file.getPath();
            loader.displayImageWithFile(modelPath, imgModel);
            VehicleModelPic = "";
        }
    }

    @Override
    public void onSetSelectImage(String imagePath) {
        if (type == 0) {
            licensePath = imagePath;
            loader.displayImageWithFile(licensePath, imgLicense);
            VehicleLicensePic = "";
        } else if (type == 1) {
            modelPath = imagePath;
            loader.displayImageWithFile(modelPath, imgModel);
            VehicleModelPic = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when resultCode equals 101010. It then shows the two returned names joined by
        // a comma, for example "Brand,Model".
        if (resultCode == 101010) {
            txtBrandModel.setText(data.getStringExtra("selectCarTypeName") + ","
                    + data.getStringExtra("selectCarType2Name"));
        }
    }

    /**
     * Disables every direct child and makes it unclickable, then walks into nested layouts. The
     * insides of RegionDisSelectView, Spinner and ListView are left alone; only the outer view is
     * disabled.
     */
    public static void disableSubControls(ViewGroup viewGroup) {
        int len = viewGroup.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = viewGroup.getChildAt(i);
            v.setEnabled(false);
            v.setClickable(false);
            // Skipping here leaves the selector's inner controls untouched; its own setEditer call
            // handles locking.
            if (v instanceof RegionDisSelectView) {

                continue;
            } else {
                if (v instanceof ViewGroup) {
                    if (v instanceof Spinner) {
                        Spinner item = (Spinner) v;
                        item.setClickable(false);
                        item.setEnabled(false);
                    } else if (v instanceof ListView) {
                        ListView item = (ListView) v;
                        item.setClickable(false);
                        item.setEnabled(false);
                    } else {
                        // Recursion covers any nesting depth, one call per nested layout that is
                        // not a Spinner or ListView.
                        disableSubControls((ViewGroup) v);
                    }
                } else if (v instanceof EditText) {
                    EditText item = (EditText) v;
                    item.setEnabled(false);
                    item.setClickable(false);
                } else if (v instanceof Button) {
                    Button item = (Button) v;
                    item.setEnabled(false);
                } else if (v instanceof ImageView) {
                    ImageView item = (ImageView) v;
                }
            }
        }
    }
}
