/*
 * Handles the guide-shown flag in its own SharedPreferences file, the delayed startup login check
 * and the return to the login screen after a token is rejected. checkLogin runs on the main thread
 * after a delay and reports through CheckLoginCallback whether stored token and user id are
 * present. goLoginAgain also runs on the main thread, clears the IM and user login state, shows a
 * toast and restarts the task at LoginActivity. Calls within GO_LOGIN_INTERVAL of the last
 * accepted one are dropped.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.login.activity.LoginActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;

import java.lang.ref.WeakReference;

/**
 * 引导页标记、启动时的登录检查和 token 失效后回登录页
 */
public class LoginHelper {

    private static final String PREF_NAME = "login_helper";
    private static final String KEY_SHOWN_GUIDE = "shown_guide";

    /**
     * 多个请求同时报 token 失效时, 这段时间内只回一次登录页
     */
    private static final long GO_LOGIN_INTERVAL = 2000;
    /**
     * Starting at minus the interval lets the first call through: for any now of 0 or more, now
     * minus this value is at least 2000.
     */
    private static long sLastGoLoginTime = -GO_LOGIN_INTERVAL;

    /**
     * A weak reference, so a pending delayed check does not keep a closed activity in memory.
     */
    private final WeakReference<Activity> mActivityRef;

    public LoginHelper(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public static boolean hasShownGuide(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SHOWN_GUIDE, false);
    }

    public static void setShowGuide(Context context, boolean shown) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_SHOWN_GUIDE, shown).apply();
    }

    /**
     * delayMillis 之后在主线程回调: 有 token 和用户 id 时不用登录, 否则要登录
     */
    public void checkLogin(int delayMillis, final CheckLoginCallback callback) {
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = mActivityRef.get();
                // If the activity is gone or finishing when the delay ends, no callback is made at
                // all.
                if (activity == null || activity.isFinishing() || callback == null) {
                    return;
                }
                UserHelper userHelper = UserHelper.get();
                boolean hasToken = !TextUtils.isEmpty(userHelper.getToken());
                // Both token and id must be non-empty; needLogin(true) means a token exists but
                // the id is missing.
                if (hasToken && !TextUtils.isEmpty(userHelper.getId())) {
                    callback.notNeedLogin();
                } else {
                    callback.needLogin(hasToken);
                }
            }
        }, delayMillis);
    }

    /**
     * 清掉登录状态, 提示 msgResId, 清空任务栈后打开登录页. 任何线程都可调用
     */
    public static void goLoginAgain(final Context context, @StringRes final int msgResId) {
        // Posting to the main looper means sLastGoLoginTime is only read and written on the main
        // thread.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime is used so wall clock changes do not affect the check: after an
                // accepted call at 10000 ms, a call at 11500 is dropped and one at 12000 goes
                // through.
                if (now >= sLastGoLoginTime && now - sLastGoLoginTime < GO_LOGIN_INTERVAL) {
                    return;
                }
                sLastGoLoginTime = now;

                TXLoginMgr.getInstance().logout();
                UserHelper.get().logout();
                ToastUtil.show(context, context.getString(msgResId));

                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes
                // the existing activities so only the login screen remains.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    private static Handler mainHandler() {
        // A new main-looper Handler is created each call; nothing is kept between calls.
        return new Handler(Looper.getMainLooper());
    }

    public interface CheckLoginCallback {
        void notNeedLogin();

        void needLogin(boolean hasToken);
    }
}
