/*
 * Keeps the latest system config (share and invite data) in a BehaviorSubject and builds QR code
 * bitmaps with an optional centered logo. The first subscription through getConfigBeanObservable
 * starts loadConfig when nothing is cached yet. A successful response with non-null data is pushed
 * to the subject, which replays it to current and later subscribers. Failed or empty responses
 * leave the subject as it was, so the next call to getConfigBeanObservable starts another request.
 * The QR helpers are static and share no state with the config cache.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.ShareFragment;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 系统配置 (分享/邀请信息) 的缓存和二维码图片
 */
public class ShareImgUtils {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily by JVM class initialization without explicit locking.
     */
    private static class InstanceHolder {
        private static final ShareImgUtils sInstance = new ShareImgUtils();
    }

    public static ShareImgUtils getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 保存最近一次的配置, 新订阅者立刻收到它
     */
    private final BehaviorSubject<SysConfigBean> mConfigSubject = BehaviorSubject.create();
    /**
     * Set while a getConfig request is outstanding; it is cleared in both callbacks, so a later
     * call can request again.
     */
    private boolean mLoading;

    private ShareImgUtils() {
    }

    /**
     * 配置的数据流; 还没有配置时先去加载
     */
    public Observable<SysConfigBean> getConfigBeanObservable() {
        // hasValue stays false until a valid config has arrived, so each subscription before then
        // can trigger a load, and loadConfig's flag merges overlapping ones.
        if (!mConfigSubject.hasValue()) {
            loadConfig();
        }
        return mConfigSubject;
    }

    /**
     * 请求系统配置, 成功后发给所有订阅者
     */
    public void loadConfig() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        CommonProto.get().getConfig(new HttpProtocol.Callback<SysConfigBean>() {
            @Override
            public void onSuccess(SysConfigBean sysConfigBean) {
                mLoading = false;
                // Responses without data are dropped instead of being emitted, so subscribers only
                // ever see beans whose data is non-null.
                if (sysConfigBean != null && sysConfigBean.data != null) {
                    mConfigSubject.onNext(sysConfigBean);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mLoading = false;
                LogPlus.e("getConfig failed:" + e.getMessage());
            }
        });
    }

    /**
     * 生成 w x h 像素的二维码, logoResId > 0 时在中间画上 1/5 大小的图标; 失败时为 null
     */
    public static Bitmap createQrCodeBmp(Resources res, String content, int w, int h, int logoResId) {
        Bitmap qrCode = createQrCode(content, w, h);
        // A null QR code or a logoResId of 0 or below returns the plain result unchanged.
        if (qrCode == null || logoResId <= 0) {
            return qrCode;
        }
        try {
            Bitmap logo = BitmapFactory.decodeResource(res, logoResId);
            if (logo != null && logo.getWidth() > 0) {
                // The logo width is a fifth of the shorter side and its height keeps the logo's
                // aspect ratio: a 400x300 code with a 100x50 logo gives logoW 60, logoH 30 and the
                // rect (170,135)-(230,165) around the center (200,150).
                float size = Math.min(qrCode.getWidth(), qrCode.getHeight());
                float logoW = size / 5f;
                float logoH = logoW * logo.getHeight() / logo.getWidth();
                float cx = qrCode.getWidth() / 2f;
                float cy = qrCode.getHeight() / 2f;
                Canvas canvas = new Canvas(qrCode);
                canvas.drawBitmap(logo, null,
                        new RectF(cx - logoW / 2f, cy - logoH / 2f, cx + logoW / 2f, cy + logoH / 2f),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        } catch (OutOfMemoryError e) {
            LogPlus.e("qr logo: " + e);
        }
        return qrCode;
    }

    private static Bitmap createQrCode(String content, int w, int h) {
        // Empty content or a non-positive size returns null before reaching ShareFragment.
        if (content == null || content.length() == 0 || w <= 0 || h <= 0) {
            return null;
        }
        return ShareFragment.createQrCode(content, w, h);
    }
}
