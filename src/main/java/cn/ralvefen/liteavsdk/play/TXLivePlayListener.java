/*
 * Callback for PlayItemImpl events, passing the item and the URL it was playing, so one listener
 * can serve several streams.
 */
package cn.ralvefen.liteavsdk.play;

import android.os.Bundle;

/**
 * 播放事件监听，带上是哪一路播放和它的地址
 */
public interface TXLivePlayListener<T> {

    void onPlayEvent(T item, String url, int event, Bundle param);

    void onNetStatus(T item, String url, Bundle param);
}
