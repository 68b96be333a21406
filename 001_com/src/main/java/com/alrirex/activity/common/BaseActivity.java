/*
 * A base Activity that gives subclasses ready-made UI helpers: loading HTML or URLs into a
 * WebView, setting TextView text, date and time pickers, a shared progress dialog tied to
 * background tasks, confirm, remember-my-choice and list-selection dialogs, picture picking with
 * optional cropping, status-bar tinting and toasts. The wait helpers all share the one waitDialog
 * field and are closed by posting to handlers, so hide calls can come from any thread. Several
 * dialogs store themselves in the dialog field, and their buttons dismiss whatever that field
 * holds when clicked. Picture selection is a round trip: showSelectPic records the crop settings,
 * then onActivityResult routes camera, gallery and crop results to the overridable
 * onSetSelectImage hooks.
 */
package com.alrirex.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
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
import com.alrirex.view.GifView;
import com.mic.etoast2.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NewApi lint warnings are suppressed for the whole class; newer constructors such as the themed
 * dialog builders are guarded by explicit SDK_INT checks instead.
 */
@SuppressLint("NewApi")
public class BaseActivity extends Activity implements IResultCode,
        IBaseMethod {
    /**
     * Target of callJavaScript; it stays null until a subclass assigns it, and until then
     * callJavaScript does nothing.
     */
    protected WebView webView = null;
    /**
     * One calendar shared by the date and time pickers; each picker writes the user's choice back
     * into it, so date and time fields coexist in the same instance.
     */
    Calendar startCalendar = Calendar.getInstance();
    /**
     * The project's own task type registered by showWaitTranslateNew; it is cancelled when a newer
     * wait request reuses the dialog or when waitCustHandler closes it.
     */
    AsyncTask waitCustTask;
    /**
     * Posted to by hideWaitDialog. It only dismisses the dialog and cancels no task. The handler
     * is created with the activity on the main thread, so the dismissal always runs there, whoever
     * sends the message.
     */
    Handler waitCustHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The showing check makes repeated hide requests do nothing. Clearing the field
                // makes the next show call build a fresh dialog instead of updating a dismissed
                // one.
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
     * Checkbox of the most recent remember-my-choice dialog. It is reset to null on every call, so
     * the button listeners only see the current dialog's box.
     */
    CheckBox ckRemberSelect = null;
    /**
     * The single progress dialog used by every show-wait method. While it is showing, a new
     * request only changes its message rather than opening a second one.
     */
    ProgressDialog waitDialog = null;
    /**
     * Framework AsyncTask registered by showWaitTranslate and cancelled by waitHandler when
     * hideWait is called.
     */
    android.os.AsyncTask waitTask = null;
    /**
     * 加载Tip
     */
    public TextView txtTip = null;
    /**
     * Posted to by hideWait. cancel(false) asks the task to stop without interrupting a
     * doInBackground that is already running.
     */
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
    /**
     * Variant that hides the dialog instead of dismissing it and cancels waitCustTask through the
     * project task's no-argument cancel.
     */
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
     * Holds the dialog from showDialogTips, kept apart from the dialog field so its close button
     * targets only that dialog.
     */
    Dialog dialogs;
    /**
     * android提示框
     */
    Toast toast = null;
    /**
     * 返回键监听
     */
    private OnBackListener backListener = null;
    /**
     * The most recent dialog from showDialogNew, the six-argument showDialog and showSelectDialog.
     * Their button listeners read this field at click time, so opening another such dialog first
     * changes which one a click dismisses.
     */
    Dialog dialog = null;
    /**
     * List of the latest selection dialog; it is replaced on every showSelectDialog call.
     */
    ListView listView = null;
    /**
     * Row index to row view for the multi-select dialog; cleared at the start of each
     * showSelectDialog.
     */
    Map<Integer, View> views = new HashMap<Integer, View>();
    /**
     * Display texts of the checked rows in the current multi-select dialog. Items are matched by
     * text, so two rows with the same text share one flag.
     */
    List<String> selectedsFlag = null;

    /**
     * Enables JavaScript and overview fit, turns zoom off and bypasses the cache, so each call
     * fetches the page fresh.
     */
    public void showWebViewByUrl(WebView view, String url) {
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        view.loadUrl(url);
    }

    /**
     * 处理科学的数据
     *
     * @param val
     * @return
     */
    public String convertDoubleToString(double val) {
        // Building from String.valueOf rather than the raw double keeps the short decimal form.
        // 1.0E-5 becomes "0.00001", 2.50 becomes "2.5", and 100.0 becomes "100" because
        // toPlainString expands the 1E+2 that stripTrailingZeros yields.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(val));
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Wraps an HTML fragment in a full UTF-8 document, appends a script that resizes images, and
     * loads it as data, with zoom enabled unlike showWebViewByUrl.
     */
    public void showWebView(WebView view, String html) {
        try {
            // A fragment such as "<p>x</p><img src=...>" becomes the body of a complete document
            // with a UTF-8 meta tag, so the WebView does not guess the charset.
            html = "<!Doctype html>" +
                    "<html xmlns=http://www.w3.org/1999/xhtml>" +
                    "<head>" +
                    "<meta http-equiv=Content-Type content=\"text/html;charset=utf-8\">" +
                    "<title>Android WebView</title>" +
                    "</head>" +
                    "<body>" +
                    html +
                    "</body>" +
                    "</html>";
            // The script is appended after the closing html tag and runs as it is parsed. It sets
            // every img present at that point to full width with automatic height, so wide
            // pictures shrink to the view.
            String js = "<script>" +
                    "var screenWidth=" + (ToolUtil.getScreentWidth(BaseActivity.this) - 20) + ";" +
                    "var imgs = document.getElementsByTagName(\"img\");" +
                    "for(var i=0;i<imgs.length;i++){" +
                    "imgs[i].style.width='100%';" +
                    "imgs[i].style.height='auto';" +
                    "}" +
                    "</script>";
            html += js;
        } catch (Exception e) {

        }

        // Unlike showWebViewByUrl, zoom is on and file and content access is allowed, and network
        // images are explicitly unblocked so remote img sources in the fragment load.
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //自适应屏幕
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //支持对WebView的缩放
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowContentAccess(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // loadDataWithBaseURL decodes the string with the given encoding and gives the page the
        // "about:Tabs" base URL, against which relative links in the fragment are resolved.
        view.loadDataWithBaseURL("about:Tabs", html, "text/html", "utf-8", null);
        // Navigation and chrome callbacks for this view go to the project's own client classes;
        // the second one receives this activity.
        view.setWebViewClient(new NewsWebViewClient());
        view.setWebChromeClient(new AlerWebViewClient(this));

    }

    /**
     * 设置名称
     *
     * @param txtId
     * @param txt
     */
    public void setTextView(int txtId, String txt) {
        try {
            if (StringUtil.stringNotNull(txt)) {
                txt = txt.replaceAll("null", "");
                ((TextView) (this.findViewById(txtId))).setText(txt);
            } else {
                ((TextView) (this.findViewById(txtId))).setText("");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 设置名称的颜色
     *
     * @param txtId
     * @param txt
     */
    public void setTextColor(int txtId, int txt) {
        // The second argument is a color resource id, resolved through getResources, not a color
        // value. Any failure, such as a missing view, is silently ignored.
        try {
            ((TextView) (this.findViewById(txtId))).setTextColor(getResources().getColor(txt));
        } catch (Exception e) {
        }
    }

    /**
     * 获取根view
     *
     * @return View
     */
    public View getContentView() {
        // Returns the root of the layout passed to setContentView, taken as the first child of
        // android.R.id.content; it is null if no layout has been set.
        return ((FrameLayout) ((ViewGroup) getWindow().getDecorView())
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 获取名称
     *
     * @param txtId
     */
    public TextView getTextView(int txtId) {
        // Casts whatever view has this id; a non-TextView throws ClassCastException and a missing
        // id returns null.
        return (TextView) this.findViewById(txtId);
    }

    /**
     * 获取名称
     *
     * @param txtId
     */
    public TextView getTextView(int txtId, View view) {
        // Same lookup as above, but searching only inside the given view, such as an inflated
        // dialog layout.
        return (TextView) view.findViewById(txtId);
    }

    /**
     * 重新设置名称
     *
     * @param txtId
     * @param txt
     */
    public void setTextView(int txtId, String txt, View view) {
        // Same "null"-stripping rule as the activity-level overload, but the TextView is searched
        // inside the given view.
        try {
            if (StringUtil.stringNotNull(txt)) {
                txt = txt.replaceAll("null", "");
                ((TextView) (view.findViewById(txtId))).setText(txt);
            } else {
                ((TextView) (view.findViewById(txtId))).setText("");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 消取焦点
     *
     * @param v
     */
    public void requestFocus(View v) {
        // Giving focus to the decor view first pulls it away from the current field before it
        // moves to v. Failures, such as a null v, are ignored.
        try {
            this.getWindow().getDecorView().requestFocus();
            v.requestFocus();
        } catch (Exception ex) {

        }
    }

    /**
     * 调用js
     *
     * @param methodName
     */
    public void callJavaScript(String methodName) {
        // The caller supplies the call expression including parentheses, since only a semicolon is
        // appended: "refresh()" loads "javascript:refresh();".
        if (webView != null)
            webView.loadUrl("javascript:" + methodName + ";");
    }

    /**
     * 获取当前登录用户dataMap
     */
    public Map<String, String> getCurrentUser() {
        // Reads the JSON stored under "userInfoKey" through DataUtil and converts it to a map; its
        // keys depend entirely on what was stored there.
        String userInfo = DataUtil.getString(this, "userInfoKey");
        return ToolUtil.jsonToMap(userInfo);
    }

    /**
     * Expects "year-month-day" with a 1-based month. The parts are split on "-" and passed to the
     * int overload, which wants a 0-based month.
     */
    public void showDatePickerDialog(String curDate,
                                     final OnDateSelected onDateSelected) {
        int year = 0;
        int month = 0;
        int day = 0;
        try {
            // The year is parsed before the month, so if only the month fails the year keeps its
            // value. On that path the raw, undecremented values go straight to the dialog.
            year = Integer.parseInt(curDate.split("-")[0]);
            month = Integer.parseInt(curDate.split("-")[1]);
        } catch (Exception e1) {
            showDatePickerDialog(year, month, day, onDateSelected);
            return;
        }
        try {
            day = Integer.parseInt(curDate.split("-")[2]);
            // Turns the 1-based month into Calendar's 0-based month; a month part of 7 becomes 6.
            // This only runs after the day part parses.
            month = month - 1;
        } catch (Exception e) {
        }
        showDatePickerDialog(year, month, day, onDateSelected);
    }

    /**
     * The month must be 0-based. The values go into the lenient startCalendar, and the dialog
     * reads back the normalized fields, so a day of 0 resolves to the last day of the preceding
     * month.
     */
    public void showDatePickerDialog(int year, int month, int day,
                                     final OnDateSelected onDateSelected) {
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, month);
        startCalendar.set(Calendar.DAY_OF_MONTH, day);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The callback gets a 1-based month and an unpadded string: month index 6 and day
                // 5 give month 7 and text ending in "-7-5".
                if (onDateSelected != null)
                    onDateSelected.onSelect(year, monthOfYear + 1, dayOfMonth,
                            year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // Records the pick in startCalendar, the same calendar that seeds both pickers.
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }, startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Splits on "-" or ":", so "08:30" and "08-30" both give 8 and 30. If the hour fails both stay
     * 0 and the dialog opens at 00:00. If only the minute fails the hour is kept.
     */
    public void showTimePickerDialog(String curTime,
                                     final OnTimeSelected onTimeSelected) {
        int hour = 0;
        int minute = 0;
        try {

            hour = Integer.parseInt(curTime.split("[-:]")[0]);
            minute = Integer.parseInt(curTime.split("[-:]")[1]);
        } catch (Exception e1) {
        }
        showTimePickerDialog(hour, minute, onTimeSelected);
    }

    /**
     * The hour is on the 0–23 scale, and the final true argument opens the dialog in 24-hour mode.
     */
    public void showTimePickerDialog(int hour, int minute,
                                     final OnTimeSelected onDateSelected) {
        startCalendar.set(Calendar.HOUR_OF_DAY, hour);
        startCalendar.set(Calendar.MINUTE, minute);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads each field to two digits, so 9 and 5 give "09:05" while 14 and 30 stay
                // "14:30". The callback also receives the raw ints.
                String h = "";
                if (hourOfDay < 10) {
                    h = "0" + hourOfDay;
                } else {
                    h = hourOfDay + "";
                }
                String m = "";
                if (minute < 10) {
                    m = "0" + minute;
                } else {
                    m = minute + "";
                }
                if (onDateSelected != null)
                    onDateSelected.onSelect(hourOfDay, minute, h + ":" + m);
                startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startCalendar.set(Calendar.MINUTE, minute);
            }

        }, startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 停止加载
     */
    public void hideWaitDialog() {
        // Posts to waitCustHandler1, so it can be called from a background thread. It closes the
        // shared wait dialog but cancels no task.
        waitCustHandler1.sendEmptyMessage(0);
    }

    /**
     * 加载动画
     */
    public Dialog showWaitDialog(String msg) {
        // If the shared dialog is already showing, any registered waitCustTask is cancelled and
        // only the message changes. Otherwise a spinner dialog is built that closes on the back
        // key but not on an outside touch. A failing show(), for example while the window is gone,
        // is swallowed, so the returned dialog may not be visible.
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                try {
                    if (waitCustTask != null && !waitCustTask.isCancelled())
                        waitCustTask.cancel();
                } catch (Exception e) {
                }
                waitDialog.setMessage(msg);
            } else {
                // The themed ProgressDialog constructor only exists from API 11; older devices get
                // the default look.
                if (Build.VERSION.SDK_INT >= 11) {
                    waitDialog = new ProgressDialog(this,
                            ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    waitDialog = new ProgressDialog(this);
                }
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(true);
                waitDialog.setMessage(msg);
                waitDialog.setCanceledOnTouchOutside(false);
                try {
                    waitDialog.show();
                } catch (Exception err) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return waitDialog;
    }

    /**
     * Shows the view in an alert dialog and stores it in the dialog field. The grandparent of
     * R.id.contentDialog is made transparent so only the custom layout's background shows. If the
     * view lacks that id, the exception is caught and the default frame stays.
     */
    public Dialog showDialogNew(View view) {
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setView(view);
        dialog = dialogBuilder.show();
        try {
            View qq = (View) dialog.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent();
            qq.setBackgroundColor(getResources().getColor(R.color.transparent));
        } catch (Exception e) {

        }


        return dialog;
    }


    /**
     * Title, custom view and OK/Cancel buttons. OK runs the callback if one is given, and both
     * buttons close the dialog through AlertDialog's own handling. The dialog is not stored in any
     * field.
     */
    public void showDialog(String title, View view, final onDialogClick click) {
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setTitle(title);

        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (click != null) {
                            click.onClick();
                        }
                    }
                });
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.show();
    }


    /**
     * 自定义
     */
    public Dialog showDialog(View view) {
        // Returns the shown dialog without storing it in the dialog field, so the caller must keep
        // the reference to dismiss it.
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setView(view);
        return dialogBuilder.show();
    }


    /**
     * 自定义弹窗
     */
    public Dialog initDialog(View view) {
        // Builds but does not show a full-width, wrap-height dialog anchored to the bottom edge,
        // using the FullScreenDialog style; the caller must call show().
        Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // set width,height by density and gravity

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    /**
     * 自定义
     */
    public Dialog showDialog(View view, int colorId) {

        // colorId is passed as the builder's theme resource id, not as a color value.
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    colorId);
        } else {
            dialogBuilder = new AlertDialog.Builder(this, colorId);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setView(view);
        return dialogBuilder.show();
    }

    /**
     * 提示框
     */
    public void showDialog(String title, String msg) {
        // Message dialog with a single OK button that only dismisses it.
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.show();
    }

    /**
     * 提示框
     */
    AlertDialog dialogForClick;

    /**
     * OK dismisses the dialog and then runs the callback, so dialogClick must not be null.
     * Cancelling, for example with the back key, dismisses it and finishes the activity.
     */
    public void showDialogForClick(String title, String msg,
                                   final onDialogClick dialogClick) {
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogClick.onClick();
                    }
                });
        dialogForClick = dialogBuilder.show();
        // The listener is attached after show(). It fires on cancel, not on the plain dismiss from
        // OK, so pressing OK does not finish the activity.
        dialogForClick.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                dialogForClick.dismiss();
                dialogForClick = null;
                finish();
            }
        });
    }

    /**
     * 两个按钮事件
     */
    public void showDialog(String title, String msg,
                           final onDialogClick confirmClick) {

        // Null button texts keep the layout's own labels, and the cancel side only closes the
        // dialog.
        showDialog(title, msg, null, null, confirmClick, null);
    }

    /**
     * 两个按钮事件
     */
    public void showDialogByText(String title, String msg, String leftBtn, String rightBtn,
                                 final onDialogClick confirmClick) {
        // Custom labels only apply when both are non-empty; see the six-argument overload.
        showDialog(title, msg, leftBtn, rightBtn, confirmClick, null);
    }

    /**
     * 两个按钮事件
     */
    public void showDialog(String title, String msg, String leftBtn, String rightBtn,
                           final onDialogClick confirmClick, final onDialogClick cancelClick) {
        // The left button is confirm and the right one is cancel. Labels are replaced only when
        // both strings are non-empty, otherwise the layout's defaults stay.
        View viewJ = getLayoutInflater().inflate(R.layout.public_dialog_confirm, null);
        setTextView(R.id.txtContent, msg, viewJ);
        if (StringUtil.stringNotNull(leftBtn) && StringUtil.stringNotNull(rightBtn)) {
            ((Button) viewJ.findViewById(R.id.btnLeft)).setText(leftBtn);
            ((Button) viewJ.findViewById(R.id.btnRight)).setText(rightBtn);
        }
        // Dismisses whatever the dialog field holds at click time. That is this dialog unless
        // another dialog has been stored there since.
        viewJ.findViewById(R.id.btnLeft).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (confirmClick != null)
                    confirmClick.onClick();

            }
        });
        // Same dismiss rule as the left button, then the optional cancel callback.
        viewJ.findViewById(R.id.btnRight).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelClick != null)
                    cancelClick.onClick();

            }
        });
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setView(viewJ);
        // The field is assigned before any click can arrive, since clicks only happen after show.
        dialog = dialogBuilder.show();
        try {
            // Same transparency step as showDialogNew, so the custom confirm layout supplies the
            // visible background.
            View qq = (View) dialog.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent();
            qq.setBackgroundColor(getResources().getColor(R.color.transparent));
        } catch (Exception e) {

        }

    }

    /**
     * 消息框
     */
    public void showDialog(String title, String leftBtn, String rightBtn, String reberSelected,
                           final onDialogClick confirmClick) {
        // The key is the concrete class name plus the title, e.g. "x.MainActivity" with title
        // "Tip" gives "x.MainActivityTip". It defaults to true, so the dialog shows until the user
        // ticks the box and presses either button. After that, calls with the same class and title
        // return at once and never run confirmClick.
        final String remberKey = this.getClass().getName() + title;
        boolean remberFalg = DataUtil.getBoolean(this, remberKey, true);
        if (!remberFalg) {
            return;
        }
        // The builder made here is replaced in both branches below, keeping only the themed or
        // default one.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setTitle(title);

        ckRemberSelect = null;
        // The remember checkbox exists only when reberSelected is non-null; without it neither
        // button can store the flag.
        if (reberSelected != null) {
            View reberView = LayoutInflater.from(this).inflate(
                    R.layout.public_rember_selected, null);
            ckRemberSelect = (CheckBox) reberView
                    .findViewById(R.id.ckRemberSelect);
            TextView txtDesc = ((TextView) reberView.findViewById(R.id.txtDesc));
            txtDesc.setText(reberSelected);
            dialogBuilder.setView(reberView);
        }
        // leftBtn labels the positive button, which stores the flag if ticked and then runs the
        // callback.
        dialogBuilder.setPositiveButton(leftBtn,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ckRemberSelect != null && ckRemberSelect.isChecked()) {
                            DataUtil.putBoolean(BaseActivity.this, remberKey, false);

                        }
                        if (confirmClick != null)
                            confirmClick.onClick();

                    }
                });
        // The negative button only stores the remember flag; it runs no callback.
        dialogBuilder.setNegativeButton(rightBtn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ckRemberSelect != null && ckRemberSelect.isChecked()) {
                    DataUtil.putBoolean(BaseActivity.this, remberKey, false);

                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * 加载动画
     */
    public Dialog showWaitTranslate(String msg, final android.os.AsyncTask task) {
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                if (waitTask != null && !waitTask.isCancelled())
                    waitTask.cancel(false);
            } catch (Exception e) {
            }
            waitDialog.setMessage(msg);
        } else {
            waitTask = task;
            if (Build.VERSION.SDK_INT >= 11) {
                waitDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                waitDialog = new ProgressDialog(this);
            }
            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitDialog.setCancelable(true);
            waitDialog.setMessage(msg);
            waitDialog.setCanceledOnTouchOutside(false);
            // Backing out of the dialog cancels the passed task with interruption allowed, unlike
            // hideWait's cancel(false).
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    System.out.println("已取消加载数据");
                    if (task != null)
                        task.cancel(true);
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
        // Runs through waitHandler, so the dismissal and cancel(false) of waitTask happen on the
        // UI thread whatever thread calls this.
        waitHandler.sendEmptyMessage(0);
    }

    /**
     * Same flow as showWaitTranslate, but for the project's own AsyncTask type, which is stored in
     * waitCustTask and stopped with its no-argument cancel().
     */
    public Dialog showWaitTranslateNew(String msg, final AsyncTask task) {
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                try {
                    if (waitCustTask != null && !waitCustTask.isCancelled())
                        waitCustTask.cancel();
                } catch (Exception e) {
                }
                waitDialog.setMessage(msg);
            } else {
                waitCustTask = task;
                if (Build.VERSION.SDK_INT >= 11) {
                    waitDialog = new ProgressDialog(this,
                            ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    waitDialog = new ProgressDialog(this);
                }
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(true);

                waitDialog.setMessage(msg);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        System.out.println("已取消加载数据");
                        if (task != null)
                            waitCustTask.cancel();
                    }
                });
                try {
                    waitDialog.show();
                } catch (Exception err) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return waitDialog;
    }

    /**
     * 提示和跳转
     *
     * @param msg
     */
    @Override
    public void showTip(String msg) {
        // Replaces <br>, <br/> and <br /> with line breaks, then picks a duration from the length.
        // 30 or more characters give 3000, 20–29 give 1500, 10–19 give 2000 and shorter text 1000.
        // A 25-character tip gets 1500. A null message throws at length(), which is caught, so
        // nothing shows.
        try {
            if (StringUtil.stringNotNull(msg)) {
                if (msg.contains("br")) {
                    msg = msg.replaceAll("<br>", "\r\n").replaceAll("<br/>", "\r\n").replaceAll("<br />", "\r\n");
                }
            }
            int point = 1000;
            if (msg.length() >= 30) {
                point = 3000;
            } else if (msg.length() >= 20) {
                point = 1500;
            } else if (msg.length() >= 13) {
                point = 2000;
            } else if (msg.length() >= 10) {
                point = 2000;
            }

            // Only the first call passes a duration. Later calls only change the text of the
            // existing toast.
            if (toast == null) {
                System.out.println("text：" + msg);
                toast = Toast.makeText(this, msg, point);
            } else {
                System.out.println("text：" + msg);
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key. With a listener set, the press goes to back() and
        // super is skipped, so the activity's default back handling does not start from this
        // event.
        if (keyCode == 4 && backListener != null) {
            backListener.back();
            return false;
        } else
            return super.onKeyDown(keyCode, event);

    }

    public interface OnBackListener {
        public void back();
    }

    /**
     * The public void method(View) signature suits android:onClick attributes in layouts, letting
     * a button close the screen without code.
     */
    public void finish(View v) {
        this.finish();
    }

    /**
     * Success is only "true" when the map's "success" value is exactly "true", with the server
     * message. An exact "false" gives failure with the server message. Anything else, such as
     * unparsable JSON, a missing key or "TRUE", gives failure with a generic message.
     */
    public ActionResult getResult(String jsonResult) {
        ActionResult result = new ActionResult();
        Map<String, String> resultMap = ToolUtil.jsonToMap(jsonResult);
        if (resultMap != null
                && StringUtil.stringNotNull(resultMap.get("success"))
                && resultMap.get("success").equals("true")) {
            result.setSuccess(true);
            result.setMessage(resultMap.get("message"));
        } else if (resultMap != null
                && StringUtil.stringNotNull(resultMap.get("success"))
                && resultMap.get("success").equals("false")) {
            result.setSuccess(false);
            result.setMessage(resultMap.get("message"));
        } else {
            result.setSuccess(false);
            result.setMessage("加载数据失败！");
        }
        return result;
    }

    /**
     * Shows a list dialog over dataList, using the renderName value of each map as the row text.
     * In single mode a row click closes it and calls itemClick. In multi mode rows toggle
     * checkboxes and OK hands the checked maps to the listener, which must then implement
     * OnCheckedSelectedListener. Returns the adapter.
     */
    public SimpleAdapter showSelectDialog(String title, final String renderName,
                                          final List<Map<String, String>> dataList, String selected, final boolean isSingleSelected,
                                          final OnSelectListener listener) {
        selectedsFlag = new ArrayList<String>();
        // selected is comma-separated row texts, "A,B" giving flags A and B. The split keeps
        // spaces, so "A, B" yields " B", which matches no row. Nothing is preselected when the
        // list is empty.
        if (dataList != null && dataList.size() > 0 && StringUtil.stringNotNull(selected)) {
            String[] ss = selected.split(",");
            for (int i = 0; i < ss.length; i++) {
                selectedsFlag.add(ss[i]);
            }
        }
        SimpleAdapter adapter = null;
        views.clear();
        LinearLayout ll = null;
        if (isSingleSelected) {
            ll = (LinearLayout) getLayoutInflater().inflate(R.layout.public_dialog_list, null);
        } else {
            ll = (LinearLayout) getLayoutInflater().inflate(R.layout.public_dialog_select, null);

        }
        listView = (ListView) ll.findViewById(R.id.listView);
        TextView txtTitle = ((TextView) ll.findViewById(R.id.dialog_title));

        // Without a title, the title bar is hidden and a cancel control is shown instead,
        // dismissing whatever the dialog field holds.
        if (!StringUtil.stringNotNull(title)) {
            ((View) txtTitle.getParent()).setVisibility(View.GONE);
            ll.findViewById(R.id.contentCancel).setVisibility(View.VISIBLE);
            ll.findViewById(R.id.contentCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            txtTitle.setText(title);
            // The "chartKey" render name gets a white title bar and the cancel control even when a
            // title is given; it also gets one extra row of height below.
            if ("chartKey".equals(renderName)) {
                txtTitle.setTextColor(getResources().getColor(R.color.black_text));
                ((View) txtTitle.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                ll.findViewById(R.id.contentCancel).setVisibility(View.VISIBLE);
                ll.findViewById(R.id.contentCancel).setOnClickListener(new View.OnClickListener() {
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
        if (isSingleSelected) {
            adapter = new SimpleAdapter(this, dataList,
                    R.layout.public_text_base_render,
                    new String[]{renderName}, new int[]{R.id.txtRender}) {
                // The row listener is reattached on every getView so a recycled row reports its
                // current index. It closes the dialog, then passes the index and that item's text
                // to the listener.
                public View getView(final int index, View arg1, ViewGroup arg2) {
                    View v = super.getView(index, arg1, arg2);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSingleSelected) {
                                if (dialog != null)
                                    dialog.dismiss();
                                if (listener != null)
                                    listener.itemClick(index, dataList.get(index).get(renderName));
                            }
                        }
                    });
                    return v;
                }
            };
        } else {
            adapter = new SimpleAdapter(this, dataList,
                    R.layout.public_text_checked_render,
                    new String[]{renderName}, new int[]{R.id.txtRender}) {
                // The checked-change listener is replaced before setChecked, so restoring state on
                // a recycled row calls this row's listener, not the old row's. Restoring with
                // contains(currentVal) leaves selectedsFlag unchanged.
                public View getView(final int index, View arg1, ViewGroup arg2) {
                    final View v = super.getView(index, arg1, arg2);
                    final String currentVal = ((TextView) v.findViewById(R.id.txtRender)).getText().toString();
                    final CheckBox ckRender = (CheckBox) v.findViewById(R.id.ckRender);
                    // 点击整行切换勾选状态
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ckRender.setChecked(!ckRender.isChecked());
                        }
                    });
                    ckRender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Removing before adding keeps at most one copy of each text in the
                            // flag list, however often a box toggles.
                            views.put(index, v);
                            selectedsFlag.remove(currentVal);
                            if (isChecked) {
                                selectedsFlag.add(currentVal);
                            }
                        }
                    });
                    ckRender.setChecked(selectedsFlag.contains(currentVal));
                    views.put(index, v);
                    return v;
                }
            };
            Button btnOk = ((Button) ll.findViewById(R.id.btnOk));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects, in dataList order, every item whose text is flagged, so items
                    // sharing a text are all returned together.
                    List<Map<String, String>> selectedLists = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (selectedsFlag.contains(dataList.get(i).get(renderName)))
                            selectedLists.add(dataList.get(i));
                    }
                    if (dialog != null)
                        dialog.dismiss();
                    // The cast requires the multi-select caller to pass an
                    // OnCheckedSelectedListener; a plain OnSelectListener would throw
                    // ClassCastException here.
                    if (listener != null)
                        ((OnCheckedSelectedListener) listener).itemCheckedClick(selectedLists);
                }
            });
        }
        listView.setAdapter(adapter);
        // This local shadows the field. It is copied into the field before show, so the row, OK
        // and cancel listeners, which read the field at click time, close this dialog.
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(ll);
        DisplayMetrics dm = new DisplayMetrics();
        // 关键在下面的两行,使用DisplayMetrics获得屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w_screen = dm.widthPixels;

        int h_screen = dm.heightPixels;

        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Integer division runs first: a 1920-pixel-high screen gives 1920 / 5 * 3 = 1152 pixels
        // for long lists.
        int h = h_screen / 5 * 3;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Two thirds of the screen width, capped at 500 pixels: 1080 gives 720, which is cut to
        // 500.
        p.width = w_screen / 3 * 2;
        if (p.height > 700)
            p.height = 700;
        if (p.width > 500)
            p.width = 500;
        // Each row counts as 50dp. Under 8 items the height is rows plus one, or plus two for
        // "chartKey". With 5 items at density 3, that is 150 * 6 = 900 pixels. Eight or more items
        // use three fifths of the screen height.
        int h1 = ToolUtil.dip2px(this, (float) 50.0);
        if (dataList.size() < 8) {
            if ("chartKey".equals(renderName)) {
                p.height = h1 * (dataList.size() + 2);
            } else {
                p.height = h1 * (dataList.size() + 1);
            }
        } else {
            p.height = h;
        }


        dialog.getWindow().setAttributes(p);

        this.dialog = dialog;
        dialog.show();
        return adapter;
    }

    public void toTelIntent(String telNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; the
        // new-task flag starts it in a separate task.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + telNum));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(i);

    }

    /**
     * 显示软键盘
     **/
    protected void showInput(EditText edit) {
        // SHOW_FORCED asks the input method to show for the field even when it was not explicitly
        // focused by the user.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示或者隐藏输入法
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput(EditText edit) {
        // The field is focused first, then the keyboard is hidden using the field's window token
        // with no extra flags.
        edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    // ########################选择图片:begin#########################
    private static final int REQUEST_TAKE_PICTURE = 0;// /拍照
    /**
     * Request codes. Codes 0 and 1 come back from the camera screen and the gallery. IMAGE_SELECT
     * is reused as the request code of the crop screen, so its result arrives under that code.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 1;// /选择照片
    private static final int IMAGE_SELECT = 100;
    private static final int IMAGE_TAKE = 101;

    /**
     * Crop size and mode persist from the last showSelectPic call. The two-argument overload
     * changes only isCrop and keeps the previous size, 150 by 150 by default.
     */
    int cropWidth = 150, cropHeight = 150;
    boolean isCrop = true;

    /**
     * Stores the crop size first, then delegates so the mode and source chooser follow.
     */
    public void showSelectPic(View view, boolean isCrop, int cropWidth, int cropHeight) {
        this.cropHeight = cropHeight;
        this.cropWidth = cropWidth;
        showSelectPic(view, isCrop);
    }

    /**
     * Requires external storage. Item 0 opens the project camera screen and item 1 the system
     * gallery, and both results return through onActivityResult.
     */
    public void showSelectPic(View view, boolean isCrop) {
        this.isCrop = isCrop;
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {// 在这个方法中which表示你选择的哪一项，0，1，2，3。。。
                        switch (which) {
                            case 0: {// 拍照
                                Intent it = new Intent(BaseActivity.this, UseCameraActivity.class);
                                startActivityForResult(it, REQUEST_TAKE_PICTURE);
                                break;
                            }
                            case 1: {// 相册
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                BaseActivity.this.startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
                                break;
                            }
                        }
                    }
                });
        builder.create().show();
    }

    Uri selectedUri = null;
    String selectPath = null;

    /**
     * Result code 115 is handled before any request code and goes to the file-and-bitmap hook.
     * Otherwise only RESULT_OK is processed. Crop and IMAGE_TAKE results go straight to the path
     * hook. Gallery and camera results then either start cropping or go to the path hook, unless
     * SysConstant.QQLoginStatus is set, in which case the flag is reset and nothing else happens.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("数据：：：：：：：：：：：：：：：：：：" + data);
        if (resultCode == 115) {
            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));
            fileHead = new File(selectPath);
            // decodeFile returns null for an unreadable file, so the hook can receive a null
            // bitmap alongside the file.
            final Bitmap photo = BitmapFactory.decodeFile(selectPath);
            onSetSelectImage(fileHead, photo);
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {

                    case IMAGE_TAKE: {
                        selectPath = data
                                .getStringExtra("image_path");
                        String suffix = selectPath.substring(
                                selectPath.lastIndexOf("."), selectPath.length());
                        onSetSelectImage(selectPath);
                        return;
                    }
                    // This is the crop screen's result. Its Uri is resolved to a file path through
                    // MediaStore's DATA column, and any failure is printed and dropped.
                    case IMAGE_SELECT: {
                        try {
                            selectedUri = data.getData();
                            // 返回了数据
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // managedQuery hands the cursor's lifecycle to the activity, so it is
                            // not closed here.
                            Cursor cursor = managedQuery(data.getData(), proj, null,
                                    null, null);
                            int actual_image_column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            onSetSelectImage(cursor
                                    .getString(actual_image_column_index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // If the path cannot be resolved it is cleared. Without cropping there is
                    // nothing to deliver, so it returns; with cropping only the Uri is needed and
                    // the flow continues.
                    case REQUEST_CHOOSE_PICTURE: {
                        selectedUri = data.getData();
                        try {
                            final String[] proj = {MediaStore.Images.Media.DATA};
                            // 好像是android多媒体数据库的封装接口，具体的看Android文档
                            Cursor cursor = managedQuery(selectedUri, proj, null,
                                    null, null);
                            // 按我个人理解 这个是获得用户选择的图片的索引值
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            selectPath = cursor.getString(column_index);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 裁剪只用 selectedUri；不裁剪时没有路径可用
                            selectPath = null;
                            if (!isCrop) return;
                        }
                        break;
                    }
                    case REQUEST_TAKE_PICTURE: {
                        selectPath = data.getStringExtra("image_path");
                        // The path returned by the camera screen is wrapped in a file Uri because
                        // the crop screen is given a Uri.
                        selectedUri = Uri.fromFile(new File(selectPath));
                        break;
                    }
                    default:
                        // Unknown request codes are ignored unless the QQ login flag is set, in
                        // which case they fall through only to have the flag reset below.
                        if (!SysConstant.QQLoginStatus) return;
                }
                // While the flag is set, the result is consumed by clearing it, with no crop or
                // hook even for picture results.
                if (SysConstant.QQLoginStatus) {
                    SysConstant.QQLoginStatus = false;
                } else {
                    if (isCrop) {
                        // The crop result returns under IMAGE_SELECT, which resolves its Uri and
                        // calls the path hook.
                        Intent intent = new Intent(BaseActivity.this, CropImageActivity.class);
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

    }

    File fileHead;

    /**
     * 设置图片
     *
     * @param image
     */
    public void onSetSelectImage(File file, Bitmap image) {

    }

    /**
     * Does nothing here; subclasses override it to receive the image path from the camera, gallery
     * or crop flows.
     */
    public void onSetSelectImage(String path) {

    }

    // ########################选择图片:end#########################

    public void setStatusBarUpperAPI21() {
        // Clears translucency and lets the window draw the system bar background, then marks the
        // layout root to fit system windows so content starts below the status bar. No status bar
        // color is set here.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 兼容android > 5.0
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mContentChild = contentView.getChildAt(0);
        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, true);
        }
    }


    /**
     * Makes the status bar translucent and inserts a colorPrimary view of status-bar height as the
     * first child of the content frame. If the first child already has exactly that height, it is
     * only recolored and the method returns, so repeated calls do not stack bars.
     */
    public void setStatusBarUpperAPI19() { 
	/* 设置状态栏透明 */ 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	/* 获取状态栏高度 */ 
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        int statsuBarColor = getResources().getColor(R.color.colorPrimary);
        View mContentChild = contentView.getChildAt(0);
        if (mContentChild != null && mContentChild.getLayoutParams() != null && mContentChild.getLayoutParams().height == statusBarHeight) {
            mContentChild.setBackgroundColor(statsuBarColor);
            return;
        }

        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, true);
        }

        View statusBarView = new View(this); 
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, statusBarHeight);
        statusBarView.setBackgroundColor(statsuBarColor);
        contentView.addView(statusBarView, 0, lp);
    }

    /**
     * Reads the platform's "status_bar_height" dimension; it returns 0 when the resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Renders the HTML through showWebView inside the tips layout. Its left button closes the
     * dialog held in dialogs, and the same transparency step as the confirm dialogs is applied.
     */
    public void showDialogTips(String html) {
        View viewB = getLayoutInflater().inflate(R.layout.public_tips, null);
        WebView webView = (WebView) viewB.findViewById(R.id.webView);
        showWebView(webView, html);
        viewB.findViewById(R.id.btnLeft).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }

            }
        });
        AlertDialog.Builder dialogBuilder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(this,
                    ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setInverseBackgroundForced(true);
        dialogBuilder.setView(viewB);
        dialogs = dialogBuilder.show();
        try {
            View qq = (View) dialogs.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent();
            qq.setBackgroundColor(getResources().getColor(R.color.transparent));
        } catch (Exception e) {

        }

    }


    /**
     * BigDecimal.valueOf goes through Double.toString, so 2.675 rounds with ROUND_HALF_UP to 2.68,
     * the decimal shown, not the nearest binary value. roundingMode takes BigDecimal's int
     * rounding constants.
     */
    public static double round(double value, int scale, int roundingMode) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, roundingMode);
        double d = bd.doubleValue();
        bd = null;
        return d;
    }

    /**
     * month is 1-based and format is the unpadded "year-month-day" text built by the picker.
     */
    public interface OnDateSelected {
        public void onSelect(int year, int month, int day, String format);
    }

    public interface onDialogClick {
        public void onClick();
    }

    public interface OnTimeSelected {
        public void onSelect(int hour, int minute, String format);
    }

    public interface OnSelectListener {
        public void itemClick(int index, String name);
    }

    /**
     * Required in multi-select mode, where showSelectDialog casts the listener to this type before
     * reporting the checked items.
     */
    public interface OnCheckedSelectedListener extends OnSelectListener {
        public void itemCheckedClick(List<Map<String, String>> selectedData);
    }

    /**
     * Drops ".0" from whole numbers: 3.0 gives "3" and 3.5 gives "3.5". A value beyond int range,
     * such as 1e10, casts to Integer.MAX_VALUE, compares unequal and prints as "1.0E10".
     */
    public String killling(double index) {
        int result = (int) index;
        if (index == result) {
            return String.valueOf(result);
        } else {
            return String.valueOf(index);
        }

    }

    /**
     * Converts "yyyyMMdd" to "MM-dd", so a string ending in 0315 becomes "03-15". A parse failure
     * is printed and returns an empty string. A null argument is not caught here, since only
     * ParseException is handled.
     */
    public static String formatDate(String origDate) {

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");

        String strDate = "";

        try {

            strDate = sdf2.format(sdf1.parse(origDate));

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return strDate;

    }

    /**
     * Held so the next bubble toast can cancel the previous one and only the latest stays on
     * screen.
     */
    private android.widget.Toast lastToastView = null;

    /**
     * 气泡吐司提示
     */
    public void ToastView(Context context, String mesaage) {

        // Builds a short toast from the toast_view layout with the gold GIF and the message.
        // Gravity.FILL with zero offsets stretches it over the whole screen.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);

        GifView gifview = (GifView) view.findViewById(R.id.gifView);
        gifview.setMovieResource(R.drawable.gold);

        TextView text = (TextView) view.findViewById(R.id.toast_text);

        text.setText(mesaage);

        if (lastToastView != null) {
            lastToastView.cancel();
        }

        android.widget.Toast toast1 = new android.widget.Toast(context);
        toast1.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast1.setView(view);

        int offsetX = 0;
        int offsetY = 0;
        toast1.setGravity(Gravity.FILL, offsetX, offsetY);
        lastToastView = toast1;
        toast1.show();
    }

    /**
     * Returns null here; subclasses may override it to supply data for a position.
     */
    public List getData(int position) {
        return null;
    }


    /**
     * Empty here; subclasses may override it to refresh their data.
     */
    public void notifyDataSet() {

    }


}
