/*
 * A plain live player bound to one video view and tagged with an index, so callers can tell
 * several players apart. It hides its view whenever playback stops.
 */
package cn.ralvefen.cranemachine.txlive;

import android.text.TextUtils;

import cn.ralvefen.liteavsdk.LiveUrlWarpper;
import cn.ralvefen.liteavsdk.play.PlayItemImpl;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXPlayItem extends PlayItemImpl<TXPlayItem> {
    private int mIndex;

    public TXPlayItem(TXCloudVideoView videoView, int index) {
        super(videoView);
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    protected TXPlayItem getThis() {
        return this;
    }

    public void tryPlay(String url) {
        String liveUrl = LiveUrlWarpper.wrapUrl(url);
        if (!mIsPlay && !TextUtils.isEmpty(liveUrl)) {
            startPlay(liveUrl);
        }
    }

    @Override
    protected boolean hideViewOnStop() {
        return true;
    }

    /**
     * Unlike tryPlay, this restarts even while already playing: it stops first, then starts the
     * stored URL again. With no stored URL it does nothing.
     */
    public void restartPlay() {
        if (!TextUtils.isEmpty(mPlayUrl)) {
            stopPlay(true);
            startPlay(mPlayUrl);
        }
    }
}
