/*
 * Collects a true name and an ID number, passes both to Usershimingre2 as the extras "name" and
 * "id", and then closes itself. submit checks the name first and then the ID, and stops at the
 * first empty one with a tip.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;

public class Usershimingre extends BaseActivity {
    private EditText name;
    private EditText id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usershimingre);

        name = (EditText) findViewById(R.id.mEtshiming_name);
        id = (EditText) findViewById(R.id.mEtshiming_id);
    }

    public void submit(View v) {
        if (!StringUtil.stringNotNull(name.getText().toString())) {
            showTip("请输入真实姓名");
            return;
        }
        if (!StringUtil.stringNotNull(id.getText().toString())) {
            showTip("请输入身份证号");
            return;
        }
        Intent intent = new Intent(this, Usershimingre2.class);
        intent.putExtra("name", name.getText().toString());
        intent.putExtra("id", id.getText().toString());
        // Calling finish after startActivity removes this screen from the back stack, so pressing
        // Back on the next screen skips it.
        startActivity(intent);
        finish();
    }
}
