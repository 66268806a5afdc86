/*
 * Resizes a dialog's window so its width and height either fill the screen or wrap their content.
 */
package cn.ralvefen.commonlibrary.utils;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 在 setContentView 之后调用：宽、高是否铺满
     */
    public static void adjustDialogLayout(Dialog dialog, boolean matchWidth, boolean matchHeight) {
        Window window = dialog.getWindow();
        // With no window there is nothing to size, so the call does nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        // The change takes effect only when written back with setAttributes.
        window.setAttributes(lp);
    }
}
