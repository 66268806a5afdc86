/*
 * Sets a container's layout height to the full screen height minus a title bar dimension, e.g.
 * 1920 px minus a 144 px bar gives 1776 px.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * 游戏画面区域的尺寸
 */
public class GameVideoHelper {

    /**
     * 游戏区域占满标题栏以下的一整屏
     */
    public static void setGameLayoutHeight(View container, @DimenRes int titleBarHeight) {
        if (container == null) {
            return;
        }
        Resources res = container.getResources();
        int screenHeight = res.getDisplayMetrics().heightPixels;
        int height = screenHeight - res.getDimensionPixelSize(titleBarHeight);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // A view that has no layout params yet gets new ones with MATCH_PARENT width; existing
        // params keep their width and other fields.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        container.setLayoutParams(lp);
    }
}
