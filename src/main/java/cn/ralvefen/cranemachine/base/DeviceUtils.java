/*
 * Reads screen density and pixel size from the context's resource display metrics, and the app
 * label from its package information. Every method needs a non-null Context.
 */
package cn.ralvefen.cranemachine.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 设备信息: 屏幕尺寸、密度、应用名
 */
public class DeviceUtils {

    /**
     * Density is the dp-to-px factor; for example, 3.0 means 1 dp is 3 px.
     */
    public static float getScreenDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 清单里的应用名; 取不到时为空串
     */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // A null label is returned as an empty string rather than null.
        CharSequence label = info.loadLabel(pm);
        return label == null ? "" : label.toString();
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
