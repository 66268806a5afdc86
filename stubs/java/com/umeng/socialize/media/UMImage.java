// Stand-in for the shared picture of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A picture to share: a Bitmap or a drawable resource id.
 */
public class UMImage extends BaseMediaObject {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
