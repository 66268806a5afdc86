/*
 * Connects eight AboutUsActivity views to its fields, from the title bar down to the two
 * company-name lines, and clears them in unbind(). No listener is set here, so taps on the
 * question and agreement rows are not wired by this binding. It keeps no view references of its
 * own.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * Binds AboutUsActivity's views and clears them in unbind().
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // Searching from the decor view covers the whole window. Call it after the layout is set,
        // or the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mQuestionLy = Utils.findRequiredViewAsType(source, R.id.question_ly, "field 'mQuestionLy'", LinearLayout.class);
        target.mAgreementLy = Utils.findRequiredViewAsType(source, R.id.agreement_ly, "field 'mAgreementLy'", LinearLayout.class);
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
        target.mCompanyNameEn = Utils.findRequiredViewAsType(source, R.id.company_name_en, "field 'mCompanyNameEn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields returns the activity's view fields to the state they had before
        // binding.
        target.mTitleBar = null;
        target.mImgLogo = null;
        target.mTvName = null;
        target.mTvVersion = null;
        target.mQuestionLy = null;
        target.mAgreementLy = null;
        target.mCompanyName = null;
        target.mCompanyNameEn = null;
    }
}
