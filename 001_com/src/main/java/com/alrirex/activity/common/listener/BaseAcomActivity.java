/*
 * Provides a base activity with shared UI helpers for its subclasses: WebView loading, text
 * setters, date and time pickers, wait spinners, confirm, "remember my choice" and list-selection
 * dialogs, toasts, image picking and status-bar styling. Several features share state through
 * fields. waitDialog is shared by the three wait methods and their Handlers, `dialog` is read at
 * click time by the buttons of the confirm and select dialogs, and startCalendar seeds both
 * pickers. Image picking is a round trip: showSelectPic starts the camera screen or the gallery,
 * onActivityResult resolves a file path, may pass it through CropImageActivity, and then hands the
 * result to the overridable onSetSelectImage hooks.
 */
package com.alrirex.activity.common.listener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alrirex.activity.common.IBaseMethod;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.util.CropImageActivity;
import com.alrirex.activity.util.UseCameraActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.ImageTools;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint's API-level check is switched off for the whole class; most dialog builders pick their
 * themed constructor behind an SDK_INT check instead.
 */
@SuppressLint("NewApi")
public class BaseAcomActivity extends AppCompatActivity implements IResultCode, IBaseMethod {

    /**
     * webview
     */
    protected WebView webView = null;
    // 选择系统图片
    private static final int REQUEST_CHOOSE_PICTURE = 1;
    // 拍照
    private static final int REQUEST_TAKE_PICTURE = 0;
    /**
     * Holds the dialog built by showDialogForClick, so that its cancel listener can dismiss it and
     * clear the reference before finishing the activity.
     */
    AlertDialog dialogForClick;
    /**
     * Holds the help dialog from showDialogTips; its close button dismisses whatever this field
     * refers to when clicked.
     */
    Dialog dialogs;
    /**
     * Set only in the first branch of onActivityResult (the result-code check before RESULT_OK),
     * together with selectPath and selectedUri.
     */
    File fileHead;
    public TextView txtTip = null;
    /**
     * 开始时间
     */
    Calendar startCalendar = Calendar.getInstance();

    /**
     * The hour and minute are 24-hour values, and the date string is zero-padded as "HH:mm" (for
     * example 9 and 5 give "09:05").
     */
    public interface OnTimeSelected {
        public void onSelect(int hour, int minute, String date);
    }

    /**
     * The month is one-based and the date string is year-month-day with no zero padding, so the
     * fifth of March ends in "-3-5".
     */
    public interface OnDateSelected {
        public void onSelect(int year, int month, int day, String date);
    }

    /**
     * When a listener is set, onKeyDown calls back() for the back key and skips the activity's
     * default back handling.
     */
    public interface OnBackListener {
        public void back();
    }

    /**
     * 加载指定url
     *
     * @param webView
     * @param content url
     */
    public void showWebViewByUrl(WebView webView, String content) {
        // Configures the WebView passed in, not the webView field, so callJavaScript reaches this
        // page only if the caller also assigned that field.
        WebSettings webSettings = webView.getSettings();

        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        // Zoom stays off here, while showWebView turns both zoom flags on.
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // LOAD_NO_CACHE makes every load go past the HTTP cache, so repeated calls always refetch
        // the page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 取消缓存机制
        // The string goes straight to loadUrl, so any scheme that loadUrl accepts works here,
        // including "javascript:" as used by callJavaScript.
        webView.loadUrl(content);
    }

    /**
     * 显示html内容，修复webView一张图片撑开一屏问题
     */
    public void showWebView(WebView webView,String position){
        // The parameter named position is an HTML fragment. It is wrapped in a full UTF-8 document
        // and followed by a script that sets every img to width 100% and height auto, so one large
        // image cannot stretch wider than the screen.
        try {
            String data = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"><title>Android WebView</title></head><body>"
                    + position + "</body></html>";

            // 图片宽度自适应
            String txtScript = "<script>var screenWidth="+(ToolUtil.getScreentWidth(this)-20)+";" +
                    "var imgs = document.getElementsByTagName(\"img\");" +
                    "for(var i=0;i<imgs.length;i++){" +
                    "imgs[i].style.width='100%';imgs[i].style.height='auto';" +
                    "}" +
                    "</script>";
            // The script comes after the markup, so by the time it runs, getElementsByTagName
            // already sees every image in the fragment.
            position = data+txtScript;
        } catch (Exception e) {
        }
        // Unlike showWebViewByUrl, this page may zoom, read file and content URIs, and load images
        // automatically.
        WebSettings webSettings = webView.getSettings();

        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以访问文件
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);


        // "about:Tabs" is only the base URL that relative links in the fragment resolve against;
        // no history URL is recorded.
        webView.loadDataWithBaseURL("about:Tabs",
                position, "text/html", "utf-8", null);
        // A new WebViewClient and WebChromeClient are installed on each call, replacing any set
        // earlier on this WebView; the chrome client gets this activity.
        webView.setWebViewClient(new NewsWebViewClient());

        webView.setWebChromeClient(new AlerWebViewClient(this));
    }



    /**
     * When StringUtil.stringNotNull rejects the value, the view is cleared. Otherwise every "null"
     * substring is removed first, so "null 5" shows " 5". A missing view or a non-TextView id is
     * printed and swallowed.
     */
    public void setTextView(int id, String value) {
        try {
            if (StringUtil.stringNotNull(value)) {
                value = value.replaceAll("null", "");
                ((TextView) findViewById(id)).setText(value);

            } else {
                ((TextView) findViewById(id)).setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color argument is a color resource id, resolved through getResources; any failure, such
     * as a bad id, is ignored silently.
     */
    public void setTextColor(int id, int color) {
        try {
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(color));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the root view of the layout given to setContentView, meaning the first child of
     * android.R.id.content, or null if nothing has been set yet.
     */
    public View getContentView() {
        FrameLayout content = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    /**
     * Same lookup as getTextView(int), but inside the given view, which is needed for inflated
     * dialog layouts that are not part of the activity's hierarchy.
     */
    public TextView getTextView(int id, View view) {
        return (TextView) view.findViewById(id);
    }

    /**
     * Same "null"-stripping rules as setTextView(int, String), searching the given view;
     * showDialog uses it to fill its inflated layout before the dialog is shown.
     */
    public void setTextView(int id, String value, View view) {
        try {
            if (StringUtil.stringNotNull(value)) {
                value = value.replaceAll("null", "");
                ((TextView) view.findViewById(id)).setText(value);

            } else {
                ((TextView) view.findViewById(id)).setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decor view takes focus first, and then the target view requests it; any exception, such
     * as a null view, is ignored.
     */
    public void requestFocus(View view) {
        try {
            getWindow().getDecorView().requestFocus();
            view.requestFocus();
        } catch (Exception e) {

        }
    }

    /**
     * 执行js方法
     *
     * @param js
     */
    public void callJavaScript(String js) {
        // Does nothing unless the webView field is set. For example, "init()" becomes the URL
        // "javascript:init();".
        if (webView != null) {
            webView.loadUrl("javascript:" + js + ";");
        }
    }

    /**
     * 获取当前登录用户
     *
     * @return
     */
    public Map<String, String> getCurrentUser() {
        // Reads the JSON stored under "userInfoKey" through DataUtil and turns it into a map with
        // ToolUtil.jsonToMap.
        String userInfo = DataUtil.getString(this, "userInfoKey");
        return ToolUtil.jsonToMap(userInfo);
    }

    /**
     * 显示日期选择对话框，currentDate格式为 年-月-日
     */
    public void showDatePickerDialog(String currentDate,
                                     final OnDateSelected onDateSelected) {
        // Expects year-month-day with '-' separators. For the parts year, 3 and 7, the picker
        // opens at day 7 of the month with zero-based index 2, because Calendar months start at 0.
        int startYear = 0;
        int startMonth = 0;
        int startDay = 0;
        try {
            startYear = Integer.parseInt(currentDate.split("-")[0]);
            startMonth = Integer.parseInt(currentDate.split("-")[1]);
        } catch (Exception e) {
            // If the year or month cannot be read (null, no '-', or non-numeric), the picker opens
            // on today instead. Calendar.MONTH is already zero-based, which matches what the int
            // overload expects.
            Calendar today = Calendar.getInstance();
            showDatePickerDialog(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), onDateSelected);
            return;
        }
        try {
            startDay = Integer.parseInt(currentDate.split("-")[2]);
            // The one-based month from the string is converted to Calendar's zero-based month
            // here, after the day has parsed.
            startMonth = startMonth - 1;
        } catch (Exception e) {
        }
        showDatePickerDialog(startYear, startMonth, startDay, onDateSelected);
    }

    /**
     * Takes a zero-based month and writes the values into the shared startCalendar, which the time
     * picker also uses; hour and minute are left untouched.
     */
    public void showDatePickerDialog(int startYear, int startMonth,
                                     int startDay, final OnDateSelected onDateSelected) {
        startCalendar.set(Calendar.YEAR, startYear);
        startCalendar.set(Calendar.MONTH, startMonth);
        startCalendar.set(Calendar.DAY_OF_MONTH, startDay);
        // The dialog's initial values are read back from startCalendar, so lenient Calendar
        // rolling applies first: month 12 opens as month 0 of the following year.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (onDateSelected != null) {
                            // monthOfYear from the platform is zero-based, so 1 is added for both
                            // the month argument and the date string.
                            onDateSelected.onSelect(year, monthOfYear + 1,
                                    dayOfMonth, year + "-" + (monthOfYear + 1)
                                            + "-" + dayOfMonth);
                        }
                        // The chosen date is written back into startCalendar, so the shared
                        // calendar holds the last selection.
                        startCalendar.set(Calendar.YEAR, year);
                        startCalendar.set(Calendar.MONTH, monthOfYear);
                        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                }, startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Splits on '-' or ':', so "08:30" gives hour 8 and minute 30. If "9" has no second part, the
     * hour stays 9 and the minute is 0; a null or non-numeric string gives 0:00.
     */
    public void showTimePickerDialog(String currentDate,
                                     final OnTimeSelected onTimeSelected) {
        int startHour = 0;
        int startmin = 0;
        try {
            startHour = Integer.parseInt(currentDate.split("[-:]")[0]);
            startmin = Integer.parseInt(currentDate.split("[-:]")[1]);
        } catch (Exception e) {
        }
        showTimePickerDialog(startHour, startmin, onTimeSelected);
    }

    public void showTimePickerDialog(int startHour, int startMinute,
                                     final OnTimeSelected onTimeSelected) {
        // Calendar is lenient here too, so minute 75 is read back as 15 with the hour moved on by
        // one.
        startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        startCalendar.set(Calendar.MINUTE, startMinute);

        // The final true argument shows a 24-hour picker, which matches the HOUR_OF_DAY values
        // used throughout.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Both parts are zero-padded below 10, so the callback string is always
                        // two digits, a colon, and two digits.
                        String hour = hourOfDay + "";
                        if (hourOfDay < 10) {// 小于10前面补0
                            hour = "0" + hourOfDay;
                        }

                        String min = minute + "";
                        if (minute < 10) {// 小于10前面补0
                            min = "0" + minute;
                        }

                        if (onTimeSelected != null) {
                            onTimeSelected.onSelect(hourOfDay, minute, hour
                                    + ":" + min);
                        }

                        startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startCalendar.set(Calendar.MINUTE, minute);
                    }
                }, startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Dismissal is posted to a Handler created with the activity, so this may be called from a
     * worker thread while the dialog is still touched only on the thread that owns it.
     */
    public void hideWaitDialog() {
        waitCustHandler1.sendEmptyMessage(0);
    }

    /**
     * Clears waitDialog after dismissing it, so the next showWait call builds a fresh dialog.
     * Unlike waitHandler, it cancels no task.
     */
    Handler waitCustHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    };

    /**
     * If a wait dialog is already showing, waitCustTask is cancelled and the dialog is reused with
     * the new text. Otherwise a spinner is built that the back key can cancel but an outside touch
     * cannot. Errors while showing are swallowed, and the dialog is returned either way.
     */
    public Dialog showWaitDialog(String text) {
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                try {
                    if (waitCustTask != null && !waitCustTask.isCancelled()) {
                        waitCustTask.cancel();
                    }
                } catch (Exception e) {
                }
                waitDialog.setMessage(text);
            } else {
                // The two-argument ProgressDialog constructor is used only from API 11 on; older
                // systems get the default theme.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    waitDialog = new ProgressDialog(this, 3);
                } else {
                    waitDialog = new ProgressDialog(this);
                }
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(true);

                waitDialog.setMessage(text);
                waitDialog.setCanceledOnTouchOutside(false);
                try {
                    waitDialog.show();
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    /**
     * 对话框布局 监听方法 从左自右 按钮顺序
     */
    public interface onDialogClick {
        public void onClick();
    }

    /**
     * The "确定" button runs click when it is non-null. The "取消" button has no listener, so it only
     * closes the dialog through AlertDialog's default button behaviour.
     */
    public void showDialog(String title, View view, final onDialogClick click) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null)
                    click.onClick();
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shows a view with no title or buttons and returns the dialog, so the caller is responsible
     * for dismissing it.
     */
    public Dialog showDialog(View view) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        return builder.show();
    }

    /**
     * Builds but does not show the dialog; the caller must call show(). The view is laid out
     * full-width at the bottom of the screen, with its height wrapped, and closes on an outside
     * touch or the back key.
     */
    public Dialog initDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * The theme resource given by the caller is passed to the builder.
     */
    public Dialog showDialog(View view, int theme) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, theme);
        } else {
            builder = new AlertDialog.Builder(this, theme);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        return builder.show();
    }

    /**
     * A plain message box whose single button only dismisses it.
     */
    public void showDialog(String title, String content) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.show();
    }

    /**
     * 提示对话框，取消时关闭当前页面
     */
    public void showDialogForClick(String title, String content, final onDialogClick dialogClick) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogClick.onClick();
            }

        });

        // Kept in a field so that the cancel listener can dismiss the dialog and drop the
        // reference before calling finish().
        dialogForClick = builder.show();

        dialogForClick.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogForClick.dismiss();
                dialogForClick = null;
                finish();
            }
        });
    }

    /**
     * 确认对话框
     *
     * @param title
     * @param content
     */
    public void showDialog(String title, String content, final onDialogClick click) {
        // Passing null labels keeps the button texts from the layout. Only the left button runs
        // click; the right one just closes the dialog.
        showDialog(title, content, null, null, click, null);
    }

    /**
     * 包含左右两个按钮的对话框
     *
     * @param title
     * @param content
     * @param leftText
     * @param rightText
     * @param click
     */
    public void showDialogByText(String title, String content, String leftText, String rightText, final onDialogClick click) {
        // The labels are applied only when both pass StringUtil.stringNotNull; if either is blank,
        // both buttons keep their layout text.
        showDialog(title, content, leftText, rightText, click, null);
    }

    /**
     * 自定义布局的确认对话框
     *
     * @param title
     * @param content
     * @param click
     */
    public void showDialog(final String title, final String content, final String leftText, final String rightText, final onDialogClick click, final onDialogClick cancelClick) {

        // Inflates the shared confirm layout. In this overload, btnLeft runs click and btnRight
        // runs cancelClick.
        View view = getLayoutInflater().inflate(R.layout.public_dialog_confirm, null);

        setTextView(R.id.txtContent, content, view);

        if (StringUtil.stringNotNull(leftText) && StringUtil.stringNotNull(rightText)) {
            ((Button) view.findViewById(R.id.btnLeft)).setText(leftText);
            ((Button) view.findViewById(R.id.btnRight)).setText(rightText);
        }

        view.findViewById(R.id.btnLeft).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the shared `dialog` field at click time. That field is assigned
                        // below by builder.show(), and showSelectDialog also assigns it, so the
                        // listener dismisses whichever dialog was stored last.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (click != null)
                            click.onClick();
                    }
                });

        view.findViewById(R.id.btnRight).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (cancelClick != null)
                            cancelClick.onClick();
                    }
                });
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        // Stored after show() returns; the button listeners above can only fire after this
        // assignment.
        dialog = builder.show();


        //去除对话框背景 最外层

        try {
            // Climbs two levels above the layout's contentDialog view inside the window and makes
            // that container transparent, so only the layout's own background is visible. If the
            // lookup fails, the default look stays.
            View top = (View) dialog.getWindow().getDecorView().findViewById(
                    R.id.contentDialog).getParent().getParent();

            top.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } catch (Exception e) {
        }

    }


    /**
     * The checkbox of the most recent "remember" dialog; it is reset to null on each call so that
     * a dialog without remember text never reads an old checkbox.
     */
    CheckBox ckRemberSelect = null;

    /**
     * @param title
     * @param rememberText 显示提示文字 当为空是 默认不显示
     * @param click
     */
    public void showDialog(String title, String positiveText, String nagativeText, String rememberText, final onDialogClick click) {
        // The key joins the activity's class name and the title, so each activity and title pair
        // is remembered separately. A missing key reads as true (show the dialog); once it is
        // stored as false, the method returns at once and click is never called.
        final String remberKey = this.getClass().getName() + title;

        if (!DataUtil.getBoolean(this, remberKey, true))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setTitle(title);
        ckRemberSelect = null;
        // Only null hides the checkbox; an empty string still shows it with no description.
        if (rememberText != null) {
            View v = LayoutInflater.from(this).inflate(R.layout.public_rember_selected, null);
            ckRemberSelect = (CheckBox) v.findViewById(R.id.ckRemberSelect);
            ((TextView) v.findViewById(R.id.txtDesc)).setText(rememberText);
            builder.setView(v);
        }

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing either button while the box is checked stores false, so declining with
                // the box checked also suppresses the dialog from then on. Only the positive
                // button runs click.
                if (ckRemberSelect != null && ckRemberSelect.isChecked()) {
                    DataUtil.putBoolean(BaseAcomActivity.this, remberKey, false);
                }
                if (click != null)
                    click.onClick();
            }
        });

        builder.setNegativeButton(nagativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ckRemberSelect != null && ckRemberSelect.isChecked()) {
                    DataUtil.putBoolean(BaseAcomActivity.this, remberKey, false);
                }
            }
        });

        builder.show();
    }

    /**
     * The one spinner shared by showWaitDialog, showWaitTranslate and showWaitTranslateNew, and by
     * the Handlers that hide it; at most one wait dialog exists at a time.
     */
    ProgressDialog waitDialog = null;
    /**
     * The platform AsyncTask for showWaitTranslate; waitCustTask holds the project's own AsyncTask
     * type.
     */
    android.os.AsyncTask waitTask = null;

    /**
     * If a dialog is already showing, the previous task is cancelled without interrupting its
     * thread, and the new task and text take over. Otherwise a new dialog is built. Because its
     * cancel listener reads the waitTask field, cancelling always interrupts the most recently
     * registered task.
     */
    public Dialog showWaitTranslate(String text, final android.os.AsyncTask task) {
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                if (waitTask != null && !waitTask.isCancelled()) {
                    waitTask.cancel(false);
                }
            } catch (Exception e) {
            }
            waitTask = task;
            waitDialog.setMessage(text);
        } else {
            waitTask = task;

            if (android.os.Build.VERSION.SDK_INT >= 11) {
                waitDialog = new ProgressDialog(this, 3);
            } else {
                waitDialog = new ProgressDialog(this);
            }

            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitDialog.setCancelable(true);

            waitDialog.setMessage(text);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    System.out.println("已取消加载数据");
                    if (waitTask != null) {
                        waitTask.cancel(true);
                    }
                }
            });
            try {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                waitDialog.show();
            } catch (Exception e) {
            }


        }

        return waitDialog;
    }

    @Override
    public void hideWait() {
        // Posts to waitHandler. It dismisses and clears the dialog and also cancels waitTask if
        // that task is not already cancelled; cancelling a task that has already finished has no
        // effect.
        waitHandler.sendEmptyMessage(0);
    }

    Handler waitHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;


                    if (waitTask != null && !waitTask.isCancelled())
                        waitTask.cancel(false);

                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    };

    Handler waitCustHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.hide();
                    waitDialog = null;

                    if (waitCustTask != null && !waitCustTask.isCancelled())
                        waitCustTask.cancel();

                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    };

    /**
     * 异步任务
     */
    AsyncTask waitCustTask;

    /**
     * When a dialog is already showing, only waitTask is cancelled and the message changed; the
     * task passed in is not stored on this path. A new dialog stores the task in waitCustTask, and
     * cancelling the dialog cancels waitCustTask whenever a non-null task was passed.
     */
    public Dialog showWaitTranslateNew(String text, final AsyncTask task) {
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                try {
                    if (waitTask != null && !waitTask.isCancelled()) {
                        waitTask.cancel(false);
                    }
                } catch (Exception e) {
                }
                waitDialog.setMessage(text);
            } else {

				waitCustTask = task;
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    waitDialog = new ProgressDialog(this, 3);
                } else {
                    waitDialog = new ProgressDialog(this);
                }
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(true);

                waitDialog.setMessage(text);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        System.out.println("已取消加载数据");
                        if (task != null) {
                            waitCustTask.cancel();
                        }
                    }
                });
                try {
                    waitDialog.show();
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    /**
     * A single Toast is reused, so a new tip replaces the text of the current one instead of
     * queueing behind it.
     */
    Toast toast = null;

    /**
     * 全局提示
     */
    @Override
    public void showTip(final String text) {
        try {
            String value = text;
            // The cheap contains("br") test skips the three regex replacements for most texts.
            if (StringUtil.stringNotNull(value) && value.contains("br")) {
                value = value.replaceAll("<br>", "\r\n").replaceAll("<br/>", "\r\n").replaceAll("<br />", "\r\n");
            }
            int t = 1000;
            if (value.length() >= 30) {
                t = 3000;
            } else if (value.length() >= 20) {
                t = 1500;
            } else if (value.length() >= 13) {
                t = 2000;
            } else if (value.length() >= 10) {
                t = 2000;
            } else {
                t = 1000;
            }
            int duration = t >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

            if (toast == null) {
                System.out.println("text：" + value);
                toast = Toast.makeText(BaseAcomActivity.this, value, duration);
            } else {
                System.out.println("text：" + value);
                toast.setText(value);
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
        }

    }


    private OnBackListener backListener = null;

    /**
     * Passing null restores the default back-key behaviour in onKeyDown.
     */
    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                backListener.back();
                // The return happens without calling super.onKeyDown, so the activity never starts
                // tracking the back key and its default back handling does not run.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The (View) signature lets a layout's android:onClick attribute close the activity.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * 解析json 为 actionResult
     *
     * @return
     */
    public ActionResult getResult(String json) {
        // Case-sensitive. A "success" value of exactly "true" or "false" sets the flag and copies
        // "message". Anything else, including unparsable JSON, a missing key or "TRUE", gives a
        // failure with the fixed message "加载数据失败！".
        ActionResult result = new ActionResult();
        Map<String, String> map = ToolUtil.jsonToMap(json);

        // 成功
        if (map != null && StringUtil.stringNotNull(map.get("success"))
                && map.get("success").equals("true")) {
            result.setSuccess(true);
            result.setMessage(map.get("message"));
        } else if (map != null && StringUtil.stringNotNull(map.get("success"))
                && map.get("success").equals("false")) {
            result.setSuccess(false);
            result.setMessage(map.get("message"));
        } else {
            result.setSuccess(false);
            result.setMessage("加载数据失败！");
        }
        return result;
    }

    Dialog dialog = null;
    ListView listView = null;

    public List getData(int position) {
        return null;
    }

    public void notifyDataSet() {
    }

    public interface OnSelectListener {
        /**
         * 返回选择项
         *
         * @param position
         * @param value
         */
        public void itemClick(int position, String value);
    }

    /**
     * In multi-select mode showSelectDialog casts its listener to this type when OK is pressed, so
     * those callers must pass an implementation of it.
     */
    public interface OnCheckedSelectedListener extends OnSelectListener {
        /**
         * 多选确定后返回选中项
         */
        public void itemCheckedClick(List<Map<String, String>> list);
    }

    /**
     * Maps row index to the latest view built for it in multi-select mode; it is cleared at the
     * start of each showSelectDialog.
     */
    Map<Integer, View> views = new HashMap<Integer, View>();

    /**
     * Selection is tracked by display text, not index: it holds the keyName values of checked
     * rows, so rows with the same text are selected together.
     */
    List<String> selectedsFlag = null;

    /**
     * 显示选择对话框
     *
     * @param title
     * @param keyName
     * @param list
     * @param orgItems 已选中项，逗号分隔
     * @param isSingle
     * @param selectListener
     */
    public SimpleAdapter showSelectDialog(String title, final String keyName, final List<Map<String, String>> list, final String orgItems, final boolean isSingle, final OnSelectListener selectListener) {
        // orgItems is split on commas with no trimming, so "A,B" preselects A and B, while "A, B"
        // stores " B" and matches nothing. The preselection is applied only when the list is
        // non-empty.
        selectedsFlag = new ArrayList<String>();

        if (list != null && list.size() > 0 && StringUtil.stringNotNull(orgItems)) {
            String[] array = orgItems.split(",");
            for (int i = 0; i < array.length; i++) {
                selectedsFlag.add(array[i]);
            }
        }
        views.clear();
        LinearLayout custContent = null;
        if (isSingle) {
            custContent = (LinearLayout) getLayoutInflater().inflate(R.layout.public_dialog_list, null);
        } else {
            custContent = (LinearLayout) getLayoutInflater().inflate(R.layout.public_dialog_select, null);
        }
        listView = (ListView) custContent.findViewById(R.id.listView);


        TextView tv_title = (TextView) custContent.findViewById(R.id.dialog_title);
        // With no title, the title bar is hidden and the cancel area is shown instead. With a
        // title and keyName "chartKey", the title is restyled as a white bar with black text, and
        // the cancel area is shown as well.
        if (!StringUtil.stringNotNull(title)) {
            ((View) tv_title.getParent()).setVisibility(View.GONE);
            custContent.findViewById(R.id.contentCancel).setVisibility(View.VISIBLE);
            custContent.findViewById(R.id.contentCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            tv_title.setText(title);
            if ("chartKey".equals(keyName)) {
                //设置标题为按钮风格
                tv_title.setTextColor(getResources().getColor(R.color.black_text));
                ((View) tv_title.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                custContent.findViewById(R.id.contentCancel).setVisibility(View.VISIBLE);
                custContent.findViewById(R.id.contentCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }


        SimpleAdapter listItemAdapter = null;
        if (isSingle) {
            // Single mode: tapping a row dismisses the dialog and reports the row index and that
            // row's keyName value.
            listItemAdapter = new SimpleAdapter(BaseAcomActivity.this, list, R.layout.public_text_base_render, new String[]{keyName}, new int[]{R.id.txtRender}) {
                public View getView(final int index, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(index, convertView, parent);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSingle) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (selectListener != null) {
                                    selectListener.itemClick(index, list.get(index).get(keyName));
                                }
                            }
                        }
                    });
                    return v;
                }
            };
        } else {
            listItemAdapter = new SimpleAdapter(BaseAcomActivity.this, list, R.layout.public_text_checked_render, new String[]{keyName}, new int[]{R.id.txtRender}) {
                public View getView(final int index, View convertView,
                                    ViewGroup parent) {
                    // The text is read back from the bound row, so it equals the row's keyName
                    // value. Listeners are set again on every bind, because ListView recycles row
                    // views.
                    final View v = super.getView(index, convertView, parent);
                    final String itemText = ((TextView) v.findViewById(R.id.txtRender)).getText().toString();
                    final CheckBox ckRender = ((CheckBox) v.findViewById(R.id.ckRender));
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ckRender.setChecked(!ckRender.isChecked());
                        }
                    });

                    // The listener is attached before setChecked below. On a recycled row,
                    // setChecked therefore triggers the listener for this row's text, not the
                    // previous row's listener, which would otherwise change another item's
                    // selection.
                    ckRender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            views.put(index, v);

                            // Removing before adding keeps at most one copy per bind, so repeated
                            // check events do not grow the list, and unchecking simply leaves the
                            // text out.
                            selectedsFlag.remove(itemText);

                            if (isChecked) {
                                selectedsFlag.add(itemText);
                            }

                        }

                    });
                    ckRender.setChecked(selectedsFlag.contains(itemText));
                    views.put(index, v);
                    return v;
                }
            };

            // OK collects the checked items in list order by matching keyName values against
            // selectedsFlag, then dismisses the dialog and hands the result to the listener.
            Button button = (Button) custContent.findViewById(R.id.btnOk);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Map<String, String>> checkeds = new ArrayList<Map<String, String>>();
                    for (int j = 0; j < list.size(); j++) {
                        if (selectedsFlag.contains(list.get(j).get(keyName))) {
                            checkeds.add(list.get(j));
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (selectListener != null) {
                        ((OnCheckedSelectedListener) selectListener).itemCheckedClick(checkeds);
                    }
                }
            });

        }
        listView.setAdapter(listItemAdapter);

        // This local variable hides the field. It is copied to this.dialog before show(), so the
        // row, cancel and OK listeners dismiss this dialog.
        Dialog dialog = new Dialog(BaseAcomActivity.this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(custContent);

        // For a 1080x1920 screen at density 3: width is 720, capped to 500. Height is 1152, capped
        // to 700, but the branches below replace it: 5 items give 150 x 6 = 900, and 10 items give
        // 1152.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = screenWidth / 3 * 2;

        int height = screenHeight / 5 * 3;
        lp.height = height;
        if (lp.height > 700) {
            lp.height = 700;
        }

        if (lp.width > 500) {
            lp.width = 500;
        }

        // Each list row is counted as 50dp. One extra row is added for the title, and for chartKey
        // a second extra row is added for the visible cancel area.
        int itemHeight = ToolUtil.dip2px(BaseAcomActivity.this, 50);
        if (list.size() < 8) {
            if ("chartKey".equals(keyName)) {
                lp.height = itemHeight * (list.size() + 2);
            } else {
                lp.height = itemHeight * (list.size() + 1);
            }

        } else {
            lp.height = height;
        }

        dialog.getWindow().setAttributes(lp);
        this.dialog = dialog;
        dialog.show();

        // The adapter is returned so the caller can call notifyDataSetChanged after changing the
        // list.
        return listItemAdapter;
    }

    /**
     * 跳转到拨打电话页面
     *
     * @param phone
     */
    public void toTelIntent(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void showInput(EditText edtForm) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideInput.
        imm.showSoftInput(edtForm, InputMethodManager.SHOW_FORCED);
    }

    protected void hideInput(EditText edtForm) {
        // The field takes focus first, and then the keyboard is hidden using that field's window
        // token.
        edtForm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtForm.getWindowToken(), 0);
    }

    /**
     * Empty hook that onActivityResult calls with a file path after a crop, or directly when
     * cropping is off; subclasses override it to use the image.
     */
    public void onSetSelectImage(String path) {
    }

    /**
     * Empty hook for the result-code branch in onActivityResult, which supplies the file and its
     * decoded Bitmap.
     */
    public void onSetSelectImage(File file, Bitmap bitmap) {

    }

    String selectPath = null;

    /**
     * IMAGE_SELECT is the request code used to launch CropImageActivity, so the cropped image
     * comes back through the IMAGE_SELECT case.
     */
    private static final int IMAGE_SELECT = 100;
    private static final int IMAGE_TAKE = 101;

    /**
     * 是否需要裁剪
     */
    boolean isCrop = true;
    /**
     * 裁剪宽度
     */
    int cropWidth = 150;
    /**
     * 裁剪高度
     */
    int cropHeight = 150;

    /**
     * The crop size stays in the fields, so later calls to the two-argument overload reuse it.
     */
    public void showSelectPic(final View view, final boolean isCrop, int cropWidth, int cropHeight) {
        this.cropHeight = cropHeight;
        this.cropWidth = cropWidth;
        showSelectPic(view, isCrop);
    }

    /**
     * Returns with a tip if ImageTools reports no SD card. Item 0 opens UseCameraActivity with
     * REQUEST_TAKE_PICTURE; item 1 opens the gallery.
     */
    public void showSelectPic(final View view, final boolean isCrop) {
        this.isCrop = isCrop;
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }
        AlertDialog.Builder alertImageSelec;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            alertImageSelec = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            alertImageSelec = new AlertDialog.Builder(this);
        }
        alertImageSelec.setTitle("图片来源");
        alertImageSelec.setNegativeButton("取消", null);

        String[] items = {"拍照", "相册",};
        alertImageSelec.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        Intent two = new Intent(BaseAcomActivity.this, UseCameraActivity.class);

                        startActivityForResult(two, REQUEST_TAKE_PICTURE);
                        break;
                    case 1:
                        Intent one = new Intent(Intent.ACTION_PICK, null);
                        // 设置数据源
                        one.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        // 设置选择类型
                        one.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");

                        // which is 1 for the gallery item, so the request code equals
                        // REQUEST_CHOOSE_PICTURE.
                        startActivityForResult(one, which);
                        break;
                }
            }
        });
        alertImageSelec.create().show();
    }

    Uri selectedUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("数据：：：：：：：：：：：：：：：：：：" + data);
        // This result code is checked before RESULT_OK, whatever the request code. It reads the
        // "path" extra, decodes the file into a Bitmap and calls the two-argument hook.
        if (resultCode == 0x73) {

            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));

            fileHead = new File(selectPath);
            Bitmap bitmap = BitmapFactory.decodeFile(selectPath);
            onSetSelectImage(fileHead, bitmap);
            return;
        }

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case IMAGE_TAKE:
                    // Any result returning with request code IMAGE_TAKE passes its "image_path"
                    // extra straight to the hook, skipping the crop step.
                    selectPath = data.getStringExtra("image_path");
                    selectPath.substring(selectPath.lastIndexOf("."));
                    onSetSelectImage(selectPath);

                    return;
                case IMAGE_SELECT:
                    try {
                        // The cropped result is resolved to a file path through the MediaStore
                        // DATA column of the returned URI; lookup errors are printed, and the hook
                        // is not called.
                        Uri contactData = data.getData();
                        String[] name = {MediaStore.Images.Media.DATA};

                        Cursor cursor = managedQuery(contactData, name, null, null, null);

                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        onSetSelectImage(cursor.getString(columnIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    selectedUri = data.getData();
                    return;

                // The camera screen returns its file path in "image_path"; the code then falls
                // through to the crop-or-deliver step below.
                case REQUEST_TAKE_PICTURE:
                    selectPath = data.getStringExtra("image_path");

                    selectedUri = Uri.fromFile(new File(selectPath));

                    break;
                case REQUEST_CHOOSE_PICTURE:
                    // The gallery returns a content URI, which the crop screen receives as-is; the
                    // DATA column is used only to get selectPath for the path without cropping.
                    selectedUri = data.getData();
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(selectedUri, proj, null, null,
                                null);
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        selectPath = cursor.getString(columnIndex);
                    } catch (Exception e) {
                    }
                    break;

                default:
                    // Other request codes reach the crop step only when the static SysConstant
                    // flag is set.
                    if (!SysConstant.QQLoginStatus) return;
                    break;
            }

            // When that flag is set it is cleared, and no image is delivered. Otherwise the image
            // is either sent to the crop screen with the URI and size, or passed straight to the
            // hook.
            if (SysConstant.QQLoginStatus) {
                SysConstant.QQLoginStatus = false;
            } else {
                if (isCrop) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("uri", selectedUri);
                    intent.putExtra("cropHeight", cropHeight);
                    intent.putExtra("cropWidth", cropWidth);
                    startActivityForResult(intent, IMAGE_SELECT);
                } else {
                    onSetSelectImage(selectPath);
                }
            }
        }
    }

    /**
     * 适用于Android API 21或以上版本，取消半透明状态栏并由窗口绘制系统栏背景
     */
    public void setStatusBarUpperAPI21() {
        // 5.0以上修改状态栏
        Window window = this.getWindow();

        // Turns off the translucent status bar and lets the window draw the bar's background
        // itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Uses the first child of the content frame, which is the root of the layout set by
        // setContentView.
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);

        View mChildView = mContentView.getChildAt(0);

        if (mChildView != null) {
            // 让内容视图为状态栏留出空间
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }

    }

    /**
     * 适用于KitKat及以上版本设置状态栏透明
     */
    public void setStatusBarUpperAPI19() {
        // 4.4以上修改状态栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Makes the status bar translucent and then places a colorPrimary view, the height of the
        // status bar, at the top of the content frame so the color shows behind the bar.
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        int color = getResources().getColor(R.color.colorPrimary);
        View mChildView = mContentView.getChildAt(0);

        // A first child whose height equals the status bar height is taken to be the bar view
        // added by an earlier call, so it is only recolored, and no second view is inserted.
        if (mChildView != null
                && mChildView.getLayoutParams() != null
                && mChildView.getLayoutParams().height == statusBarHeight) {
            // 避免重复调用时多次添加 View
            mChildView.setBackgroundColor(color);
            return;
        }

        if (mChildView != null) {
            // 让内容视图为状态栏留出空间
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }

        // 在内容顶部添加状态栏背景视图
        View statusBarView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setBackgroundColor(color);
        // Inserted at index 0, so a later call finds it as the first child and takes the
        // early-return path.
        mContentView.addView(statusBarView, 0, lp);

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimension by name; if the id is not found,
        // the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 显示帮助提示
     *
     * @param position 提示内容(html)
     */
    public void showDialogTips(final String position) {

        View v = getLayoutInflater().inflate(R.layout.public_tips, null);

        WebView textView = (WebView) v.findViewById(R.id.webView);

        showWebView(textView, position);


        v.findViewById(R.id.btnLeft).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogs != null && dialogs.isShowing()) {
                            dialogs.dismiss();
                        }
                    }
                });


        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(v);

        dialogs = builder.show();


        //去除对话框背景 最外层

        try {
            View top = (View) dialogs.getWindow().getDecorView().findViewById(
                    R.id.contentDialog).getParent().getParent();

            top.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } catch (Exception e) {
        }
    }
}
