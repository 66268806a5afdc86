/*
 * Plays one looping background-music stream from a URL through a single MediaPlayer that is
 * rebuilt for each new address. play decides between resuming, restarting or stopping. Preparation
 * is asynchronous, so mPrepared and mPaused carry state across to onPrepared, which starts
 * playback only if no pause arrived in between. Errors and stop both go through releasePlayer,
 * leaving mPlayer and mUrl null so the next play builds a fresh player.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;

/**
 * 背景音乐: 循环播放一个网络地址
 */
public class BgmPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final Context mContext;
    private MediaPlayer mPlayer;
    private String mUrl;
    /**
     * Set only in onPrepared and cleared in releasePlayer; while it is false, pause and resume do
     * not touch the player, because MediaPlayer accepts start and pause only once it is prepared.
     */
    private boolean mPrepared;
    /**
     * 被 pause 暂停 (而不是 stop) 时为 true, resume 才会继续
     */
    private boolean mPaused;

    public BgmPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 播放 url; 同一个地址正在播放时不重新开始. url 为空时只停止
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            stop();
            return;
        }
        // A repeat call with the same URL keeps the current player, so playback continues from its
        // position instead of restarting; e.g. play(a), pause(), play(a) resumes a.
        if (url.equals(mUrl) && mPlayer != null) {
            resume();
            return;
        }
        // Any other URL first releases the old player, so only one stream plays at a time.
        stop();
        mUrl = url;
        mPaused = false;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setLooping(true);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(mContext, android.net.Uri.parse(url));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogPlus.e("bgm play failed:" + e);
            releasePlayer();
        }
    }

    public void pause() {
        mPaused = true;
        if (mPlayer != null && mPrepared) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } catch (IllegalStateException e) {
                LogPlus.e("bgm pause failed:" + e);
            }
        }
    }

    public void resume() {
        mPaused = false;
        if (mPlayer != null && mPrepared) {
            try {
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            } catch (IllegalStateException e) {
                LogPlus.e("bgm resume failed:" + e);
            }
        }
    }

    public void stop() {
        mUrl = null;
        releasePlayer();
    }

    public void release() {
        stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // If pause() ran while preparing, e.g. play(a) then pause() before this callback, playback
        // waits for a later resume().
        if (!mPaused) {
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogPlus.e("bgm error:" + what + "," + extra);
        mUrl = null;
        releasePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to report a
        // completion.
        return true;
    }

    private void releasePlayer() {
        mPrepared = false;
        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.release();
            } catch (Exception e) {
                LogPlus.e("bgm release failed:" + e);
            }
            mPlayer = null;
        }
    }
}
