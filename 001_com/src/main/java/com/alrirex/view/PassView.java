/*
 * Collects a six-digit payment password from an on-screen keypad and shows each digit as a dot.
 * Each grid tap goes through onKey, which edits the shared password buffer, redraws all six cells
 * and fires the finish callback when the sixth digit arrives. Callers then read the digits with
 * getStrPassword and can reset them with setEmpeyText.
 */
package com.alrirex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.app.R;

/**
 * 6 位数字支付密码输入：标题、账户信息、6 个密码格和数字键盘。输入满 6 位时调用 OnPasswordInputFinish.inputFinish()，
 * getStrPassword() 取得输入的密码。type 2 为设置支付密码，其余为输入支付密码。
 */
public class PassView extends RelativeLayout {

	/**
	 * Twelve cells fill the keypad grid in order; the empty cell at index 9 is ignored by onKey
	 * because its length is 0, and the last cell deletes.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };

	private TextView[] tvList = new TextView[6];
	private StringBuilder password = new StringBuilder();
	private OnPasswordInputFinish onFinish;

	public PassView(Context context, int type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.public_pass_view, this);
		((TextView) view.findViewById(R.id.pay_title)).setText(type == 2 ? "设置支付密码" : "请输入支付密码");
		int[] ids = { R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6 };
		for (int i = 0; i < ids.length; i++) {
			tvList[i] = (TextView) view.findViewById(ids[i]);
		}
		GridView keyboard = (GridView) view.findViewById(R.id.gv_keybord);
		keyboard.setAdapter(new ArrayAdapter<String>(context, R.layout.public_pass_key, KEYS));
		keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onKey(KEYS[position]);
			}
		});
	}

	/**
	 * A key that changes nothing, such as the blank cell or a seventh digit, returns early so the
	 * cells are not redrawn and the callback is not fired again.
	 */
	private void onKey(String key) {
		if (key.equals("删除")) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (key.length() > 0 && password.length() < 6) {
			password.append(key);
		} else {
			return;
		}
		for (int i = 0; i < tvList.length; i++) {
			tvList[i].setText(i < password.length() ? "●" : "");
		}
		// This fires on every append that reaches six digits, so deleting one digit and typing
		// another calls inputFinish a second time.
		if (password.length() == 6 && onFinish != null) {
			onFinish.inputFinish();
		}
	}

	/**
	 * 设置输入完成监听
	 */
	public void setOnFinishInput(OnPasswordInputFinish pass) {
		this.onFinish = pass;
	}

	/**
	 * 输入的密码
	 */
	public String getStrPassword() {
		return password.toString();
	}

	/**
	 * 清空已输入的密码
	 */
	public void setEmpeyText() {
		// Clearing does not notify the finish listener; the next six taps are needed to trigger it
		// again.
		password.setLength(0);
		for (TextView tv : tvList) {
			tv.setText("");
		}
	}
}
