/*
 * FrameLayout that creates its own TXCloudVideoView filling the whole area and exposes it through
 * getVideoView, for example to pass to PlayItemImpl. Every constructor leads to the three-argument
 * one, so the inner view always exists.
 */
package cn.ralvefen.liteavsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播画面容器，里面是一个铺满的 TXCloudVideoView
 */
public class LiveVideoView extends FrameLayout {
    private TXCloudVideoView mVideoView;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new TXCloudVideoView(context);
        // Added at index 0 so any children added later, for example from XML, are drawn on top of
        // the video.
        addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }
}
