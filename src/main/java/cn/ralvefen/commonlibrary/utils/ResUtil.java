/*
 * Reads strings and resources through the stored application Context, so callers need no Context
 * of their own.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;

/**
 * 用 Application 的 Context 取资源
 */
public class ResUtil {
    private static Context sAppContext;

    /** 在 Application.onCreate 里调用 */
    public static void init(Context context) {
        // Stores the application Context, so passing an Activity does not keep that Activity
        // alive.
        sAppContext = context.getApplicationContext();
    }

    public static Resources getResources() {
        // Throws NullPointerException if init has not run yet.
        return sAppContext.getResources();
    }

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }
}
