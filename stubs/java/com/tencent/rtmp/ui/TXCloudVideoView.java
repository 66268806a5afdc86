// Stand-in for Tencent LiteAV (com.tencent.rtmp): no media; starting play on a non-empty URL reports
// the play-begin (2004) and first-frame (2003) events on the main thread; pushing always succeeds.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 视频画面（这里不渲染画面） */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
