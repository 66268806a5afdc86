/*
 * Wraps Glide so callers can get a lifecycle-bound RequestManager from various UI objects, and
 * load an image or a circular image with full disk caching.
 */
package cn.ralvefen.commonlibrary.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 工具
 */
public class GlideUtil {

    /**
     * 按界面对象取 RequestManager，图片请求跟随该界面的生命周期
     *
     * @param ui Fragment、Activity、View 或 Context
     */
    public static RequestManager getRequestManager(Object ui) {
        // The order of checks matters: FragmentActivity is tested before Activity so the support
        // lifecycle is used. A View falls back to its Context, and null or any other type throws
        // IllegalArgumentException.
        if (ui instanceof Fragment) {
            return Glide.with((Fragment) ui);
        } else if (ui instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) ui);
        } else if (ui instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) ui);
        } else if (ui instanceof Activity) {
            return Glide.with((Activity) ui);
        } else if (ui instanceof Context) {
            return Glide.with((Context) ui);
        } else if (ui instanceof View) {
            return Glide.with(((View) ui).getContext());
        }
        throw new IllegalArgumentException("unsupported ui: " + ui);
    }

    /**
     * DiskCacheStrategy.ALL caches both the source and the resized result on disk.
     */
    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * dontAnimate shows the circular image without a crossfade. CircleTransform crops it, and ALL
     * caching also keeps the transformed result.
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
