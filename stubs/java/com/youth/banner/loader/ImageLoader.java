// Stand-in for the image loader of the Banner 1.4 library (com.youth.banner, not served here).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item into its ImageView; the Banner calls it for each item of update(List).
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
