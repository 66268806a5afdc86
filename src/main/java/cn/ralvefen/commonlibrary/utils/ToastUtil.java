/*
 * Shows short toasts using an application Context. showOne keeps one shared toast and cancels the
 * previous one before showing the next, so rapid calls show only the newest text.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {
    /**
     * Used by appContext only when the caller passes a null Context.
     */
    private static Context sAppContext;
    /** showOne 复用的 Toast，连续提示时只显示最新一条 */
    private static Toast sOneToast;

    /** 在 Application.onCreate 里调用 */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(appContext(context), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        Toast.makeText(appContext(context), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the old toast before showing the new one, so quick calls replace each other instead
     * of queueing.
     */
    public static void showOne(Context context, String msg) {
        if (sOneToast != null) {
            sOneToast.cancel();
        }
        sOneToast = Toast.makeText(appContext(context), msg, Toast.LENGTH_SHORT);
        sOneToast.show();
    }

    /**
     * A given Context is reduced to its application Context. With null, the one stored by init is
     * used, which is null if init never ran.
     */
    private static Context appContext(Context context) {
        if (context != null) {
            return context.getApplicationContext();
        }
        return sAppContext;
    }
}
