/*
 * Plays one live stream and can instead push the device's audio to a second URL, switching between
 * the two. Starting a push through tryPush stops playback, and tryStopPush ends the push and
 * restarts playback from the last play URL. The flags mIsPush and mIsPausePush, together with the
 * inherited mIsPlay, gate the play, pause and resume transitions. onPause, onResume and onDestroy
 * forward to the push side first and then the play side. Playback restarts by itself when the
 * player reports the final disconnect or the end of the stream.
 */
package cn.ralvefen.cranemachine.txlive;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.liteavsdk.LiveUrlWarpper;
import cn.ralvefen.liteavsdk.play.PlayItemImpl;
import cn.ralvefen.liteavsdk.push.PushItem;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 组合播放，播放直播的同时推流
 */
public class TXAudioItem extends PlayItemImpl<TXAudioItem> implements PushItem {
    private final TXLivePusher mLivePusher;
    private final TXLivePushConfig mLivePushConfig;
    private boolean mIsPush;
    private boolean mToSetMute;//设置静音
    private boolean mIsPausePush; //是否暂停了推流
    private String mPushUrl;//推流地址


    /**
     * Configures the pusher for audio-only output. setConfig runs last so that the pure-audio flag
     * is part of the config handed to the pusher.
     */
    public TXAudioItem(TXCloudVideoView videoView) {
        super(videoView);
        mLivePusher = new TXLivePusher(videoView.getContext());
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.enablePureAudioPush(true);
        mLivePusher.setVideoQuality(5, false, false);
        mLivePusher.setConfig(mLivePushConfig);
    }

    public void onPause() {
        pausePush();
        pausePlay();
    }

    public void onResume() {
        resumePush();
        resumePlay();
    }

    public void onDestroy() {
        destroyPush();
        destroyPlay();
    }

    public void tryPlay(String url) {
        url = LiveUrlWarpper.wrapUrl(url);
        LogPlus.w("播放url=" + url);
        // Refuses to play while a push is running, so this path never runs both at once. The URL
        // is wrapped before the empty check.
        if (!mIsPlay && !mIsPush && !TextUtils.isEmpty(url)) {
            startPlay(url);
        }
    }

    public void restartPlay() {
        // Starts only when not already playing and a previous play URL is stored. A second call
        // while playing does nothing.
        if (!mIsPlay && !TextUtils.isEmpty(mPlayUrl)) {
            startPlay(mPlayUrl);
        }
    }

    public void tryPush(String pushUrl) {
        pushUrl = LiveUrlWarpper.wrapUrl(pushUrl);
        if (!TextUtils.isEmpty(pushUrl)) {
            // Playback is stopped before pushing starts. An empty wrapped URL leaves both sides
            // unchanged.
            stopPlay(true);
            startPush(pushUrl);
        }
    }

    public void tryStopPush() {
        stopPush();
        restartPlay();
    }

    @Override
    public void startPush(String pushUrl) {
        // Any running push is stopped first, so calling this with a new URL replaces the old
        // stream. With an empty URL the old push still ends.
        stopPush();
        if (!TextUtils.isEmpty(pushUrl)) {
            mIsPush = true;
            mPushUrl = pushUrl;
            mLivePusher.startPusher(pushUrl);
        }
    }

    @Override
    public void resumePush() {
        // Resumes only a push that pausePush paused. A resume without a prior pause does nothing.
        if (!TextUtils.isEmpty(mPushUrl) && mIsPausePush && mIsPush) {
            mIsPausePush = false;
            mLivePusher.resumePusher();
        }
    }

    @Override
    public void pausePush() {
        if (!TextUtils.isEmpty(mPushUrl) && mIsPush) {
            mIsPausePush = true;
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void stopPush() {
        // Clearing mIsPush makes later pause and resume calls skip, and lets tryPlay start
        // playback again.
        mIsPush = false;
        mLivePusher.stopPusher();
    }

    @Override
    public void destroyPush() {
        stopPush();
    }

    @Override
    protected TXAudioItem getThis() {
        return this;
    }

    @Override
    protected void receivePlayEvent(int event) {
        // -2301 is the network disconnect after retries and 2006 is the end of playback (see
        // LiveCodePaser). Both clear the playing flag first, so restartPlay, which requires
        // mIsPlay to be false, pulls the last URL again.
        switch (event) {
            // 网络断连或播放结束时重新拉流
            case -2301:
            case 2006:
                mIsPlay = false;
                stopPlay(hideViewOnStop());
                restartPlay();
                break;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        super.onPlayEvent(event, param);
    }
}
