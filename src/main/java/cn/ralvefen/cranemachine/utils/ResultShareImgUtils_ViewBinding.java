/*
 * Binds and unbinds the view fields of ResultShareImgUtils. The constructor looks up each field's
 * view by id in the given root and casts it to the field's type. unbind clears the fields so the
 * views can be released. ResultShareImgUtils.init reaches this class through ButterKnife.bind,
 * passing its inflated layout.
 */
package cn.ralvefen.cranemachine.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.RoundAngleImageView;

public class ResultShareImgUtils_ViewBinding implements Unbinder {
  private ResultShareImgUtils target;

  @UiThread
  public ResultShareImgUtils_ViewBinding(ResultShareImgUtils target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or its view has a
    // different type, so every one of these views must exist in the layout.
    target.mRivShareImgWawaimg = Utils.findRequiredViewAsType(source, R.id.riv_share_img_wawaimg, "field 'mRivShareImgWawaimg'", RoundAngleImageView.class);
    target.mRivShareImgAvatar = Utils.findRequiredViewAsType(source, R.id.riv_share_img_avatar, "field 'mRivShareImgAvatar'", RoundAngleImageView.class);
    target.mTvShareImgName = Utils.findRequiredViewAsType(source, R.id.tv_share_img_name, "field 'mTvShareImgName'", TextView.class);
    target.mIvResultshareWawaname = Utils.findRequiredViewAsType(source, R.id.iv_resultshare_wawaname, "field 'mIvResultshareWawaname'", TextView.class);
    target.mTvShareImgDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_img_desc, "field 'mTvShareImgDesc'", TextView.class);
    target.mTvShareImgCode = Utils.findRequiredViewAsType(source, R.id.tv_share_img_code, "field 'mTvShareImgCode'", TextView.class);
    target.mIvShareQrcode = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'mIvShareQrcode'", ImageView.class);
    target.mIvResultshareTitleimg = Utils.findRequiredViewAsType(source, R.id.iv_resultshare_titleimg, "field 'mIvResultshareTitleimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultShareImgUtils target = this.target;
    // A second unbind throws instead of passing silently. The target reference is cleared before
    // the fields, so this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivShareImgWawaimg = null;
    target.mRivShareImgAvatar = null;
    target.mTvShareImgName = null;
    target.mIvResultshareWawaname = null;
    target.mTvShareImgDesc = null;
    target.mTvShareImgCode = null;
    target.mIvShareQrcode = null;
    target.mIvResultshareTitleimg = null;
  }
}
