/*
 * Wraps a danmaku view. initConfig reads the line limit, line spacing and overlap flag,
 * setDanmakuView applies them and starts the view, and addDanmaku posts white text sized from a
 * dimension resource. initConfig must run before setDanmakuView, or the field defaults of 0 and
 * false are applied instead. Pause, resume and destroy reach the view only when one is attached
 * and in a matching state.
 */
package cn.ralvefen.cranemachine.game;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DimenRes;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 房间视频上的弹幕：游戏开始和结果的系统文字从右向左飘过
 */
public class DanmakuMgr {

    private final Context mContext;
    private IDanmakuView mDanmakuView;
    private int mMaxLines;
    private int mLineSpacing;
    private boolean mPreventOverlapping;

    public DanmakuMgr(Context context) {
        mContext = context;
    }

    /**
     * @param maxLines           最多显示几行
     * @param lineSpacingRes     行间距
     * @param preventOverlapping 是否防止重叠
     */
    public void initConfig(int maxLines, @DimenRes int lineSpacingRes, boolean preventOverlapping) {
        mMaxLines = maxLines;
        // Converted to whole pixels once, here, and reused for every view that is set later.
        mLineSpacing = mContext.getResources().getDimensionPixelSize(lineSpacingRes);
        mPreventOverlapping = preventOverlapping;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        danmakuView.setMaxLines(mMaxLines);
        danmakuView.setLineSpacing(mLineSpacing);
        danmakuView.setPreventOverlapping(mPreventOverlapping);
        // Prepared and then started straight away, so text can be added as soon as the view is
        // set.
        danmakuView.prepare();
        danmakuView.start();
    }

    /**
     * @param textSizeRes 字号
     * @param withBorder  是否给这条弹幕加边框
     */
    public void addDanmaku(String text, @DimenRes int textSizeRes, boolean withBorder) {
        // Text added before a view is set, or after destroy, is dropped.
        if (mDanmakuView == null) {
            return;
        }
        // getDimension keeps fractional pixels, unlike the pixel-size lookup used for the spacing.
        float textSize = mContext.getResources().getDimension(textSizeRes);
        mDanmakuView.addDanmaku(text, textSize, Color.WHITE, withBorder);
    }

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        // Resume acts only on a prepared view that is actually paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            // Cleared after release, so later calls do nothing until a new view is set.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
