/*
 * Binds the views of GameFragment's layout to its fields and routes taps on eleven control views
 * to its onViewClicked method, using ButterKnife. The constructor looks up each view by id in the
 * source view and writes it into the fragment. For each clickable view it also keeps the view in a
 * field of this class and attaches a debouncing click listener. Creating the binding and calling
 * unbind() must happen in that order. unbind() nulls the fragment's fields and detaches the
 * listeners, so the fragment stops holding views once its layout is gone.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds the fragment between binding and unbinding; each field below keeps one clickable view so
 * its listener can be removed later.
 */
public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private GameFragment target;

  /**
   * Kept only so unbind() can call setOnClickListener(null) on this view; the fragment's own field
   * is typed to the cast widget instead.
   */
  private View btnSwitchCameraView;
  private View btnMessageView;
  private View btnStartGameView;
  private View btnRechargeView;
  private View btnRotateView;
  private View btnUpView;
  private View btnDownView;
  private View btnLeftView;
  private View btnRightView;
  private View btnGoView;
  private View ibtnGameDuowawaView;

  /**
   * Must run on the UI thread once the layout is inflated; every lookup is required, so a missing
   * id or a view of the wrong class throws here instead of leaving a null field.
   */
  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails.
    target.mAudioView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mAudioView'", TXCloudVideoView.class);
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", LiveVideoView.class);
    target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideoView1'", LiveVideoView.class);
    target.mLayoutPlayerInfo = Utils.findRequiredViewAsType(source, R.id.layout_player_info, "field 'mLayoutPlayerInfo'", FrameLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGameStatus = Utils.findRequiredViewAsType(source, R.id.tv_game_status, "field 'mTvGameStatus'", TextView.class);
    target.mIvSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'mIvSound'", ImageView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mAudienceLayout = Utils.findRequiredViewAsType(source, R.id.audience_layout, "field 'mAudienceLayout'", AudienceLayout.class);
    // Clickable views are first fetched as plain View, then cast, so the raw view can be kept for
    // listener removal; the message names both the field and the click method.
    View view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera' and method 'onViewClicked'");
    // castView checks the view against ImageButton and fails with the field name if the layout
    // uses another class.
    target.mBtnSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageButton.class);
    btnSwitchCameraView = view;
    // DebouncingOnClickListener from ButterKnife ignores a tap that arrives before the previous
    // click's re-enable has run, so a fast double tap triggers only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound button calls the same onViewClicked with the tapped view, so the fragment
        // must tell buttons apart by the view it receives, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mIvSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
    target.mLayoutBadSignal = Utils.findRequiredViewAsType(source, R.id.layout_bad_signal, "field 'mLayoutBadSignal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", ImageView.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onViewClicked'");
    // The start control is bound as a LinearLayout, so the whole row is the tap target, not a
    // single button.
    target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", LinearLayout.class);
    btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStartGame = Utils.findRequiredViewAsType(source, R.id.tv_start_game, "field 'mTvStartGame'", TextView.class);
    target.mTvWaitingNum = Utils.findRequiredViewAsType(source, R.id.tv_waiting_num, "field 'mTvWaitingNum'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", ImageView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'mBtnRotate' and method 'onViewClicked'");
    target.mBtnRotate = Utils.castView(view, R.id.btn_rotate, "field 'mBtnRotate'", ImageView.class);
    btnRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'mBtnUp' and method 'onViewClicked'");
    // The four direction controls are LongClickImageView; this binding attaches only the ordinary
    // click listener and leaves any long-press handling to the widget itself.
    target.mBtnUp = Utils.castView(view, R.id.btn_up, "field 'mBtnUp'", LongClickImageView.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onViewClicked'");
    target.mBtnDown = Utils.castView(view, R.id.btn_down, "field 'mBtnDown'", LongClickImageView.class);
    btnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", LongClickImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", LongClickImageView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound after this point are only looked up, with no listener, except the last one.
    target.mFrControlGameDirection = Utils.findRequiredViewAsType(source, R.id.fr_control_game_direction, "field 'mFrControlGameDirection'", FrameLayout.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mFrFragGameBottom = Utils.findRequiredViewAsType(source, R.id.fr_frag_game_bottom, "field 'mFrFragGameBottom'", FrameLayout.class);
    target.mIvVideoDefaultHolder = Utils.findRequiredViewAsType(source, R.id.iv_video_default_holder, "field 'mIvVideoDefaultHolder'", ImageView.class);
    target.mLayoutPlaying = Utils.findRequiredViewAsType(source, R.id.layout_playing, "field 'mLayoutPlaying'", ConstraintLayout.class);
    target.mLayoutWaiting = Utils.findRequiredViewAsType(source, R.id.layout_waiting, "field 'mLayoutWaiting'", ConstraintLayout.class);
    target.mTvGameWaittingResult = Utils.findRequiredViewAsType(source, R.id.tv_game_waitting_result, "field 'mTvGameWaittingResult'", TextView.class);
    target.mDanmakuGameVideo = Utils.findRequiredViewAsType(source, R.id.danmaku_game_video, "field 'mDanmakuGameVideo'", DanmakuView.class);
    // Last clickable view; like the others it is stored in ibtnGameDuowawaView so unbind() can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.ibtn_game_duowawa, "field 'mIbtnGameDuowawa' and method 'onViewClicked'");
    target.mIbtnGameDuowawa = Utils.castView(view, R.id.ibtn_game_duowawa, "field 'mIbtnGameDuowawa'", ImageButton.class);
    ibtnGameDuowawaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still reach the fragment.
    GameFragment target = this.target;
    // A second call to unbind() fails here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, a repeated call is
    // still rejected.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the destroyed layout; code that
    // touches these fields after unbinding gets a NullPointerException.
    target.mAudioView = null;
    target.mVideoView2 = null;
    target.mVideoView1 = null;
    target.mLayoutPlayerInfo = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGameStatus = null;
    target.mIvSound = null;
    target.mTvNotice = null;
    target.mAudienceLayout = null;
    target.mBtnSwitchCamera = null;
    target.mRvMessage = null;
    target.mTvCountDown = null;
    target.mLayoutCountDown = null;
    target.mIvSignal = null;
    target.mLayoutBadSignal = null;
    target.mBtnMessage = null;
    target.mBtnStartGame = null;
    target.mTvStartGame = null;
    target.mTvWaitingNum = null;
    target.mTvPrice = null;
    target.mTvBalance = null;
    target.mBtnRecharge = null;
    target.mBtnRotate = null;
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnGo = null;
    target.mFrControlGameDirection = null;
    target.mDonutProgress = null;
    target.mFrFragGameBottom = null;
    target.mIvVideoDefaultHolder = null;
    target.mLayoutPlaying = null;
    target.mLayoutWaiting = null;
    target.mTvGameWaittingResult = null;
    target.mDanmakuGameVideo = null;
    target.mIbtnGameDuowawa = null;

    // Removing each listener stops its anonymous class from holding the fragment through the view;
    // the view field is then nulled as well.
    btnSwitchCameraView.setOnClickListener(null);
    btnSwitchCameraView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnRotateView.setOnClickListener(null);
    btnRotateView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    ibtnGameDuowawaView.setOnClickListener(null);
    ibtnGameDuowawaView = null;
  }
}
