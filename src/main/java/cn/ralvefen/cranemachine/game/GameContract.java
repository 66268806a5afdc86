/*
 * Groups the MVP interfaces for a game room. ActivityView combines the dialog, record and share
 * actions. Each fragment view receives the shared Presenter through setGamePresenter, and the
 * Presenter is given those views back through its setGameView, setRecentCatchView and
 * setWawaDetailView methods. Presenter extends MessageBusiness, which carries the lifecycle hooks
 * and group text messaging and reports group join and leave events through GroupActionCallback.
 * GameView also implements LiveAction, so the live play items it holds can be reached through it.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 负责游戏房间的所有交互的逻辑
 */

public interface GameContract {

    /**
     * This is the hosting Activity's view; it also takes on every dialog, record and share method
     * from the interfaces it extends.
     */
    interface ActivityView extends BaseActivityView,
            DialogAction,
            RecordAction,
            ShareDialogAction {

        void bindWawaDetail(NewHomeItemEntity.WawaItemEntity wawaEntity);

        //更新房间信息
        void updateRoomStatus(TextMsg msg);

        void showRechargeActivity();
    }

    interface RecordAction {

        void requestRecord(RequestRecordCallback recordCallback);
    }

    /**
     * Each dialog method takes a listener through which the dialog reports the user's choice back
     * to the caller.
     */
    interface DialogAction {

        void showFailedDialog(int second, CatchFailureDialog.FailureDialogListener failureDialogListener);

        void showSuccessDialog(String title, String imgUrl, String myCode, int second, CatchSuccessDialog.SuccessDialogListener successDialogListener);

        void showCountDownDialog(int countDown, CountDownDialog.CountDownListener countDownListener);

        void showThrowDialog(int showCount, ThrowTipDialog.ThrowTipDialogListener throwTipDialogListener);

        /**
         * This overload and the next differ only in whether the message is a string resource id or
         * literal text; either button listener may be null.
         */
        void showLeaveDialog(@StringRes int messageId, @Nullable DialogInterface.OnClickListener posiBtnListener, @Nullable DialogInterface.OnClickListener negaBtnListener);

        void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener posiBtnListener, @Nullable DialogInterface.OnClickListener negaBtnListener);
    }

    /**
     * This is the base for every fragment view in the contract, so each one is handed the same
     * Presenter.
     */
    interface BaseFragmentViewView extends BaseRxFragmentView {

        void setGamePresenter(Presenter presenter);
    }

    /**
     * Because GameView extends LiveAction, a GameView instance also exposes the room's live play
     * and audio items.
     */
    interface GameView extends BaseFragmentViewView,
            LiveAction {

        void setCountDownText(boolean isShow, int countDown);

        void setCountProgress(int max, int current);

        void setSpendCoin(int coin);

        void setBalance(long balance);

        void setStartGameButton(boolean canActivate, boolean isBooked, int waitNum);

        void showGrabBtnSended(boolean isSended);

        void switchGameStatus(boolean isGameRunning);

        /**
         * A null value is allowed here, so implementations must handle having no audience data.
         */
        void setAudience(@Nullable AudienceListBean audience);

        void setCameraVisible(int index);

        void setNetSignal(float netSignal);

        void showSoundIcon(boolean show);

        void appendMessage(MessageItem messageItem);

        void setPlayerInfo(GamePlayer gamePlayer);

        InputMethodDialog getImeDialog();

        boolean isViewResumed();
    }

    interface WawaDetailView extends BaseFragmentViewView {

        void setWawaDetail(RoomInfoBean.RoomInfo roomInfo);
    }

    interface RecentCatchView extends BaseFragmentViewView {

        void updateList(long selectedRoomId);
    }

    /**
     * {@link cn.ralvefen.cranemachine.game.GameContract.GameView} 与 {@link GameContract.Presenter#onClickStartPlay()} 需要这个直播播放的接口来获取当前直播播放的情况
     */
    interface LiveAction {

        @Nullable
        TXPlayItem getPlayItem1();

        @Nullable
        TXPlayItem getPlayItem2();

        TXAudioItem getAudioItem();
    }

    interface Presenter extends MessageBusiness {

        void switchBook();

        int currentCameraIndex();

        void toSwitchCamera();

        /**
         * This takes two video play items and one audio item, the same three that LiveAction
         * exposes.
         */
        void configLiveItems(TXPlayItem videoPlayItem, TXPlayItem videoFishPlayItem, TXAudioItem audioItem);

        int getWaitingNum();

        boolean isBooked();

        boolean isGaming();

        void onClickStartPlay();

        boolean isGrabSended();

        void onCallStateChanged(int state);

        void tryStartPlay();

        boolean canPlay();

        /**
         * The boolean only sets whether a toast is requested for this command.
         */
        void sendControlCmd(Cmd cmd, boolean toast);

        void sendChatMessage(String chatMessage);

        void setGameView(GameView gameView);

        void setupDanmakuView(IDanmakuView danmakuView);

        void setRecentCatchView(RecentCatchView recentCatchView);

        void setWawaDetailView(WawaDetailView wawaDetailView);

        boolean onBackPress();

        void loadRoomInfo();

        RoomInfoBean.RoomInfo getRoomInfo();

        void fetchRoomInfo(long times, long period, int interval);

        void fetchWawaInfo();

        void fetchMyInfo();

        void fetchAudience();

        void playSoundPool(@RawRes int rawResId);

        String getCurrWawaId();

        String getRoomId();
    }

    /**
     * The lifecycle methods here are named after Android's start, resume, pause, stop and destroy
     * callbacks, so a Presenter implementation can be driven from the host's lifecycle.
     */
    interface MessageBusiness {

        void joinGroup();

        void quitGroup();

        void onStart();

        void onResume();

        void onStop();

        void onPause();

        void onDestroy();

        void onReceiveTextMessage(TextMsg msg);

        void sendTextMessage(TextMsg msg, boolean sendMySelf);

        /**
         * The callback set here is the GroupActionCallback declared below.
         */
        void setGroupActionCallback(GroupActionCallback groupActionCallback);
    }

    /**
     * Its methods are named for success and failure of joining and leaving the group, plus a hook
     * before leaving.
     */
    interface GroupActionCallback {

        void onJoinGroupSuccess();

        void onJoinGroupFailure();

        void onLeaveGroupSuccess();

        void onLeaveGroupFailure();

        void beforeLeaveGroup();
    }
}
