/*
 * Builds a share card: onCreateView inflates the layout, loadConfig fetches the invite settings,
 * and setInviteEntity fills in the HTML text, the user's avatar and a QR code with a logo painted
 * in its centre. getShareImg then writes the user's code and nickname into the card and renders
 * the laid-out view into a bitmap. The invite is kept in a static field, so getShareImg returns
 * null until some instance has received one. The call order is onCreateView, then setInviteEntity,
 * then getShareImg once layout has measured the view.
 */
package cn.ralvefen.cranemachine.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.InputStream;

public class ShareFragment extends Fragment {
    TextView tvDesc;
    /**
     * Static, so the value is shared by every instance and outlives this fragment, and getShareImg
     * reads null as "not ready".
     */
    private static SysConfigBean.DataEntity.InviteEntity mInviteEntity;
    private TextView tvCode;
    TextView tvName;
    ImageView mImageViewQrcode;
    View shareView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        shareView = inflater.inflate(R.layout.view_share_img_layout, container, false);
        mImageViewQrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
        tvDesc = (TextView) shareView.findViewById(R.id.tv_share_img_desc);
        // Placeholder text, replaced by the invite's HTML once setInviteEntity runs.
        tvDesc.setText("输入我的邀请码即可领红包，一起来领红包");
        tvName = (TextView) shareView.findViewById(R.id.tv_share_img_name);
        tvCode = (TextView) shareView.findViewById(R.id.tv_share_img_code);

        return shareView;
    }

    public void loadConfig() {
        // Applies the invite only when data and its invite are present. Failures are only logged.
        // The views must already exist, because setInviteEntity writes to them.
        CommonProto.get().getConfig(new HttpProtocol.Callback<SysConfigBean>() {
            @Override
            public void onSuccess(SysConfigBean sysConfigBean) {
                Log.i("onSuccess", "" + sysConfigBean);
                if(sysConfigBean.data !=null && sysConfigBean.data.invite != null){
                    setInviteEntity(sysConfigBean.data.invite);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Log.i("onFailed", "" + code + e);
            }
        });
    }

    public void setInviteEntity(SysConfigBean.DataEntity.InviteEntity inviteEntity) {
        this.mInviteEntity = inviteEntity;

        tvDesc.setText(Html.fromHtml(inviteEntity.str));
        RoundAngleImageView ivAvatar = (RoundAngleImageView) shareView.findViewById(R.id.riv_share_img_avatar);
        // Glide is tied to this fragment's lifecycle, so the load is dropped when the fragment
        // goes away.
        Glide.with(this).load(UserHelper.get().getAvatar()).into(ivAvatar);

        // 73 dp is converted to pixels here, and createQrCodeBmp multiplies by density again. At
        // density 3 it receives 219 and draws a 657-pixel code.
        Bitmap bitmap = createQrCodeBmp(getResources(), inviteEntity.qr_code, (int) (73 * DeviceUtils.getScreenDensity(getContext())), (int) (73 * DeviceUtils.getScreenDensity(getContext())), R.mipmap.ic_wwj_launcher);
        mImageViewQrcode.setImageBitmap(bitmap);
        shareView.invalidate();
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQrCodeBmp(Resources res, String content, int w, int h, int logoResId) {
        // The side in pixels is w times density. The h argument is scaled the same way for the
        // height.
        int size = (int) ((w) * res.getDisplayMetrics().density);
        // 1.用信息生成二维码bitmap(ZXING 包QrCode)
        Bitmap bitmapQrCode;
        bitmapQrCode = createQrCode(content, size, (int) ((h) * res.getDisplayMetrics().density));
        // 2.  实现bitmap加上了图标，直接返回带有logo的二维码
        if (logoResId > 0) {
            // try-with-resources closes the raw stream even when decoding fails.
            try (InputStream logoStream = res.openRawResource(logoResId)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap logoBtimap = BitmapFactory.decodeStream(logoStream, null, options);
                if (logoBtimap != null) {
                    // logo图标缩放到二维码的1/5
                    Bitmap scanBitmap = Bitmap.createScaledBitmap(logoBtimap, (int) (size / 5f), (int) (size / 5f * options.outHeight / options.outWidth), true);
                    // The bitmap from createQrCode is mutable, so the logo is painted into it in
                    // place.
                    Canvas canvas = new Canvas(bitmapQrCode);
                    // The full-size logo is scaled by the canvas into a rectangle the size of
                    // scanBitmap, centred on the code.
                    canvas.drawBitmap(logoBtimap, new Rect(0, 0, options.outWidth, options.outHeight),
                            new RectF((size / 2f - scanBitmap.getWidth() / 2f),
                                    (size / 2f - scanBitmap.getHeight() / 2f),
                                    (size / 2f + scanBitmap.getWidth() / 2f),
                                    (size / 2f + scanBitmap.getHeight() / 2f)),
                            new Paint());
                }
            } catch (OutOfMemoryError | IOException e) {
            }
        }
        return bitmapQrCode;
    }


    public static Bitmap createQrCode(String msg, int bmW, int bmH) {
        QRCodeWriter qrWriter = new QRCodeWriter();
        Bitmap bitmapQrCode;
        try {
            BitMatrix bitMatrixQrCode = qrWriter.encode(msg, BarcodeFormat.QR_CODE, bmW, bmH);
            // ZXing can return a matrix larger than requested when the content needs more modules,
            // so the real size is read back here.
            int w = bitMatrixQrCode.getWidth();
            int h = bitMatrixQrCode.getHeight();
            int[] data = new int[w * h];

            // Pixels are filled row by row in one flat array at index y*w + x. With w = 200, pixel
            // (3, 2) lands at index 403.
            for (int y = 0; y < h; y++)
            {
                for (int x = 0; x < w; x++)
                {
                    if (bitMatrixQrCode.get(x, y))
                        data[y * w + x] = 0xff000000;
                    else
                        data[y * w + x] = 0xffffffff;
                }
            }

            bitmapQrCode = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapQrCode.setPixels(data, 0, w, 0, 0, w, h);
        } catch (WriterException e) {
            e.printStackTrace();
            // On an encoding failure the caller gets null.
            bitmapQrCode = null;
        }

        return bitmapQrCode;
    }

    public Bitmap getShareImg() {
        // No invite has arrived yet, so there is nothing to render.
        if(mInviteEntity == null) {
            return null;
        }
        // Code and nickname are set only now, just before capture, so they reflect the current
        // user.
        tvCode.setText(UserHelper.get().getTwoNumber());
        tvName.setText(UserHelper.get().getNickname());
        shareView.invalidate();
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        // Uses the measured size, so the view must have been laid out; a zero width or height
        // makes createBitmap throw.
        Bitmap shareBmp = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), bitmapConfig);
        Canvas canvas = new Canvas(shareBmp);
        // Draws the whole view hierarchy into the bitmap at once, off screen.
        shareView.draw(canvas);
        return shareBmp;
    }
}
