/*
 * Gives subclasses a fixed setup order and shared helpers. onCreate inflates getLayoutId(), wires
 * the optional toolbar and then calls initView, so subclasses look up their views there. At most
 * one progress dialog and one alert dialog are tracked at a time: showing either closes the
 * previous one, and onDestroy closes both. postUIMessage may be called from any thread. The
 * messages go to a main-looper Handler that passes them to processUIMessage, and any still queued
 * are dropped when the activity is destroyed.
 */
package com.pribevel.wechatrestore.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.pribevel.wechatrestore.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of every activity: content view from getLayoutId(), the toolbar, toasts, dialogs,
 * navigation and UI messages handled on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TextView toolbar_title;
    private ImageView toolbarLeft;
    private Toolbar toolbar;
    private ProgressDialog pgDialog;
    private AlertDialog mDialog;
    /** Set once a navigation to the order status screen has been posted. */
    protected AtomicBoolean redirecting = new AtomicBoolean(false);
    /**
     * The callback returns true, so every message is consumed here and routed to processUIMessage
     * on the main thread, whichever thread sent it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> {
        processUIMessage(msg);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional. Without R.id.toolbar in the layout, the three toolbar fields
        // stay null and the setToolbar methods below must not be called. A layout that has a
        // toolbar must also contain toolbar_left, which gets the back handler.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden because toolbar_title shows the title instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbarLeft = findViewById(R.id.toolbar_left);
            toolbarLeft.setOnClickListener(v -> onBackPressed());
        }
        // Runs after setContentView, so findViewById works in subclass overrides.
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Returns this so calls can be chained, e.g. setToolbarTitle(t).setToolbarLeftIcon(id).
     */
    public BaseActivity setToolbarTitle(String title) {
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setText(title);
        return this;
    }

    /** The title beside the left icon instead of in the middle. */
    public BaseActivity setToolbarTitleRight(String title) {
        toolbar_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        toolbar_title.setText(title);
        return this;
    }

    public BaseActivity setToolbarLeftIcon(int resId) {
        toolbarLeft.setImageResource(resId);
        return this;
    }

    public BaseActivity setToolbarBackground(int color) {
        toolbar.setBackgroundColor(color);
        return this;
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    public void showPgDialog() {
        showPgDialog("", "请稍候...");
    }

    public void showPgDialog(String title, String message) {
        // Any dialog still shown is closed first; otherwise the field would be overwritten and the
        // old dialog left open.
        dismissPgDialog();
        // The dialog is indeterminate and not cancelable, so the back key does not close it; only
        // dismissPgDialog does.
        pgDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void dismissPgDialog() {
        if (pgDialog != null && pgDialog.isShowing()) {
            pgDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later call never touches a stale
        // one.
        pgDialog = null;
    }

    public void showMDialog(String title, String message, String button, DialogInterface.OnClickListener listener,
                            boolean cancelable) {
        // Null labels for the second and third buttons make the full overload skip those buttons.
        showMDialog(title, message, button, listener, null, null, null, null, cancelable);
    }

    public void showMDialog(String title, String message, String button1, DialogInterface.OnClickListener listener1,
                            String button2, DialogInterface.OnClickListener listener2,
                            boolean cancelable) {
        showMDialog(title, message, button1, listener1, button2, listener2, null, null, cancelable);
    }

    public void showMDialog(String title, String message, String button1, DialogInterface.OnClickListener listener1,
                            String button2, DialogInterface.OnClickListener listener2,
                            String button3, DialogInterface.OnClickListener listener3, boolean cancelable) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(button1, listener1);
        if (button2 != null) {
            builder.setNegativeButton(button2, listener2);
        }
        if (button3 != null) {
            builder.setNeutralButton(button3, listener3);
        }
        // show() both builds and displays the dialog, and the result is kept so dismissDialog can
        // close it.
        mDialog = builder.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void goActivity(Class<?> cls) {
        goActivity(cls, null);
    }

    public void goActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void goUI4PayActivity(ProductTypeEnum type, boolean finish) {
        NavigateUtil.goUI4PayActivity(this, type);
        // With finish true, this activity closes right after NavigateUtil is asked to open the pay
        // screen.
        if (finish) {
            finish();
        }
    }

    public void postUIMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    public void postUIMessage(int what, int arg1, int arg2, Object obj) {
        uiHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    public void postUIMessage(int what, Bundle data) {
        Message msg = uiHandler.obtainMessage(what);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Does nothing by default; subclasses override it to handle the codes they post.
     */
    public void processUIMessage(Message msg) {
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before the window goes away, which avoids a leaked-window error.
        dismissPgDialog();
        dismissDialog();
        // Drops messages still queued, so processUIMessage does not run on a destroyed activity
        // when a worker thread finishes late.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
