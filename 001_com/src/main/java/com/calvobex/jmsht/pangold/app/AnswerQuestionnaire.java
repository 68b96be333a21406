/*
 * Builds a questionnaire screen at runtime from the single question record passed in the launching
 * intent's "ja" JSON, then posts the collected answers and shows the reward. onCreate reads the
 * record's index-aligned '#'-separated fields for question text, type code and options. For each
 * index it adds a single-choice group, a multi-choice list or a text field, and registers that
 * widget in a list for its kind. On submit, onClick walks those lists in a fixed order (all radio
 * groups, then all checkbox groups, then all text fields), so answers in the posted string are
 * grouped by kind, not by question order. getData posts that string, and the reward dialog's click
 * calls getData1, which stores the reply in Constant.evcode and closes the screen.
 */
package com.calvobex.jmsht.pangold.app;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.jmsht.pangold.base.BaseFragmentActivity;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.QaModel;
import com.calvobex.jmsht.pangold.util.AsyncHttpUtil;
import com.calvobex.jmsht.pangold.util.JsonCallBack;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionnaire extends BaseFragmentActivity implements View.OnClickListener {


    private Button btn_sub;

    private LinearLayout lly;
    private RadioGroup group;
    private CheckBox checkbox;

    private LinearLayout layout;

    private ImageView back, header;
    /**
     * QQuestion, Type and Answer are '#'-separated lists aligned by index: entry i of Type picks
     * the widget for question i, entry i of QQuestion is its label, and entry i of Answer holds
     * its options separated by '/'.
     */
    private String QQuestion;
    private String Type;
    private String Answer;
    private String EnterpriseID;
    private String TID;
    private String QID;
    private String ImgId;
    /**
     * Collects the 1-based tags of chosen radio buttons from the change listener and is reset to
     * "" after each getData call. The string that is actually submitted is built separately in
     * onClick.
     */
    private String answer;
    /**
     * Holds the raw question JSON from the intent at first; getData later overwrites it with the
     * server's reply message.
     */
    private String ja;
    private String advId, StationID;

    /**
     * The three lists are filled in creation order by the builder methods, and onClick reads them
     * in that same order to check and assemble the answers.
     */
    private List<EditText> edlist = new ArrayList<EditText>();
    private List<RadioGroup> radiolist = new ArrayList<RadioGroup>();
    /**
     * Holds one inner list per multi-choice question, with that question's checkboxes in display
     * order.
     */
    private List<List<CheckBox>> checkboxlist = new ArrayList<List<CheckBox>>();
    private TextView city, money, titlewt, DayLimit, titlesmill;
    private String name, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anzi_answerquestionnaire_layout);

        city = (TextView) findViewById(R.id.city);
        city.setText("" + Constant.city);

        layout = (LinearLayout) findViewById(R.id.layout_answer);

        btn_sub = (Button) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);

        // The "name" and "number" extras only fill the two title views.
        ja = getIntent().getStringExtra("ja");
        advId = getIntent().getStringExtra("advId");
        StationID = getIntent().getStringExtra("StationID");
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");

        answer = "";

        money = (TextView) findViewById(R.id.money);
        header = (ImageView) findViewById(R.id.header);
        DayLimit = (TextView) findViewById(R.id.money_limit);
        money.setText("今日收入 ￥" + Constant.Dayjifen);
        titlewt = (TextView) findViewById(R.id.titlewt);
        titlewt.setText(number);
        titlesmill = (TextView) findViewById(R.id.titlesmill);
        titlesmill.setText(name);

        DayLimit.setText("每日限额 ￥" + Constant.DayLimit);

        back = (ImageView) findViewById(org.opencv.R.id.back);
        back.setOnClickListener(this);

        // Only the first parsed record is used. On a JSONException the fields stay null and the
        // loop below has no Type to split.
        List<QaModel> modals = null;
        try {
            // The "Qa" value is wrapped in brackets so QaModel.getList can parse it as a JSON
            // array.
            modals = QaModel.getList("[" + new JSONObject(ja).getString("Qa") + "]");
            QQuestion = modals.get(0).getQQuestion();
            Type = modals.get(0).getType();
            Answer = modals.get(0).getAnswer();
            EnterpriseID = modals.get(0).getEnterpriseID();
            TID = modals.get(0).getTID();
            QID = modals.get(0).getQID();
            ImgId = modals.get(0).getImgId();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, Type "1#3#2" gives a radio group for question 0, a text field for question
        // 1 and a checkbox list for question 2. Any other code adds nothing for that index.
        for (int i = 0; i < Type.split("#").length; i++) {
            if (Type.split("#")[i].equals("1")) {
                layout.addView(radioGroup(i));
            }
            if (Type.split("#")[i].equals("2")) {
                layout.addView(checkBox(i));
            }
            if (Type.split("#")[i].equals("3")) {
                layout.addView(editText(i));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the header image from the shared Constant.hyl code. Each of the codes 119–125 and
        // 144–148 has its own drawable, and any other value leaves the header as it is.
        if (Constant.hyl.equalsIgnoreCase("119")) {
            header.setBackgroundResource(R.drawable.exp_icon_shishangfang);
        } else if (Constant.hyl.equalsIgnoreCase("120")) {
            header.setBackgroundResource(R.drawable.exp_icon_meishijie);
        } else if (Constant.hyl.equalsIgnoreCase("121")) {
            header.setBackgroundResource(R.drawable.exp_icon_wenxinju);
        } else if (Constant.hyl.equalsIgnoreCase("122")) {
            header.setBackgroundResource(R.drawable.exp_icon_mingchexing);
        } else if (Constant.hyl.equalsIgnoreCase("123")) {
            header.setBackgroundResource(R.drawable.exp_icon_jingpinlang);
        } else if (Constant.hyl.equalsIgnoreCase("124")) {
            header.setBackgroundResource(R.drawable.exp_icon_kangleguan);
        } else if (Constant.hyl.equalsIgnoreCase("125")) {
            header.setBackgroundResource(R.drawable.exp_icon_chuangyeyuan);
        } else if (Constant.hyl.equalsIgnoreCase("144")) {
            header.setBackgroundResource(R.drawable.exp_icon_yangshengyuan);
        } else if (Constant.hyl.equalsIgnoreCase("145")) {
            header.setBackgroundResource(R.drawable.exp_icon_caifugong);
        } else if (Constant.hyl.equalsIgnoreCase("146")) {
            header.setBackgroundResource(R.drawable.exp_icon_youyouzai);
        } else if (Constant.hyl.equalsIgnoreCase("147")) {
            header.setBackgroundResource(R.drawable.exp_icon_bianminting);
        } else if (Constant.hyl.equalsIgnoreCase("148")) {
            header.setBackgroundResource(R.drawable.exp_icon_huinongguan);
        }
    }

    /**
     * Builds single-choice question m from option string entry m. For example, "Yes/No" yields two
     * buttons tagged 1 and 2. The group is also kept in the group field, and each call overwrites
     * that field.
     */
    @SuppressLint("WrongConstant")
    private LinearLayout radioGroup(final int m) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("" + QQuestion.split("#")[m]);
        text.setTextColor(Color.BLACK);
        layout.addView(text);
        group = new RadioGroup(this);
        String ans = Answer.split("#")[m];
        for (int j = 0; j < ans.split("/").length; j++) {
            RadioButton rbut = new RadioButton(this);
            rbut.setText(ans.split("/")[j]);
            rbut.setTextColor(Color.BLACK);
            // Tags start at 1 here, while checkbox tags start at 0.
            rbut.setTag(j + 1);
            group.addView(rbut);
        }
        layout.addView(group);
        radiolist.add(group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change of selection appends the checked button's tag to answer. When there
                // is more than one radio question, a '/' follows each tag.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                answer = answer + rb.getTag();
                if (radiolist.size() > 1) {
                    answer = answer + "/";
                }
            }
        });
        return layout;
    }

    @SuppressLint("WrongConstant")
    private LinearLayout checkBox(final int m) {
        final LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        TextView text1 = new TextView(this);
        text1.setText("" + QQuestion.split("#")[m]);
        text1.setTextColor(Color.BLACK);
        lay.addView(text1);
        String ans = Answer.split("#")[m];
        List<CheckBox> list = new ArrayList<CheckBox>();
        for (int j = 0; j < ans.split("/").length; j++) {
            checkbox = new CheckBox(this);
            checkbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            checkbox.setText("" + ans.split("/")[j]);
            checkbox.setTag(j);
            checkbox.setGravity(Gravity.LEFT);
            lay.addView(checkbox);
            list.add(checkbox);
        }
        checkboxlist.add(list);
        return lay;
    }

    @SuppressLint("WrongConstant")
    private LinearLayout editText(int m) {
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        TextView text1 = new TextView(this);
        text1.setText("" + QQuestion.split("#")[m]);
        text1.setTextColor(Color.BLACK);
        lay.addView(text1);
        EditText ed = new EditText(this);
        ed.setTextColor(Color.BLACK);
        ed.setBackgroundResource(R.drawable.classification_bg);
        ed.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lay.addView(ed);
        edlist.add(ed);
        return lay;
    }

    /**
     * Posts the session id, advId, stationId and the answer string a to urll, then shows a reward
     * dialog built from the reply message.
     */
    private void getData(String urll, String a) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("DiySessionId", SysConstant.sessionId);
        params.put("advId", advId);
        params.put("stationId", StationID);
        params.put("answer", a);
        Log.d("问卷url" + urll, "getData: " + params);
        AsyncHttpUtil.getInstance().post(urll, params, new JsonCallBack() {
            @Override
            public void onCallBack(JSONObject jsonObject) {
                super.onCallBack(jsonObject);
                Log.d("问卷url", "getData: " + jsonObject);
                try {

                    // The message is expected to read "提交成功，您获得了<amount>Ev币". Stripping the prefix
                    // and suffix leaves the amount, so "…5.5Ev币" gives 5.5 and the dialog shows
                    // "5.5元".
                    ja = jsonObject.getString("message");
                    Double mon = 0.00;
                    try {
                        mon = Double.parseDouble(ja.replaceAll("提交成功，您获得了", "").replaceAll("Ev币", ""));
                    } catch (Exception e) {
                        Log.d("问卷url", "cuowu2: ");
                    }
                    showDialogHongbao("恭喜您，获得了", mon + "元", new BaseActivity.onDialogClick() {
                        @Override
                        public void onClick() {
                            getData1(Constant.ShowEv);
                        }
                    });
                } catch (JSONException e) {
                    Log.d("问卷url", "cuowu1: ");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        // Runs once post returns, not inside the callback.
        answer = "";
    }

    /**
     * Posts only the session id to url. On a parsed reply it stores the message in Constant.evcode
     * and sets Constant.returns to 0, while the back key sets it to 1. Every callback path,
     * onFinish included, closes the screen.
     */
    private void getData1(String url) {
        Map<String, Object> params1 = new HashMap<String, Object>();
        params1.put("DiySessionId", SysConstant.sessionId);

        AsyncHttpUtil.getInstance().post(url, params1, new JsonCallBack() {
            @Override
            public void onCallBack(JSONObject jsonObject) {
                super.onCallBack(jsonObject);
                try {
                    Constant.evcode = jsonObject.getString("message");

                    Constant.returns = 0;
                    AnswerQuestionnaire.this.finish();
                } catch (JSONException e) {
                    AnswerQuestionnaire.this.finish();
                    // The text is set on the money view after finish has been requested.
                    money.setText("0.00");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                AnswerQuestionnaire.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AnswerQuestionnaire.this.finish();
            }
        });
    }

    /**
     * Returns the child whose id equals the group's checked id. It returns null when the group is
     * empty or nothing is checked, because then no child id matches.
     */
    private RadioButton getCheckButton(RadioGroup group1) {
        if (group1.getChildCount() > 0) {
            for (int i = 0; i < group1.getChildCount(); i++) {
                if (group1.getChildAt(i).getId() == group1.getCheckedRadioButtonId()) {
                    return (RadioButton) group1.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the checked boxes in display order, or an empty list for null or empty input.
     */
    private List<CheckBox> getCheckListBox(List<CheckBox> boxList) {
        List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
        if (boxList != null && boxList.size() > 0) {
            for (CheckBox checkBox : boxList) {
                if (checkBox.isChecked()) {
                    checkBoxes.add(checkBox);
                }
            }
        }
        return checkBoxes;
    }

    /**
     * Counts '#' characters by splitting the string into single-character pieces, so "a#b#" gives
     * 2.
     */
    private int getJinghaoCount(String s) {
        String[] ss = s.split("");
        int n = 0;
        for (int i = 0; i < ss.length; i++) {
            if (ss[i].equals("#")) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case org.opencv.R.id.back:
                AnswerQuestionnaire.this.finish();
                break;
            case R.id.btn_sub:
                // The answer string is built as radio texts first, then checkbox groups, then text
                // fields, each followed by '#'. For example, "Yes", boxes A and C, and text "ok"
                // give "Yes#A/C/#ok#".
                String an = "";
                for (int i = 0; i < radiolist.size(); i++) {
                    RadioButton rb = getCheckButton(radiolist.get(i));
                    if (rb == null) {
                        Toast.makeText(this, "您还没有选择问题答案！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    an = an + rb.getText() + "#";
                }
                // chflag is reset for each checkbox group, so any group with no ticked box stops
                // the submit with a toast.
                boolean chflag = false;
                for (int i = 0; i < checkboxlist.size(); i++) {
                    List<CheckBox> boxes = checkboxlist.get(i);
                    List<CheckBox> checkBoxes = getCheckListBox(boxes);
                    chflag = false;
                    for (CheckBox checkBox : checkBoxes) {
                        an = an + checkBox.getText().toString() + "/";
                        chflag = true;
                    }
                    an = an + "#";
                    if (!chflag) {
                        Toast.makeText(this, "您还没有选择问题答案！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                for (int i = 0; i < edlist.size(); i++) {
                    String edda = edlist.get(i).getText().toString();
                    // An empty field stops the loop, and the check below refuses the submit.
                    if (StringUtil.stringNotNull(edda)) {
                        chflag = true;
                        an = an + edda + "#";
                    } else {
                        chflag = false;
                        break;
                    }
                }
                // The text check only applies when text fields exist. With none, chflag may still
                // hold the checkbox result, but it is not consulted.
                if (edlist.size() > 0) {
                    if (!chflag) {
                        Toast.makeText(this, "您还没有填写答案！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                System.out.println(an);
                getData(Constant.SubmitQa, an);
                break;
            default:
                break;
        }
    }

    /**
     * A back key-down sets Constant.returns to 1, closes the screen and consumes the event. All
     * other events, including the matching key-up, go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Constant.returns = 1;
            AnswerQuestionnaire.this.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
