/*
 * Connects InvitationCodeActivity's annotated view fields to the views in its layout for Butter
 * Knife. The constructor looks up each id under a source view and casts the view to the field's
 * type; by default the source is the activity window's decor view. Unbind clears the same fields
 * and the stored target, so the order of calls is construct first, then unbind once.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private InvitationCodeActivity target;

    @UiThread
    public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in its message, if the id is missing under the
        // source or the view is not of the requested type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvInvitation1 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_1, "field 'mTvInvitation1'", TextView.class);
        target.mTvInvitation2 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_2, "field 'mTvInvitation2'", TextView.class);
        target.mTvInvitation3 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_3, "field 'mTvInvitation3'", TextView.class);
        target.mTvInvitation4 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_4, "field 'mTvInvitation4'", TextView.class);
        target.mTvInvitation5 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_5, "field 'mTvInvitation5'", TextView.class);
        target.mTvInvitation6 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_6, "field 'mTvInvitation6'", TextView.class);
        target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", Button.class);
        target.mTvInvitedCount = Utils.findRequiredViewAsType(source, R.id.tv_invited_count, "field 'mTvInvitedCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitationCodeActivity target = this.target;
        // A second call to unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call is caught by the check above.
        this.target = null;

        // Dropping the view references lets the view tree be collected even while the activity
        // object is still referenced.
        target.mTitleBar = null;
        target.mTvContent = null;
        target.mTvInvitation1 = null;
        target.mTvInvitation2 = null;
        target.mTvInvitation3 = null;
        target.mTvInvitation4 = null;
        target.mTvInvitation5 = null;
        target.mTvInvitation6 = null;
        target.mBtnShare = null;
        target.mTvInvitedCount = null;
    }
}
