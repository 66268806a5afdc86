/*
 * Runs one room of a remote crane game. It holds the room state (current player, my queue place,
 * camera, countdown, grab state) and pushes it to the game, detail and recent-catch views, while
 * sounds, background music, a network ping and a command connection run beside it. Room data comes
 * from two sources: timed room-info requests that feed loadRoomInfo, and group text messages that
 * onReceiveTextMessage turns into refreshes, danmaku or the end of a game. A game runs
 * tryStartPlay, then a screen-record request, then requestStartGame, then startPlaying, and ends
 * in stopGame. The views must be set before loadRoomInfo or any message arrives, and onDestroy
 * sets a flag that several network callbacks check before they touch the view.
 */
package cn.ralvefen.cranemachine.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.cmdsender.CmdSender;
import cn.ralvefen.cranemachine.game.cmdsender.TcpCmdSender;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.model.ChatMessage;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.bean.WawaDetailItemEntity;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.DialogCommon;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.record.ScreenRecordManager;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.sound.BgmPlayer;
import cn.ralvefen.cranemachine.sound.SoundPoolPlayer;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.utils.NetPing;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;
import cn.ralvefen.liteavsdk.play.TXLivePlayListener;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Presenter behind the game screen. The constructor already starts background music, the ping and
 * the command sender setup, but it does not join the chat group; joinGroup does that.
 */
public class GamePresenter implements GameContract.Presenter {

    private GameContract.RecentCatchView mRecentCatchView;
    private GameContract.GameView mGameView;
    /**
     * Paused by startPlaying, onPause and incoming calls; resumed by onResume only outside a game,
     * by stopGame and by a call ending.
     */
    private final BgmPlayer mBgmPlayer;
    // 游戏中的玩家
    private GamePlayer mGamePlayer;
    /**
     * Source of my id, nickname, avatar, share number and the sound and music switches read
     * throughout.
     */
    private UserHelper mUserHelper;
    /**
     * Read once in the constructor. It is compared with player and message user ids to decide
     * whether an event concerns this device's user.
     */
    private String mMyId;
    // 房间id
    private String mRoomId;
    // 房间信息
    private RoomInfoBean.RoomInfo mRoomInfo;
    private GameContract.WawaDetailView mWawaDetailView;
    private GameContract.ActivityView mActivityView;
    /**
     * Replaced in changeRoom. Every group join, quit and text send goes through the current
     * instance.
     */
    private GameContract.MessageBusiness mMessageBusiness;
    // Kept so that the message object changeRoom creates gets the same callback.
    private GameContract.GroupActionCallback mGroupActionCallback;
    /**
     * Loaded once with six sounds. Every id later passed to playSoundPool or stop comes from that
     * list.
     */
    private final SoundPoolPlayer mSoundPoolPlayer;
    private final NetPing mNetPing;
    /**
     * At most one countdown runs: startCountDown disposes any earlier one first, and
     * dismissCountDown disposes it and clears the field.
     */
    private Disposable mCountDownDisposable;
    // 音频推流地址
    private String mAudioPushUrl;
    // 是否是我在玩
    private boolean mIamGaming;
    // 当前摄像头视角
    private int mCurrentCamera;
    // 是否已经预约
    private boolean mIsBooked;
    /**
     * True only when my place in the wait queue is exactly 1, as loadRoomInfo computes it;
     * changeRoom resets it to false.
     */
    private boolean mCanStart;
    /**
     * Configured and connected after each successful start request; disconnected in stopGame and
     * onDestroy.
     */
    private final CmdSender mCmdSender;
    /**
     * Null until setupDanmakuView runs and again after onDestroy, so every use checks for null.
     */
    private DanmakuMgr mDanmakuMgr;
    /**
     * True from a successful grab command until the next game starts or the current one stops.
     */
    private boolean mGrabSended;
    // Set in onDestroy: answers still on their way to the main thread then touch no view.
    private boolean mDestroyed;

    public static final String TEST_PLAY_URL = "rtmp://YOUR_TEST_BIZID.liveplay.myqcloud.com/live/YOUR_TEST_BIZID_47ee27ddb9fc11e792905cb9018cf0d4";
    public static final String TEST_PLAY_URL2 = "rtmp://YOUR_TEST_BIZID.liveplay.myqcloud.com/live/YOUR_TEST_BIZID_50fbe238c2c211e792905cb9018cf0d4";

    public static final String TEST_PLAY_URL_DESKTOP = "http://YOUR_TEST_BIZID.liveplay.myqcloud.com/live/YOUR_TEST_BIZID_2ca14e0bb92611e792905cb9018cf0d4.flv";

    public static final String[] BGMS = new String[]{
            "http://bgm.example/14.%20%E9%8A%80%E3%81%AE%E6%84%8F%E5%BF%97%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://bgm.example/18.%20A%20Light%20Illuminating%20The%20Depths%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://bgm.example/Z3BROTHER%20-%20Tokyo%20Hot.mp3",
    };

    /**
     * 连麦播放推流地址
     */
    public static final String LINK_MIC_PLAY = "rtmp://YOUR_BIZID.liveplay.myqcloud.com/live/YOUR_BIZID_111111?bizid=YOUR_BIZID&txSecret=YOUR_TX_SECRET&txTime=5A202AFF";
    /**
     * Can be null, in which case getCurrWawaId returns null and fetchWawaInfo does nothing.
     */
    private NewHomeItemEntity.WawaItemEntity mWawaItemEntity;
    private TXLivePlayListener<TXPlayItem> mVideoLivePlayListener;
    private long mLastRotateCtlTs;
    private long mLastDirectionCtlTs;
    /**
     * Time of the last accepted grab in milliseconds. stopGame resets it to 0 so the 2-second gate
     * in sendControlCmd never blocks the first grab of the next game.
     */
    private long mLastGrabCtlTs;

    /**
     * Each argument is stored before use: the room id and my id feed the message object, and the
     * activity supplies the context for sounds and music.
     */
    public GamePresenter(RoomInfoBean.RoomInfo roomInfo, NewHomeItemEntity.WawaItemEntity wawaItemEntity, GameContract.ActivityView activityView) {
        this.mWawaItemEntity = wawaItemEntity;
        this.mActivityView = activityView;
        mUserHelper = UserHelper.get();
        mRoomInfo = roomInfo;
        mRoomId = roomInfo.id;
        this.mMyId = mUserHelper.getId();
        // Must exist before setGroupActionCallback below, because that setter forwards the
        // callback to this object.
        mMessageBusiness = new MessageBusiness(mRoomId, this);
        // The setter also stores this callback, so changeRoom can hand the same enter, leave and
        // join-failure handling to the new message object.
        setGroupActionCallback(new MessageBusiness.BaseGroupActionCallback() {
            @Override
            public void beforeLeaveGroup() {
                // 发送退出房间的消息
                TextMsg textMsg = TextMsg.newEnterLeaveRoomText(false, mMyId);
                sendTextMessage(textMsg, false);
            }

            @Override
            public void onJoinGroupSuccess() {
                LogPlus.e("加群成功,group=" + mRoomId);
                // 发送加入房间的消息
                TextMsg textMsg = TextMsg.newEnterLeaveRoomText(true, mMyId);
                sendTextMessage(textMsg, false);
            }

            @Override
            public void onJoinGroupFailure() {
                // A failed join leaves the room. The dialog's only action finishes the activity,
                // and it passes no listener for the second button.
                mActivityView.showLeaveDialog(R.string.enter_room_failed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivityView.getActivity().finish();
                    }
                }, null);
            }
        });

        mSoundPoolPlayer = new SoundPoolPlayer(1.0f, 1.0f);
        mSoundPoolPlayer.load(mActivityView.getActivity(), new int[]{
                R.raw.sound_button,
                R.raw.sound_count_down,
                R.raw.sound_failure,
                R.raw.sound_grab,
                R.raw.sound_ready_go,
                R.raw.sound_success
        });
        mBgmPlayer = new BgmPlayer(mActivityView.getActivity());
        // Music plays only when the user's music setting is on; changeRoom applies the same check.
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }
        this.mIamGaming = false;

        // The ping starts at once, and every result is forwarded to the game view as a signal
        // reading.
        mNetPing = new NetPing("www.baidu.com");
        mNetPing.setPingListener(new NetPing.PingListener() {
            @Override
            public void onReturnPing(float pingCost) {
                mGameView.setNetSignal(pingCost);
            }
        });
        mNetPing.startPing();

        this.mCurrentCamera = 1;
        mIsBooked = false;
        mCanStart = false;
        // Host and port come from system properties with built-in defaults. Integer.getInteger
        // falls back to 5188 when the property is missing or not a number.
        mCmdSender = new TcpCmdSender(System.getProperty("cranemachine.game.host", "203.0.113.10"),
                Integer.getInteger("cranemachine.game.port", 5188));
        mCmdSender.setInitListener(new CmdSender.InitListener() {
            @Override
            public void onInitFailure() {

            }
        });
    }

    /**
     * 切换房间
     *
     * @param roomInfo
     */
    public void changeRoom(RoomInfoBean.RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        this.mRoomId = roomInfo.id;
        // The old group is quit before its message object is destroyed. A new one is then created
        // for the room id already switched above, with the same group callback, before it joins.
        if (mMessageBusiness != null) {
            quitGroup();
            mMessageBusiness.onDestroy();
        }

        mMessageBusiness = new MessageBusiness(mRoomId, GamePresenter.this);
        // Passing the stored callback sets the field to the same value and attaches it to the new
        // message object before it joins.
        setGroupActionCallback(mGroupActionCallback);
        joinGroup();
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }
        // Same reset as in the constructor. Nothing here refreshes the view; the start button and
        // panel change only on the next loadRoomInfo.
        this.mIamGaming = false;
        this.mCurrentCamera = 1;
        mIsBooked = false;
        mCanStart = false;
    }

    @Override
    public void setGameView(GameContract.GameView gameView) {
        // Each setter also gives the view a reference back to this presenter. loadRoomInfo needs
        // the game and detail views, and stopGame needs the recent-catch view.
        this.mGameView = gameView;
        mGameView.setGamePresenter(this);
    }

    @Override
    public void setWawaDetailView(GameContract.WawaDetailView wawaDetailView) {
        this.mWawaDetailView = wawaDetailView;
        mWawaDetailView.setGamePresenter(this);
    }

    @Override
    public void setRecentCatchView(GameContract.RecentCatchView recentCatchView) {
        this.mRecentCatchView = recentCatchView;
        mRecentCatchView.setGamePresenter(this);
    }

    @Override
    public void configLiveItems(TXPlayItem videoPlayItem, TXPlayItem videoFishPlayItem, TXAudioItem audioItem) {
        // Both camera streams are muted; the room's sound is left to the audio item.
        videoPlayItem.setMute(true);
        videoFishPlayItem.setMute(true);
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getCurrWawaId() {
        return mWawaItemEntity != null ? mWawaItemEntity.id : null;
    }

    @Override
    public void loadRoomInfo() {
        // Cached here for startPlaying, which pushes audio to this address.
        mAudioPushUrl = mRoomInfo.audio_push;
        mWawaDetailView.setWawaDetail(mRoomInfo);
        mGameView.setSpendCoin(mRoomInfo.spendcoin);
        mGameView.showSoundIcon(mUserHelper.isSoundEnable());

        LogPlus.e(System.currentTimeMillis() + ",nowgame=" + (mRoomInfo.now_game != null) + ",nowuser=" + (mRoomInfo.now_user != null));
        LogPlus.w("my_wait_rownum=" + mRoomInfo.my_wait_rownum + ",all_wait_num=" + mRoomInfo.all_wait_num +
                ",front_wait_num=" + mRoomInfo.front_wait_num);
        // Queue example: my_wait_rownum 1 gives can-start and not booked; 3 gives booked and
        // cannot start; 0 gives neither.
        mIsBooked = mRoomInfo.my_wait_rownum >= 2;
        mCanStart = mRoomInfo.my_wait_rownum == 1;
        mGamePlayer = GamePlayer.from(mRoomInfo.now_user, mRoomInfo.now_game);
        // Only sets the flag. Clearing it is left to stopGame, changeRoom or a type 10 message, so
        // a reload during my own game keeps me marked as playing.
        if (mGamePlayer != null && mMyId.equals(mGamePlayer.id)) {
            mIamGaming = true;
        }
        updateStartButton();
        updateGamePanelStatus();
        updatePlayInfo();

        // Both camera streams and the audio stream are (re)played on every load, with the
        // addresses from the latest room info.
        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
        mGameView.getAudioItem().tryPlay(mRoomInfo.audio_pull);
    }

    @Override
    public RoomInfoBean.RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public void fetchRoomInfo(long times, long period, int interval) {
        // intervalRange emits `times` ticks, the first after `period` ms and the rest every
        // `interval` ms. For example, (2, 200, 500) requests at 200 and 700 ms. Each answer
        // replaces mRoomInfo and reruns loadRoomInfo on the main thread. Requests stop when the
        // view is destroyed, and failures are ignored.
        Observable.intervalRange(0, times, period, interval, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<RoomInfoBean>>() {
                    @Override
                    public ObservableSource<RoomInfoBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get().rx_room_info(mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.<RoomInfoBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        LogPlus.e("加载房间信息");
                        mRoomInfo = roomInfoBean.data;
                        loadRoomInfo();
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
    }

    @Override
    public void fetchWawaInfo() {
        // The entity is replaced only when the answer carries data, so an empty answer or a
        // failure keeps the one passed to the constructor.
        if (mWawaItemEntity != null) {
            GameProto.get().getWawaDetail(mWawaItemEntity.id)
                    .compose(mGameView.<WawaDetailItemEntity>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SuccessFailureAction<WawaDetailItemEntity>() {
                        @Override
                        public void onSuccess(WawaDetailItemEntity wawaItemEntity) {
                            if (wawaItemEntity.data != null)
                                mWawaItemEntity = wawaItemEntity.data;
                        }

                        @Override
                        public void onFailure(ErrorMsgException e) {

                        }
                    });
        }

    }

    @Override
    public void fetchAudience() {
        CommonProto.get().game_audience(this.mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean audienceListBean) {
                // Answers that arrive after onDestroy are dropped before they reach the view.
                if (mDestroyed) return;
                mGameView.setAudience(audienceListBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    @Override
    public void fetchMyInfo() {
        // 获取信息
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // The user info is saved even after onDestroy; only the balance display is
                // skipped.
                mUserHelper.saveUserInfo(getInfoBean);
                if (mDestroyed) return;
                // The server sends the coin balance as a string, so it is parsed to a long before
                // display.
                long balance = Long.parseLong(getInfoBean.data.coin);
                mGameView.setBalance(balance);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    @Override
    public boolean isBooked() {
        return mIsBooked;
    }

    @Override
    public boolean canPlay() {
        return mCanStart;
    }

    @Override
    public int getWaitingNum() {
        // -1 stands for no room info yet; updateStartButton passes it on to the view unchanged.
        return mRoomInfo == null ? -1 : mRoomInfo.front_wait_num;
    }

    @Override
    public void onClickStartPlay() {
        // 点击开始游戏
        tryStartPlay();
    }


    @Override
    public void tryStartPlay() {
        // 开始游戏
        playSoundPool(R.raw.sound_ready_go);
        // The game is requested whether or not recording was allowed. A null projection only shows
        // a toast and skips recording in requestStartGame.
        mActivityView.requestRecord(new RequestRecordCallback() {
            @Override
            public void afterRequestRecord(boolean isGranted, @Nullable MediaProjection mediaProjection) {
                if (mediaProjection == null) {
                    mActivityView.showOneToast(R.string.text47);
                }
                requestStartGame(mediaProjection);
            }
        });
    }

    private void requestStartGame(@Nullable final MediaProjection mediaProjection) {
        // 开始游戏
        mGameView.showWaitingDialog(R.string.try_game, false);
        // doFinally closes the waiting dialog on success, on failure, and when the view's
        // destruction disposes the request.
        GameProto.get()
                .rx_room_game_start(mRoomId)
                .compose(RxUtil.<StartGameBean>rxIoMain())
                .compose(mGameView.<StartGameBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mGameView.dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<StartGameBean>() {
                    @Override
                    public void onSuccess(StartGameBean startGameBean) {
                        // The factors from the start answer are applied before connecting.
                        mCmdSender.configFactors(startGameBean.data);
                        mCmdSender.connect();
                        final String gameId = startGameBean.data.id;
                        if (mediaProjection != null) {
                            // Recording is keyed by room and game id, the same keys that
                            // stopRecord and delayStopRecord use later.
                            ScreenRecordManager.getInstance().record(mRoomId, gameId, mediaProjection);
                        }
                        // Every game counts down from 30 seconds.
                        startPlaying(gameId, 30);
                    }

                    @Override
                    public void onFailure(final ErrorMsgException e) {
                        // The panel is redrawn from the current state, since no game started.
                        updateGamePanelStatus();
                        if (e.getCode() == -1004) {// 游戏币不足
                            // The positive button opens recharge in both branches. Without an
                            // agent_url the negative button opens a plain share dialog; with one,
                            // it shares that address to ask a friend to pay.
                            if (TextUtils.isEmpty(e.agent_url)) {

                                new DialogCommon(mActivityView.getActivity())
                                        .setTitle("娃娃币不够啊，亲!")
                                        .setContent(e.getMessage())
                                        .setButton("去邀请好友", "去充值", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    /**
                                                     * 充值
                                                     */
                                                    mActivityView.showRechargeActivity();
                                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {

                                                    mActivityView.showShareDialog("");
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {

                                new DialogCommon(mActivityView.getActivity())
                                        .setTitle("娃娃币不够啊，亲!")
                                        .setContent(e.getMessage())
                                        .setButton("找好友代付", "去充值", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    /**
                                                     * 充值
                                                     */
                                                    mActivityView.showRechargeActivity();
                                                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    /**
                                                     * 找好友代付
                                                     */
                                                    mActivityView.showPayForMeShareDialog(e.agent_url, "送我娃娃币，陪我一起抓娃娃");
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // Every code other than -1004 only shows the server's message.
                            mGameView.showOneToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 开始游戏
     *
     * @param second 游戏倒计时
     */
    private void startPlaying(String gameId, int second) {
        // 开始游戏
        switchToGrabed(false);
        mBgmPlayer.pause();
        // Refreshes the balance after the charge, and polls room info once after 500 ms.
        fetchMyInfo();
        fetchRoomInfo(1, 500, 500);
        GamePlayer gamePlayer = new GamePlayer(mMyId, gameId, mUserHelper.getNickname(), mUserHelper.getAvatar());

        // The player is set locally before the broadcast, so updateGamePanelStatus shows the
        // controls at once without waiting for the group message.
        mIamGaming = true;
        mGamePlayer = gamePlayer;
        TextMsg textMsg = TextMsg.newPlayerText(gamePlayer.id, gamePlayer.gameId, gamePlayer.name, gamePlayer.avatar);
        sendTextMessage(textMsg, true);
        updateGamePanelStatus();
        startCountDown(second);
        // Uses the push address cached by the last loadRoomInfo; stopGame stops the push.
        mGameView.getAudioItem().tryPush(mAudioPushUrl);
        LogPlus.e("开始游戏，游戏id=" + gameId + ",玩家=" + mGamePlayer);
    }

    private void dismissCountDown() {
        // 隐藏倒计时
        mGameView.setCountDownText(false, 0);
        // Also clears the text when no countdown is running.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Example with second = 30: the first tick comes after 1 s with index 0 and maps to 30, then
     * 29, and so on. take(31) ends after the value 0 at about 31 s. The sound starts at 10.
     * Reaching 0 does nothing more; the game ends only through a type 10 message.
     */
    private void startCountDown(final int second) {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }

        // 开始倒计时
        mGameView.setCountProgress(second, second);
        mGameView.setCountDownText(true, second);
        mCountDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        return second - aLong.intValue();
                    }
                })
                .take(second + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.<Integer>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mSoundPoolPlayer.stop(R.raw.sound_count_down);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer timeLeft) throws Exception {
                        if (timeLeft == 10) {
                            playSoundPool(R.raw.sound_count_down);
                        }
                        mGameView.setCountDownText(true, timeLeft);
                        mGameView.setCountProgress(second, timeLeft);
                    }
                });
    }

    @Override
    public void switchBook() {
        // The server toggles the booking. The new state is read from the reply text: a message
        // that contains the localized cancel word means the booking was removed.
        GameProto.get().roomwait_edit(mRoomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                TextMsg textMsg = TextMsg.newAppointGameText(mMyId, mRoomId);
                sendTextMessage(textMsg, true);
                mGameView.showOneToast(baseBean.msg);
                mIsBooked = !baseBean.msg.contains(ResUtil.getString(R.string.umeng_socialize_cancel_btn_str));
                updateStartButton();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mGameView.showOneToast(e.getMessage());
            }
        });
    }

    @Override
    public void sendControlCmd(final Cmd cmd, final boolean toast) {

        // Direction and rotate commands play the button sound. Any other command plays no sound
        // but is still sent.
        switch (cmd) {
            case UP:
            case DOWN:
            case LEFT:
            case RIGHT:
                playSoundPool(R.raw.sound_button);
                break;
            case ROTATE:
                playSoundPool(R.raw.sound_button);
                break;
            case GRAB:
                // 两次下抓间隔不足2秒则忽略
                if (System.currentTimeMillis() - mLastGrabCtlTs < 2000) {
                    return;
                }
                mLastGrabCtlTs = System.currentTimeMillis();
                playSoundPool(R.raw.sound_grab);
                break;
        }

        // The current camera index is sent with every command.
        GameProto.get().room_game_cmd(mRoomId, cmd, mCurrentCamera, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LogPlus.e("操作=" + cmd.getCmd() + ",success");
                if (mDestroyed) return;
                // Only a confirmed grab enters the grab-sent state, which also forces camera 1.
                if (cmd == Cmd.GRAB) {
                    switchToGrabed(true);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (mDestroyed) return;
                // -1001 stays silent. -1002 shows a toast only for a rotate with toast on. -1003
                // shows a toast whenever toast is on. The final grab sent on leaving passes false,
                // so its failures show nothing.
                switch (code) {
                    case -1001:// 不提示
                        break;
                    case -1002:
                        if (cmd == Cmd.ROTATE && toast) {
                            mGameView.showOneToast(R.string.shuaizhua_shibai_buzu);
                        }
                        break;
                    case -1003:
                        if (toast) {
                            mGameView.showOneToast(R.string.game_over_recover);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int currentCameraIndex() {
        return mCurrentCamera;
    }

    @Override
    public void toSwitchCamera() {
        // Switches between 1 and 2; any other value becomes 1.
        int camera = mCurrentCamera;
        if (camera == 1) {
            camera = 2;
        } else {
            camera = 1;
        }
        mCurrentCamera = camera;
        toCamera();
    }

    /**
     * Only the selected camera's stream plays, and the other is paused.
     */
    private void toCamera() {
        mGameView.setCameraVisible(mCurrentCamera);
        // 切换摄像头
        if (mCurrentCamera == 1) {
            mGameView.getPlayItem1().resumePlay();
            mGameView.getPlayItem2().pausePlay();
        } else {
            mGameView.getPlayItem2().resumePlay();
            mGameView.getPlayItem1().pausePlay();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        // The listener may report the current state at registration, before the game view exists.
        if (mGameView == null || mGameView.getAudioItem() == null) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // 挂断电话，恢复. The music stays paused for a running game (stopGame resumes it)
                // and while the view is not resumed (onResume resumes it).
                mGameView.getAudioItem().setMute(false);
                if (!mIamGaming && mGameView.isViewResumed()) {
                    mBgmPlayer.resume();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 接通电话，不播放背景音乐和流
                mGameView.getAudioItem().setMute(true);
                mBgmPlayer.pause();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电，不播放背景音乐和流
                mGameView.getAudioItem().setMute(true);
                mBgmPlayer.pause();
                break;
        }
    }

    @Override
    public void sendChatMessage(String text) {
        // The text is filtered before it is wrapped with my current id and nickname.
        String filterWord = WordFilter.get().filtString(text);
        TextMsg textMsg = TextMsg.newChatText(mUserHelper.getId(), mUserHelper.getNickname(), filterWord);
        sendTextMessage(textMsg, true);
    }

    @Override
    public boolean onBackPress() {
        // Copied so that the dialog callbacks use the player seen when back was pressed, even if a
        // message replaces the field meanwhile.
        final GamePlayer gamePlayer = mGamePlayer;
        // Returns true when the back press is taken over by the dialog. Confirming sends a final
        // grab without toasts, stops recording for that game and finishes the activity.
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mActivityView.showLeaveDialog(R.string.leave_but_gaming,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 发送抓
                            sendControlCmd(Cmd.GRAB, false);
                            ScreenRecordManager.getInstance().stopRecord(mRoomId, gamePlayer.gameId);
                            dialog.dismiss();
                            mActivityView.getActivity().finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same check and dialog as onBackPress, but confirming calls the caller's listener instead of
     * finishing the activity.
     */
    public boolean confirmExit(final DialogInterface.OnClickListener onConfirm) {
        final GamePlayer gamePlayer = mGamePlayer;
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mActivityView.showLeaveDialog(R.string.leave_but_gaming,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 发送抓
                            sendControlCmd(Cmd.GRAB, false);
                            ScreenRecordManager.getInstance().stopRecord(mRoomId, gamePlayer.gameId);
                            dialog.dismiss();
                            onConfirm.onClick(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void playSoundPool(int resId) {
        // Every sound effect passes through here, so turning sound off silences them all.
        if (mUserHelper.isSoundEnable()) {
            mSoundPoolPlayer.play(mActivityView.getActivity(), resId);
        }
    }

    @Override
    public void setupDanmakuView(IDanmakuView danmakuView) {
        mDanmakuMgr = new DanmakuMgr(mActivityView.getActivity());
        mDanmakuMgr.initConfig(2, R.dimen.normal_5dp, true);
        mDanmakuMgr.setDanmakuView(danmakuView);
    }

    /**
     * 更新开始游戏按钮
     */
    private void updateStartButton() {
        // The view receives can-start, booked and the number of players ahead together.
        this.mGameView.setStartGameButton(canPlay(), isBooked(), getWaitingNum());
    }

    /**
     * Passing true also forces camera 1 before the view shows the grab-sent state; passing false
     * leaves the camera as it is.
     */
    private void switchToGrabed(boolean yes) {
        // 可抓状态
        this.mGrabSended = yes;
        if (yes) {
            mCurrentCamera = 1;
            toCamera();
        }
        mGameView.showGrabBtnSended(yes);
    }

    @Override
    public boolean isGrabSended() {
        return mGrabSended;
    }

    private void updatePlayInfo() {
        mGameView.setPlayerInfo(mGamePlayer);
    }

    private void updateGamePanelStatus() {
        final GamePlayer gamePlayer = mGamePlayer;
        // Both checks are needed: mIamGaming can stay true while the player is null or belongs to
        // someone else.
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mGameView.switchGameStatus(true);
        } else {
            mGameView.switchGameStatus(false);
        }
    }

    @Override
    public boolean isGaming() {
        return mIamGaming;
    }

    //<editor-fold desc="交互实现">
    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        // Needs a message object, which the constructor and changeRoom create before calling this.
        mGroupActionCallback = callback;
        mMessageBusiness.setGroupActionCallback(callback);
    }

    @Override
    public void joinGroup() {
        mMessageBusiness.joinGroup();
    }

    @Override
    public void quitGroup() {
        mMessageBusiness.quitGroup();
    }

    @Override
    public void onReceiveTextMessage(TextMsg msg) {
        LogPlus.e("收到文本消息=" + msg);
        // Type 1 is chat, 2 a game start, 15 a room status change that falls through into the
        // audience refresh of 3 and 4, 5 a room refresh, 10 a game end and 11 a booking call. Any
        // other type is only logged.
        switch (msg.type) {
            case 1:// 聊天消息
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setName(msg.name);
                chatMessage.setMe(mMyId.equals(msg.user_id));
                chatMessage.setMessage(msg.message);
                mGameView.appendMessage(chatMessage);
                break;
            case 2:// 有玩家开始游戏
                this.mGamePlayer = GamePlayer.from(msg);
                updatePlayInfo();
                updateGamePanelStatus();
                // Polls room info at 200 and 700 ms.
                fetchRoomInfo(2, 200, 500);
                if (mDanmakuMgr != null) {
                    mDanmakuMgr.addDanmaku(mActivityView.getActivity().getString(R.string.danmaku_someone_start,
                            msg.name), R.dimen.normal_28dp, true);
                }
                break;
            case 15:// 房间状态变化，之后同样刷新观众
                mActivityView.updateRoomStatus(msg);
            case 3:
            case 4:
                fetchAudience();
                break;
            case 5:
                fetchRoomInfo(2, 100, 500);
                break;
            case 10:
                // 结束游戏
                if (mGamePlayer != null && !TextUtils.isEmpty(mGamePlayer.id) && mGamePlayer.id.equals(mMyId) && !mGamePlayer.id.equals(msg.user_id)) {
                    // 我正在玩，而结束消息属于别人，忽略
                } else {
                    this.mIamGaming = false;
                    stopGame(msg);
                    // Polls at 200, 700 and 1200 ms, after the state is already cleared.
                    fetchRoomInfo(3, 200, 500);
                    // A result danmaku needs the player's name.
                    if (!TextUtils.isEmpty(msg.name)) {
                        addResultDanmaku(msg);
                    }
                }
                break;

            case 11:// 预约游戏
                fetchRoomInfo(2, 100, 500);
                // Two poll series: at 100 and 600 ms, then at 4500, 5500 and 6500 ms.
                fetchRoomInfo(3, 4500, 1000);
                // Only a booking call for me in this room opens the 5-second dialog, whose start
                // button runs the full start flow.
                if (mMyId.equals(msg.user_id) && mRoomId.equals(msg.room_id)) {
                    mActivityView.showCountDownDialog(5, new CountDownDialog.CountDownListener() {
                        @Override
                        public void onCancel(CountDownDialog dialog) {

                        }

                        @Override
                        public void onStart(CountDownDialog dialog) {
                            tryStartPlay();
                        }
                    });
                }
        }
    }

    private void addResultDanmaku(TextMsg msg) {
        if (null != mDanmakuMgr) {
            String text = null;
            // Only "0" counts as failure; any other value, null included, shows the success text.
            if ("0".equals(msg.success)) {
                text = ResUtil.getString(R.string.danmaku_failure, msg.name);
            } else {
                text = ResUtil.getString(R.string.danmaku_success, msg.name);
            }
            mDanmakuMgr.addDanmaku(text, R.dimen.normal_28dp, true);
        }
    }

    @Override
    public void sendTextMessage(TextMsg msg, boolean sendMySelf) {
        mMessageBusiness.sendTextMessage(msg, sendMySelf);
    }

    //</editor-fold>

    //<editor-fold desc="生命周期回调">
    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        // Music and danmaku pause together; onResume restarts them.
        mBgmPlayer.pause();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.pause();
        }
    }

    @Override
    public void onResume() {
        // During a game the music stays paused; stopGame resumes it.
        if (!mIamGaming) {
            mBgmPlayer.resume();
        }
        if (mDanmakuMgr != null) {
            mDanmakuMgr.resume();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Set first, so answers arriving during or after teardown skip the view.
        mDestroyed = true;
        mCmdSender.disconnect();
        mNetPing.stopPing();
        // 退出房间
        GameProto.get().exit_room(mRoomId);
        mMessageBusiness.onDestroy();
        mBgmPlayer.release();
        mSoundPoolPlayer.release();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.destroy();
            mDanmakuMgr = null;
        }
    }
    //</editor-fold>

    /**
     * 停止本次游戏
     */
    private void stopGame(final TextMsg msg) {
        // Runs for any game end that is not ignored, including another player's, so the shared
        // cleanup below happens for every end.
        mIamGaming = false;
        switchToGrabed(false);
        // Clearing the grab time lets the next game grab at once.
        mLastGrabCtlTs = 0;
        mLastRotateCtlTs = 0;
        mCmdSender.disconnect();

        mSoundPoolPlayer.stop(R.raw.sound_count_down);
        mRecentCatchView.updateList(5000);

        mGamePlayer = null;
        updatePlayInfo();
        dismissCountDown();
        updateGamePanelStatus();
        // Recording stops 2000 ms later, for the room and game named in the message.
        ScreenRecordManager.getInstance().delayStopRecord(2000, msg.room_id, msg.game_id);

        // Balance, result sound and dialog apply only when the ended game was mine.
        if (mMyId.equals(msg.user_id)) {
            // 自己的游戏结束才需要更新金币和显示结算信息
            fetchMyInfo();
            if ("0".equals(msg.success)) {// 抓取失败
                playSoundPool(R.raw.sound_failure);
                showFailureDialog();
            } else {
                playSoundPool(R.raw.sound_success);
                showSuccessDialog(msg.game_id);
            }

        }

        mGameView.getAudioItem().tryStopPush();
        // Music resumes only while the view is resumed; otherwise onResume does it.
        if (mGameView.isViewResumed()) {
            mBgmPlayer.resume();
        }
    }

    private void showFailureDialog() {
        mActivityView.showFailedDialog(4, new CatchFailureDialog.FailureDialogListener() {
            @Override
            public void onClickPlayAgain(CatchFailureDialog dialog) {
                // Starting again goes through the full start flow, recording request included.
                onClickStartPlay();
            }

            @Override
            public void onClickCancel() {
                // Tells the server the result dialog was declined; both the answer and any error
                // are ignored.
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {

                    }
                });
            }
        });
    }


    private void showSuccessDialog(final String gameId) {
        // The room info snapshot provides the title and icon, but the share dialog reads mRoomInfo
        // as it is at click time.
        final RoomInfoBean.RoomInfo roomInfo = mRoomInfo;
        String zhuazhong_x_w = ResUtil.getString(R.string.zhuazhong_x_w, roomInfo.giftname);
        final String twoNumber = mUserHelper.getTwoNumber();
        mActivityView.showSuccessDialog(zhuazhong_x_w, roomInfo.gifticon, twoNumber, 4,
                new CatchSuccessDialog.SuccessDialogListener() {
                    @Override
                    public void onClickShare(CatchSuccessDialog dialog) {
                        // The share link carries my share number and this game's id.
                        String shareUrl = "http://api.example/share/html/qr_code.html?code=" + twoNumber + "&game_id=" + gameId;
                        mActivityView.showShareDialog(shareUrl, mRoomInfo);
                    }

                    @Override
                    public void onClickPlayAgain(CatchSuccessDialog dialog) {
                        // Same full start flow as the failure dialog.
                        onClickStartPlay();
                    }

                    @Override
                    public void onClickCancel() {
                        GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {

                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {

                            }
                        });
                    }
                });
    }

}
