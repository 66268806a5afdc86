/*
 * Toggles a frame animation held in any Drawable, so callers can pass a view's background without
 * checking its type; start is called only when the animation is not already running.
 */
package cn.ralvefen.cranemachine.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * 帧动画的开始和停止; 不是帧动画时什么都不做
 */
public class FrameAniUtil {

    public static void switchAnime(Drawable drawable, boolean start) {
        if (!(drawable instanceof AnimationDrawable)) {
            return;
        }
        AnimationDrawable anim = (AnimationDrawable) drawable;
        if (start) {
            if (!anim.isRunning()) {
                anim.start();
            }
        } else {
            anim.stop();
        }
    }
}
