// Stand-in for Tencent LiteAV (com.tencent.rtmp): no media; starting play on a non-empty URL reports
// the play-begin (2004) and first-frame (2003) events on the main thread; pushing always succeeds.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    /** 视频播放开始 */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** 收到首帧 */
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    /** 每次开始/停止播放加一，过期的事件不再回调 */
    private int mPlayGeneration;

    public TXLivePlayer(Context context) {
    }

    /**
     * The view is ignored in this stub, so nothing is drawn, unlike LiteAV, which renders the
     * stream into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 成功，-1 地址为空
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        final int generation = ++mPlayGeneration;
        postEvent(generation, PLAY_EVT_PLAY_BEGIN);
        postEvent(generation, PLAY_EVT_RCV_FIRST_I_FRAME);
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mPlayGeneration++;
        return 0;
    }

    /**
     * Pausing, resuming and muting do nothing in this stub.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
    }

    private void postEvent(final int generation, final int event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mPlayGeneration && mListener != null) {
                    mListener.onPlayEvent(event, new Bundle());
                }
            }
        });
    }
}
