/*
 * Writes error and warning logs under one fixed tag. A null message is logged as the text "null"
 * through String.valueOf.
 */
package cn.ralvefen.commonlibrary.utils;

import android.util.Log;

/**
 * 日志工具，统一 tag
 */
public class LogPlus {
    private static final String TAG = "LogPlus";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
