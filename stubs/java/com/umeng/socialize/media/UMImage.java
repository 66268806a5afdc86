// Stand-in for the shared picture of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A picture to share: a Bitmap, a url or a drawable resource id.
 */
public class UMImage extends BaseMediaObject {

    private Bitmap mBitmap;
    private int mResId;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }

    public int getResId() {
        return mResId;
    }
}
