// Stand-in for ShareAction of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share, built by chained calls:
 * {@code new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(text)
 * .withMedia(umImage | umWeb | umVideo).setCallback(listener).share()}.
 * No platform is reached here: share() calls onStart at once and then, on the main thread,
 * onResult (or onError when no platform or nothing to share was given).
 */
public class ShareAction {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA mPlatform;
    private String mText;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) return;
        listener.onStart(platform);
        final boolean valid = platform != null && (mMedia != null || (mText != null && mText.length() > 0));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) listener.onResult(platform);
                else listener.onError(platform, new IllegalStateException("nothing to share"));
            }
        });
    }
}
