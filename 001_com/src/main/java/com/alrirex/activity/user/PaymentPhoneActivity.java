/*
 * Shows a phone top-up screen with a number field that can be filled from a contact picker and a
 * grid of eight fixed amounts. Each amount has a face value and a sale price, and one cell at a
 * time is highlighted. onCreate builds the list and hands it to MyGridViewAdpter; on a cell click
 * it tells the adapter the new position, which redraws the grid. Separately, wait toggles the
 * background of views tagged "1" to "8", each with its own flag.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.SelectContactsActivity;
import com.alrirex.app.R;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentPhoneActivity extends BaseActivity {
    private DrawableEditText phoneNumView;
    private MyGridView gridView;
    /**
     * One flag per tag "1" to "8"; true means that view currently shows the thin blue background.
     */
    private boolean payFlag1 = false, payFlag2 = false, payFlag3 = false, payFlag4 = false, payFlag5 = false, payFlag6 = false, payFlag7 = false, payFlag8 = false;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_phone_layout);
        // Kept as a field so onActivityResult can write the picked number into it.
        phoneNumView = (DrawableEditText) findViewById(R.id.phone_num);
        gridView = (MyGridView) findViewById(R.id.gridview);
        // Each row map needs "number" and "discount" keys, which getView reads.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("number", "10元");
        hashMap.put("discount", "售价：9.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "20元");
        hashMap.put("discount", "售价：19.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "30元");
        hashMap.put("discount", "售价：29.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "50元");
        hashMap.put("discount", "售价：49.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "100元");
        hashMap.put("discount", "售价：99.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "200元");
        hashMap.put("discount", "售价：199.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "300元");
        hashMap.put("discount", "售价：299.98元");
        list.add(hashMap);
        hashMap = new HashMap<String, String>();
        hashMap.put("number", "500元");
        hashMap.put("discount", "售价：499.98元");
        list.add(hashMap);
        // Starting position 0 highlights the first amount before any click.
        final MyGridViewAdpter adpter = new MyGridViewAdpter(list, 0);
        gridView.setAdapter(adpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click's position parameter hides the activity field of the same name; only
                // the adapter's selection changes.
                adpter.setPosition(position);
            }

        });
    }
    public void SelectContactsActivity(View view){
        Intent intent = new Intent(PaymentPhoneActivity.this, SelectContactsActivity.class);
        // Request code 100 is sent, but onActivityResult checks only the result code.
        startActivityForResult(intent, 100);
    }
    public void wait(View view){
        // The clicked view must carry a string tag; tags outside "1" to "8" change nothing. For
        // example, the first click on tag "3" finds payFlag3 false, so it sets the thin blue shape
        // and the flag to true; a second click sets deep blue and false again.
        if(view.getTag().equals("1")){
            if(payFlag1 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag1 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag1 = true;
            }
        }else if(view.getTag().equals("2")){
            if(payFlag2 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag2 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag2 = true;
            }
        }else if(view.getTag().equals("3")){
            if(payFlag3 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag3 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag3 = true;
            }
        }else if(view.getTag().equals("4")){
            if(payFlag4 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag4 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag4 = true;
            }
        }else if(view.getTag().equals("5")){
            if(payFlag5 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag5 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag5 = true;
            }
        }else if(view.getTag().equals("6")){
            if(payFlag6 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag6 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag6 = true;
            }
        }else if(view.getTag().equals("7")){
            if(payFlag7 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag7 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag7 = true;
            }
        }else if(view.getTag().equals("8")){
            if(payFlag8 == true){
                view.setBackgroundResource(R.drawable.login_deep_blue_shape);
                payFlag8 = false;
            }else{
                view.setBackgroundResource(R.drawable.login_thin_blue_shape);
                payFlag8 = true;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //所返回的结果码
        if (resultCode == 10019) {
            String phone = data.getStringExtra("phone");
            phoneNumView.setText(phone);
        }

    }
    /**
     * Single-selection adapter: position holds the highlighted index, and every getView call
     * compares against it.
     */
    class MyGridViewAdpter extends BaseAdapter {
        // 填充数据的list
        List<HashMap<String, String>> list;
        // 当前选中的位置
        int position = 0;

        public void setPosition(int position) {
            this.position = position;
            // notifyDataSetChanged makes the grid call getView again, which moves the highlight to
            // the new cell.
            notifyDataSetChanged();
        }

        // 构造器
        public MyGridViewAdpter(List<HashMap<String, String>> list, int position) {

            this.list = list;
            this.position = position;
        }

        @Override
        public int getCount() {

            // The count, eight here, is the size of the list built in onCreate.
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            // No item objects are returned; getView reads rows from list by index instead.
            return null;
        }

        @Override
        public long getItemId(int position) {

            // All rows report id 0; the click listener uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView为null的时候初始化convertView。
            ViewHolder viewHolder = null;
            // A new cell inflates its layout once and keeps its two TextViews in a ViewHolder
            // stored as the view's tag; recycled cells reuse that holder instead of looking the
            // views up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(PaymentPhoneActivity.this).inflate(R.layout.chongzhi_huafei,null);
                viewHolder.number = (TextView) convertView.findViewById(R.id.number);
                viewHolder.discount = (TextView) convertView.findViewById(R.id.discount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.number.setText(list.get(position).get("number").toString());
            viewHolder.discount.setText(list.get(position).get("discount").toString());
            // Both branches set a background because a recycled cell may still carry the highlight
            // from the cell it showed before; with position 2 selected, only the 30 cell gets the
            // thin blue shape.
            if (this.position == position) {
                convertView.setBackgroundResource(R.drawable.login_thin_blue_shape);
            } else {
                convertView.setBackgroundResource(R.drawable.login_deep_blue_shape);
            }
            return convertView;
        }

        class ViewHolder {
            /**
             * Holds the face-value and sale-price labels of one cell.
             */
            private TextView number, discount;
        }
    }
}
