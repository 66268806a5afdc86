/*
 * An activity base through which subclasses share an invite link, a prize result image, a video
 * link or a pay-for-me link. Each entry point opens the same bottom platform dialog, one button
 * per SHARE_MEDIA value, and hands the chosen platform to a callback that builds the Umeng share.
 * At creation it hosts a hidden ShareFragment that renders the invite picture and initialises
 * ResultShareImgUtils. It then feeds both the invite data from the system config stream, bound to
 * the activity lifecycle. All shares report through one toast listener.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.ShareFragment;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.utils.ResultShareImgUtils;
import cn.ralvefen.cranemachine.utils.ShareImgUtils;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 带分享功能的Activity：邀请链接（分享图带邀请二维码）、抓中结果图、视频、找好友代付。
 * 先选平台，再通过友盟分享。
 */
public abstract class BaseShareActivity extends BaseActivity implements ShareDialogAction {

    /**
     * Used to find the fragment again after recreation so a second copy is not added.
     */
    private static final String SHARE_FRAGMENT_TAG = "ShareFragment";

    private ShareFragment mShareFragment;
    /**
     * Kept so that a dialog still showing is dismissed before a new one opens and when the
     * activity is destroyed.
     */
    private Dialog mPlatformDialog;

    /**
     * Shared by every share path; success, failure and cancel each end in a single replacing
     * toast.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showOneToast(R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showOneToast(R.string.share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showOneToast(R.string.share_cancel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShareImages();
    }

    /**
     * 邀请分享图由 ShareFragment 画在一个不可见的容器里；抓中结果图由 ResultShareImgUtils 画。
     * 两者都等系统配置里的邀请信息到了再填内容。
     */
    private void initShareImages() {
        // INVISIBLE rather than GONE, so the holder and the fragment inside it are still measured
        // and laid out while staying hidden.
        FrameLayout holder = new FrameLayout(this);
        // The fragment transaction below targets this id, so the holder must be added to the
        // content view before the commit.
        holder.setId(R.id.layout_share_holder);
        holder.setVisibility(View.INVISIBLE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(holder,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the old fragment under this tag; reusing
        // it avoids adding a duplicate.
        mShareFragment = (ShareFragment) fm.findFragmentByTag(SHARE_FRAGMENT_TAG);
        if (mShareFragment == null) {
            mShareFragment = new ShareFragment();
            // commit runs later, so the fragment's view may not exist yet when the config arrives;
            // this is why getView is checked before use.
            fm.beginTransaction().add(R.id.layout_share_holder, mShareFragment, SHARE_FRAGMENT_TAG).commit();
        }
        ResultShareImgUtils.getInstance().init(this);

        // Config values are handled on the main thread and delivery stops when the activity's
        // lifecycle ends.
        ShareImgUtils.getInstance().getConfigBeanObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SysConfigBean>bindToLifecycle())
                .subscribe(new Consumer<SysConfigBean>() {
                    @Override
                    public void accept(SysConfigBean sysConfigBean) throws Exception {
                        // A config without invite data is ignored, and any invite content set
                        // earlier stays in place.
                        if (sysConfigBean.data == null || sysConfigBean.data.invite == null) {
                            return;
                        }
                        SysConfigBean.DataEntity.InviteEntity invite = sysConfigBean.data.invite;
                        ResultShareImgUtils.getInstance().setInviteEntity(invite);
                        // Until the fragment has a view, only ResultShareImgUtils receives the
                        // invite.
                        if (mShareFragment.getView() != null) {
                            mShareFragment.setInviteEntity(invite);
                        }
                    }
                });
    }

    /**
     * 点击按钮分享邀请链接
     */
    protected void shareDialog(View button, final String url) {
        // The url is captured now; the dialog opens only when the button is tapped.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(url);
            }
        });
    }

    /**
     * 分享邀请链接；链接为空时用自己的邀请码链接
     */
    @Override
    public void showShareDialog(String shareUrl) {
        // A null or empty shareUrl is replaced by the invite link built from the current user's
        // getTwoNumber value.
        final String url = TextUtils.isEmpty(shareUrl)
                ? "http://api.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber() : shareUrl;
        showPlatformDialog(new OnPlatformListener() {
            @Override
            public void onPlatform(SHARE_MEDIA platform) {
                // Without the fragment view there is no invite picture, and shareWeb then uses the
                // launcher icon as the thumbnail.
                Bitmap inviteImg = mShareFragment.getView() != null ? mShareFragment.getShareImg() : null;
                shareWeb(platform, url, getString(R.string.share_invite_title), inviteImg);
            }
        });
    }

    /**
     * 分享抓中结果：抓中结果图，没有图时分享链接
     */
    @Override
    public void showShareDialog(final String msg, final RoomInfoBean.RoomInfo roomInfo) {
        showPlatformDialog(new OnPlatformListener() {
            @Override
            public void onPlatform(final SHARE_MEDIA platform) {
                // The result picture is built asynchronously from the prize icon and name, and
                // sharing waits for onFinished.
                ResultShareImgUtils.getInstance().getShareImg(roomInfo.gifticon, roomInfo.giftname, new ResultShareImgUtils.ShareImgListener() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        // With a picture, msg is sent as text plus image. Without one, a web card
                        // is shared with msg as its address and a title naming the prize.
                        if (bitmap != null) {
                            new ShareAction(BaseShareActivity.this).setPlatform(platform)
                                    .withText(msg)
                                    .withMedia(new UMImage(BaseShareActivity.this, bitmap))
                                    .setCallback(mShareListener)
                                    .share();
                        } else {
                            shareWeb(platform, msg, getString(R.string.zhuazhong_x_w, roomInfo.giftname), null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showVideoShareDialog(final String videoShareUrl) {
        showPlatformDialog(new OnPlatformListener() {
            @Override
            public void onPlatform(SHARE_MEDIA platform) {
                shareWeb(platform, videoShareUrl, getString(R.string.share_video_title), null);
            }
        });
    }

    /**
     * 找好友代付
     *
     * @param url     代付页面链接
     * @param message 分享标题
     */
    @Override
    public void showPayForMeShareDialog(final String url, final String message) {
        showPlatformDialog(new OnPlatformListener() {
            @Override
            public void onPlatform(SHARE_MEDIA platform) {
                shareWeb(platform, url, message, null);
            }
        });
    }

    /**
     * Builds a web card from the url, the given title, a fixed description string and a thumbnail,
     * which is the bitmap or the app icon when null. It is then shared on one platform.
     */
    private void shareWeb(SHARE_MEDIA platform, String url, String title, Bitmap thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(getString(R.string.share_description));
        web.setThumb(thumb != null ? new UMImage(this, thumb) : new UMImage(this, R.mipmap.ic_launcher));
        new ShareAction(this).setPlatform(platform)
                .withMedia(web)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * 底部弹出的平台选择，每个平台一个按钮
     */
    private void showPlatformDialog(final OnPlatformListener listener) {
        // Only one platform dialog is kept; one still showing is closed before the replacement is
        // built.
        if (mPlatformDialog != null && mPlatformDialog.isShowing()) {
            mPlatformDialog.dismiss();
        }
        final Dialog dialog = new Dialog(this, R.style.CommonDialogStyle);
        dialog.setContentView(R.layout.dialog_share);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout platforms = (LinearLayout) dialog.findViewById(R.id.layout_share_platforms);
        // One button for each SHARE_MEDIA constant in enum order, labelled with its show word.
        for (final SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            TextView btn = (TextView) LayoutInflater.from(this).inflate(R.layout.item_game_chip, platforms, false);
            btn.setText(platform.getShowWord());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, so the callback is free to open
                    // further UI.
                    dialog.dismiss();
                    listener.onPlatform(platform);
                }
            });
            platforms.addView(btn);
        }
        dialog.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Remembered for the next call and for onDestroy.
        mPlatformDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed here so it does not outlive the activity's window.
        if (mPlatformDialog != null && mPlatformDialog.isShowing()) {
            mPlatformDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Receives the platform tapped in the dialog; each public share method supplies its own
     * implementation.
     */
    private interface OnPlatformListener {
        void onPlatform(SHARE_MEDIA platform);
    }
}
