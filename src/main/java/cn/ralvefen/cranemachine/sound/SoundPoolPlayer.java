/*
 * Loads short sound effects into one SoundPool keyed by raw resource id and plays them, even when
 * play is called before loading has finished. play either fires the sound at once or parks its
 * sound id in mPendingPlay. The load-complete listener marks ids in mLoaded and plays any parked
 * one, mapping the sound id back to its raw id through keyOf. The stream id of the latest play for
 * each raw id is kept so stop can cut it off.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * 短音效: 按 raw 资源 id 加载和播放
 */
public class SoundPoolPlayer {

    /**
     * At most this many effects can sound at the same time in the pool.
     */
    private static final int MAX_STREAMS = 4;

    private final float mLeftVolume;
    private final float mRightVolume;
    private final SoundPool mSoundPool;
    /**
     * raw id -> sound id
     */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /**
     * raw id -> 最近一次播放的 stream id
     */
    private final SparseIntArray mStreamIds = new SparseIntArray();
    /**
     * 已加载完成的 sound id
     */
    private final Set<Integer> mLoaded = new HashSet<>();
    /**
     * 加载完成后要立刻播放的 sound id
     */
    private final Set<Integer> mPendingPlay = new HashSet<>();

    public SoundPoolPlayer() {
        this(1.0f, 1.0f);
    }

    @SuppressWarnings("deprecation")
    public SoundPoolPlayer(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A non-zero status means the load failed; such a sound never enters mLoaded, so a
                // later play of it only queues again.
                if (status != 0) {
                    return;
                }
                mLoaded.add(sampleId);
                if (mPendingPlay.remove(sampleId)) {
                    playSound(keyOf(sampleId), sampleId);
                }
            }
        });
    }

    public SoundPoolPlayer load(Context context, int rawId) {
        if (mSoundIds.indexOfKey(rawId) < 0) {
            // Each raw id is loaded once; repeat calls reuse the existing sound id. The load is
            // made with priority 1.
            mSoundIds.put(rawId, mSoundPool.load(context, rawId, 1));
        }
        return this;
    }

    public SoundPoolPlayer load(Context context, int[] rawIds) {
        if (rawIds != null) {
            for (int rawId : rawIds) {
                load(context, rawId);
            }
        }
        return this;
    }

    /**
     * 没加载过的先加载, 加载完成后播放
     */
    public void play(Context context, int rawId) {
        load(context, rawId);
        // After load the raw id is always present in mSoundIds, so this is a real sound id.
        int soundId = mSoundIds.get(rawId);
        if (mLoaded.contains(soundId)) {
            playSound(rawId, soundId);
        } else {
            mPendingPlay.add(soundId);
        }
    }

    public void stop(int rawId) {
        int soundId = mSoundIds.get(rawId, 0);
        mPendingPlay.remove(soundId);
        // Only the latest stream per raw id is tracked, so earlier overlapping plays of the same
        // effect keep sounding.
        int streamId = mStreamIds.get(rawId, 0);
        if (streamId != 0) {
            mSoundPool.stop(streamId);
            mStreamIds.delete(rawId);
        }
    }

    public void release() {
        mSoundPool.release();
        mSoundIds.clear();
        mStreamIds.clear();
        mLoaded.clear();
        mPendingPlay.clear();
    }

    private void playSound(int rawId, int soundId) {
        // Priority 1, loop 0 (play once) and rate 1f (normal speed); a return of 0 means the play
        // failed, and nothing is recorded.
        int streamId = mSoundPool.play(soundId, mLeftVolume, mRightVolume, 1, 0, 1f);
        if (streamId != 0) {
            mStreamIds.put(rawId, streamId);
        }
    }

    private int keyOf(int soundId) {
        // Linear search over the values; returns 0 when the sound id is not mapped.
        int index = mSoundIds.indexOfValue(soundId);
        return index < 0 ? 0 : mSoundIds.keyAt(index);
    }
}
