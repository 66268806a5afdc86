/*
 * Renders an off-screen share card into a bitmap and a thumbnail 100 pixels wide. The card holds a
 * prize image, the user's avatar, nickname and code, an invite text with a QR code, and a random
 * title image. One shared instance holds the inflated view. init must run first to inflate, bind
 * and lay out the view, and setInviteEntity must then supply the invite data, because genShareImg
 * draws nothing without it. Image loads through Glide are asynchronous, so drawing is repeated
 * from their callbacks, and getShareImg delivers the finished bitmap through ShareImgListener.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.DeviceUtils;
import cn.ralvefen.cranemachine.base.RoundAngleImageView;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.Random;

public class ResultShareImgUtils {
    private SysConfigBean.DataEntity.InviteEntity mInviteEntity;
    /**
     * Created eagerly; all the state below is shared by every caller.
     */
    private static ResultShareImgUtils mInstance = new ResultShareImgUtils();
    public View shareView;
    /**
     * Allocated once in genShareImg and redrawn in place on every later call.
     */
    private Bitmap mShareBmp;
    private Bitmap mShareBmpThumb;
    private Context mContext;
    @BindView(R.id.riv_share_img_wawaimg)
    RoundAngleImageView mRivShareImgWawaimg;
    @BindView(R.id.riv_share_img_avatar)
    RoundAngleImageView mRivShareImgAvatar;
    @BindView(R.id.tv_share_img_name)
    TextView mTvShareImgName;
    @BindView(R.id.iv_resultshare_wawaname)
    TextView mIvResultshareWawaname;
    @BindView(R.id.tv_share_img_desc)
    TextView mTvShareImgDesc;
    @BindView(R.id.tv_share_img_code)
    TextView mTvShareImgCode;
    @BindView(R.id.iv_share_qrcode)
    ImageView mIvShareQrcode;
    @BindView(R.id.iv_resultshare_titleimg)
    ImageView mIvResultshareTitleimg;
    /**
     * genShareImg picks one of these title images at random on each draw.
     */
    int[] titleImgs = new int[]{R.mipmap.resultshare_time1, R.mipmap.resultshare_time2, R.mipmap.resultshare_time3};

    private ResultShareImgUtils() {
    }

    public static ResultShareImgUtils getInstance() {
        return mInstance;
    }

    public void init(Context activity) {
        // The application context: this singleton outlives the activity that calls init.
        this.mContext = activity.getApplicationContext();
        // Inflated with no parent, so the view is never attached to a window and must be measured
        // and laid out by hand before draw can render it.
        shareView = LayoutInflater.from(mContext).inflate(R.layout.view_resultshare_img_layout, null);
        ButterKnife.bind(this, shareView);
        // AT_MOST with the screen size lets the layout size itself to its content, but never
        // larger than the screen.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(mContext), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenHeight(mContext), View.MeasureSpec.AT_MOST);
        shareView.measure(widthMeasureSpec, heightMeasureSpec);
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
    }

    public void reLayout() {
        // The avatar arrives later. This callback only swaps the drawable and does not redraw the
        // bitmap, so the change appears on the next genShareImg.
        Glide.with(mContext).load(UserHelper.get().getAvatar()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                RoundAngleImageView ivAvatar = (RoundAngleImageView) shareView.findViewById(R.id.riv_share_img_avatar);
                ivAvatar.setImageDrawable(resource);
            }
        });
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(mContext), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenHeight(mContext), View.MeasureSpec.AT_MOST);
        shareView.measure(widthMeasureSpec, heightMeasureSpec);
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.invalidate();
    }

    public void setInviteEntity(SysConfigBean.DataEntity.InviteEntity inviteEntity) {
        this.mInviteEntity = inviteEntity;
        // inviteEntity must not be null: its str is rendered as HTML, and its qr_code is the
        // payload for the QR bitmap.
        mTvShareImgDesc.setText(Html.fromHtml(inviteEntity.str));
        final RoundAngleImageView ivAvatar = (RoundAngleImageView) shareView.findViewById(R.id.riv_share_img_avatar);
        ivAvatar.setImageResource(R.mipmap.ic_default_avatar);
        Log.i("avatar", UserHelper.get().getAvatar() + "..");
        // Once the avatar loads, the card is drawn again so the bitmap includes it. The default
        // avatar set above covers any draw made before that.
        Glide.with(mContext).load(UserHelper.get().getAvatar()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                ivAvatar.setImageDrawable(resource);
                genShareImg();
            }
        });
        // 73 times the screen density gives the side of the square QR image in pixels.
        Bitmap qrcodeBmp = ShareImgUtils.createQrCodeBmp(mContext.getResources(), inviteEntity.qr_code, (int) (73 * DeviceUtils.getScreenDensity(mContext)),
                (int) (73 * DeviceUtils.getScreenDensity(mContext)), R.mipmap.ic_wwj_launcher);
        mIvShareQrcode.setImageBitmap(qrcodeBmp);
        // Draws right away with whatever is already loaded, so a bitmap exists before any callback
        // fires.
        genShareImg();
    }

    private void genShareImg() {
        // Nothing is drawn until setInviteEntity has run, so mShareBmp and the thumbnail stay null
        // until then.
        if (mInviteEntity != null) {
            mTvShareImgCode.setText(UserHelper.get().getTwoNumber());
            mTvShareImgName.setText(UserHelper.get().getNickname());
            Random random = new Random(System.currentTimeMillis());
            mIvResultshareTitleimg.setImageResource(titleImgs[random.nextInt(titleImgs.length)]);
            reLayout();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // The size is fixed by the first measurement, and later draws reuse that bitmap.
            if (mShareBmp == null) {
                mShareBmp = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), config);
            }
            Canvas canvas = new Canvas(mShareBmp);
            shareView.draw(canvas);
            // The thumbnail is 100 pixels wide, with the height scaled by the same ratio. For
            // example, a 720 by 1280 card gives 100 by 177, with the fraction truncated.
            mShareBmpThumb = Bitmap.createScaledBitmap(mShareBmp, 100, (int) (100.0f * mShareBmp.getHeight() / mShareBmp.getWidth()), false);
        }
    }

    public Bitmap getShareThumb() {
        // Redraws first so that the thumbnail reflects the current user data.
        genShareImg();
        return mShareBmpThumb;
    }


    public Bitmap getShareImg(String wwaImg, String wawaName, final ShareImgListener listener) {
        mIvResultshareWawaname.setText("抓中" + wawaName);
        Glide.with(mContext).load(wwaImg).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // On a load error the listener receives null. Returning false leaves Glide's own
                // error handling to run.
                listener.onFinished(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false passes the bitmap on to the SimpleTarget below.
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mRivShareImgWawaimg.setImageBitmap(resource);
                genShareImg();
                listener.onFinished(mShareBmp);
            }
        });
        // Returns at once, before the image has loaded. The value is the previous render, or null
        // if none exists yet. The updated bitmap arrives through the listener.
        return mShareBmp;
    }

    public interface ShareImgListener {
        void onFinished(Bitmap bitmap);
    }
}
