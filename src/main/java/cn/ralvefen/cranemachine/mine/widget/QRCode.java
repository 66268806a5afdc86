package cn.ralvefen.cranemachine.mine.widget;

import android.graphics.Bitmap;

import cn.ralvefen.cranemachine.base.ShareFragment;

/**
 * 生成二维码图片
 */
public class QRCode {

    private static final int SIZE = 400;

    /**
     * 内容为空或生成失败时返回null
     */
    public static Bitmap createQRCode(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        return ShareFragment.createQrCode(content, SIZE, SIZE);
    }
}
