/*
 * Sets up an Activity's layout and ButterKnife bindings in onCreate, tracks whether it is between
 * onStart and onStop, and offers toast, navigation and waiting-dialog helpers. The waiting dialog
 * is built in code on first use, then reused and updated in place. It is dismissed in onDestroy so
 * it cannot outlive the window.
 */
package cn.ralvefen.commonlibrary.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类：设置布局并绑定 ButterKnife，提供提示、等待框和跳转
 */
public abstract class BaseCommonActivity extends RxAppCompatActivity implements BaseActivityView {

    /** onStart 到 onStop 之间为 true */
    protected boolean mActivityStarted;

    /**
     * Created once by createWaitingDialog and kept for the Activity's lifetime.
     */
    private Dialog mWaitingDialog;
    /**
     * This is assigned only inside createWaitingDialog, so it is non-null whenever mWaitingDialog
     * is.
     */
    private TextView mWaitingText;

    /**
     * 布局 id，返回 0 时不设置布局
     */
    protected abstract int getLayoutID();

    /**
     * setContentView 之前调用
     */
    protected void beforeSetContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        int layoutId = getLayoutID();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityStarted = true;
    }

    @Override
    protected void onStop() {
        // The flag is cleared before super.onStop so subclass code running during the stop already
        // sees false.
        mActivityStarted = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses before destruction so a showing dialog is not left attached to a dead window.
        dismissWaitingDialog();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public String getStrings(@StringRes int resId) {
        return getString(resId);
    }

    /**
     * Starts cls with a plain explicit Intent that carries no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 同一个 Toast 反复使用，新的文字替换旧的
     */
    public void showOneToast(String msg) {
        ToastUtil.showOne(this, msg);
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        showOneToast(getString(resId));
    }

    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        showWaitingDialog(getString(resId), cancelable);
    }

    /**
     * 显示等待框；已显示时只更新文字
     */
    public void showWaitingDialog(String msg, boolean cancelable) {
        // Showing a dialog on a finishing or destroyed Activity would fail, so the call is ignored
        // there.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mWaitingDialog == null) {
            mWaitingDialog = createWaitingDialog();
        }
        // Runs on every call, so a second call while showing just changes the text and cancelable
        // flag.
        mWaitingText.setText(msg);
        mWaitingDialog.setCancelable(cancelable);
        // A touch outside never closes it; only the back key can, and only when cancelable is
        // true.
        mWaitingDialog.setCanceledOnTouchOutside(false);
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Builds a vertical box with a spinner above a text line, on a rounded background with 8dp
     * corners, at least 120dp wide. It also stores the text view in mWaitingText for later
     * updates.
     */
    private Dialog createWaitingDialog() {
        int padding = dp(20);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(this, R.color.lib_waiting_bg));
        bg.setCornerRadius(dp(8));
        layout.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(this);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mWaitingText = new TextView(this);
        mWaitingText.setTextColor(ContextCompat.getColor(this, R.color.color_common_textwhite));
        mWaitingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mWaitingText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(10);
        layout.addView(mWaitingText, lp);

        Dialog dialog = new Dialog(this, R.style.CommonDialogStyle);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Converts dp to pixels and truncates. Example: at density 2.0, dp(20) gives 40, and at 1.5,
     * dp(7) gives 10 (10.5 truncated).
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
