/*
 * Base class for one live stream: a TXLivePlayer drawing into a given TXCloudVideoView, with play,
 * pause, resume, stop and destroy tracked in mIsPlay and mIsPause. Player events go first to the
 * receivePlayEvent hook and then to an optional listener, together with the item and its URL. T is
 * the subclass itself, returned by getThis, so listeners get the concrete type. pausePlay and
 * resumePlay act only while a play is running, and stopPlay resets both flags.
 */
package cn.ralvefen.liteavsdk.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 一路直播播放：一个 TXLivePlayer 画在一个 TXCloudVideoView 上
 */
public abstract class PlayItemImpl<T extends PlayItemImpl<T>> implements ITXLivePlayListener {

    protected final TXCloudVideoView mVideoView;
    protected final TXLivePlayer mLivePlayer;
    /**
     * True only when the last startPlay returned 0 and no stop has happened since.
     */
    protected boolean mIsPlay;
    /**
     * The last non-empty URL given to startPlay; it stays set after stop and is reported with each
     * event.
     */
    protected String mPlayUrl;
    private boolean mIsPause;
    private TXLivePlayListener<T> mListener;

    public PlayItemImpl(TXCloudVideoView videoView) {
        mVideoView = videoView;
        mLivePlayer = new TXLivePlayer(videoView.getContext());
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setPlayListener(this);
    }

    /**
     * Subclasses return this, typed as T, for listener callbacks.
     */
    protected abstract T getThis();

    /**
     * 停止播放时是否隐藏画面
     */
    protected boolean hideViewOnStop() {
        return false;
    }

    /**
     * 收到播放事件，子类可在这里重连等
     */
    protected void receivePlayEvent(int event) {
    }

    public void setTXLivePlayListener(TXLivePlayListener<T> listener) {
        mListener = listener;
    }

    public void startPlay(String url) {
        // An empty URL is ignored and the current playback and state stay as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mPlayUrl = url;
        mIsPause = false;
        mVideoView.setVisibility(View.VISIBLE);
        // The play type comes from the URL (see getPlayType); a non-zero result leaves mIsPlay
        // false, so pause and resume do nothing.
        mIsPlay = mLivePlayer.startPlay(url, getPlayType(url)) == 0;
    }

    /**
     * @param hideView 是否隐藏画面（同时清掉最后一帧）
     */
    public void stopPlay(boolean hideView) {
        mLivePlayer.stopPlay(hideView);
        mIsPlay = false;
        mIsPause = false;
        if (hideView) {
            mVideoView.setVisibility(View.INVISIBLE);
        }
    }

    public void pausePlay() {
        // Pauses only a running, unpaused play, so repeated calls are ignored.
        if (mIsPlay && !mIsPause) {
            mIsPause = true;
            mLivePlayer.pause();
        }
    }

    public void resumePlay() {
        if (mIsPlay && mIsPause) {
            mIsPause = false;
            mLivePlayer.resume();
        }
    }

    public void destroyPlay() {
        // hideViewOnStop lets subclasses decide whether destroy hides the view; the listener is
        // then removed so the player sends no more events to this item.
        stopPlay(hideViewOnStop());
        mLivePlayer.setPlayListener(null);
    }

    public void setMute(boolean mute) {
        mLivePlayer.setMute(mute);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // The subclass hook runs before the external listener sees the event.
        receivePlayEvent(event);
        if (mListener != null) {
            mListener.onPlayEvent(getThis(), mPlayUrl, event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (mListener != null) {
            mListener.onNetStatus(getThis(), mPlayUrl, status);
        }
    }

    /**
     * rtmp 地址用 RTMP（带防盗链参数的用低延时 RTMP_ACC），其它按 FLV 播放
     */
    private static int getPlayType(String url) {
        if (url.startsWith("rtmp://")) {
            if (url.contains("txSecret") || url.contains("bizid")) {
                return TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC;
            }
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }
}
