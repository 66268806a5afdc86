/*
 * Base class for the app's activities. onCreate records each instance in a static set that
 * removeAllActivity uses, applies the saved language, and registers a text-message observer;
 * onDestroy undoes the set entry and the observer. On a type-16 message the observer shows a toast
 * and restarts at the login screen in a fresh task, once per message. Before the content view is
 * set, the screen is forced to portrait and the content is drawn under the status bar. Each
 * onStart reports the app start to the push service and uploads the device token.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.ralvefen.commonlibrary.ui.activity.BaseCommonActivity;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.login.activity.LoginActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.helper.PushHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.tencent.imsdk.TIMMessage;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class BaseActivity extends BaseCommonActivity {

    /**
     * Synchronized for add and remove, but iterating it still needs the set's own lock.
     */
    private static final Set<Activity> allActivities = Collections.synchronizedSet(new HashSet<Activity>());
    /** The ban message already handled: every live activity's observer receives the same one. */
    private static TIMMessage sHandledBan;
    protected Handler mHandler;
    private TextMsgObserver mTextMsgObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
        allActivities.add(this);
        // The saved language must be non-null, because switchLanguage calls equals on it.
        switchLanguage(UserHelper.get().getLanguage());
        mTextMsgObserver = new TextMsgObserver() {
            //一般都在这个方法里监听事件
            @Override
            public void onNewTextMsg(TIMMessage message, TextMsg textMsg) {
                switch (textMsg.type) {
                    // 16: 账号被封禁，回到登录页
                    case 16:
                        // Compared by identity: every live activity's observer sees the same
                        // message, and only the first one acts.
                        if (message == sHandledBan) {
                            break;
                        }
                        sHandledBan = message;
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Clearing the task leaves the login screen as the only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        showOneToast(R.string.block_txt_1);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
    }

    protected void switchLanguage(String language) {
        //设置语言
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // An unknown code leaves the locale unchanged but is still saved below.
        if(language.equals("zh-rTW")){
            config.locale = Locale.TRADITIONAL_CHINESE; //繁体中文
        }else if(language.equals("in-rID")){
            config.locale = new Locale("in", "ID"); //印尼语
        }else if(language.equals("zh-rCN")){
            config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
        }

        resources.updateConfiguration(config, dm);
        UserHelper.get().saveLanguage(language);
    }

    protected void removeAllActivity(){
        // Finishes every live activity under the set's lock, then empties the set.
        synchronized(allActivities) {
            for(Activity act : allActivities){
                act.finish();
            }
        }
        // Runs after the lock is released; the onDestroy removals of the finished activities come
        // later and find them already gone.
        allActivities.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PushAgent.getInstance(this).onAppStart();
//        友盟deviceToken作为别名
        PushHelper.get().uploadDeviceTokenAndAliasOnIO();
    }

    @Override
    protected void beforeSetContentView() {
//        竖屏显示
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //状态栏沉浸
        setTranslucentStatus(isTranslucentStatus());
    }

    protected void setTranslucentStatus(boolean on) {
        // Needs Lollipop or later; these flags let content extend under the status bar.
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
    }

    protected void setDarkTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the whole flag set, so any LAYOUT_STABLE set earlier is dropped; the light
            // status bar gives dark icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.line_color));
        }
    }

    protected void setTranslucentNavigation() {
        // 4.4以上系统状态栏和导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    protected boolean isTranslucentStatus() {
        // Subclasses return false to keep content below the status bar.
        return true;
    }

    protected String formartTime(String ctime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // ctime is in seconds, multiplied to milliseconds and formatted in the default time zone.
        // "60" gives one minute past the epoch. Non-numeric input throws NumberFormatException.
        return sdf.format(Long.parseLong(ctime) * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allActivities.remove(this);
        // Unregisters so MessageEvent no longer references a destroyed activity.
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
    }

}
