/*
 * Runs the view side of the claw-machine game screen. It binds the widgets, builds two video
 * players and one audio player, and hands them to the presenter. The presenter then drives the
 * screen through the GameView callbacks: audience, player info, balance, countdown, signal and
 * which camera is shown. The presenter must be supplied through setGamePresenter before
 * onViewCreated, because initViews and onStart call it straight away. The players are resumed and
 * paused with the fragment and released only in onDestroy. Taps on control buttons become Cmd
 * messages to the presenter, and the grab-doll button opens a web page built from a system config
 * that arrives asynchronously.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.NoScrollLinearLayoutManager;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.CommonWebActivity;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.adapter.MessageAdapter;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.game.model.GamePlayer;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.home.widget.longclick.LongClickImageView;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.txlive.TXAudioItem;
import cn.ralvefen.cranemachine.txlive.TXPlayItem;
import cn.ralvefen.cranemachine.utils.ShareImgUtils;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.liteavsdk.play.TXLivePlayListener;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Implements GameView so that the presenter makes every visible change; the fragment itself keeps
 * only the config bean, the resumed flag and the player and widget references.
 */
public class GameFragment extends BaseFragment implements GameContract.GameView {
    @BindView(R.id.btn_switch_camera)
    ImageButton mBtnSwitchCamera;

    /**
     * Injected by setGamePresenter and never null-checked here, so every lifecycle step from
     * onViewCreated onward assumes it is already set.
     */
    protected GameContract.Presenter mGamePresenter;
    @BindView(R.id.video_view1)
    LiveVideoView mVideoView1;
    @BindView(R.id.video_view2)
    LiveVideoView mVideoView2;
    @BindView(R.id.audio_view)
    TXCloudVideoView mAudioView;
    @BindView(R.id.iv_video_default_holder)
    ImageView mIvVideoDefaultHolder;
    @BindView(R.id.layout_player_info)
    FrameLayout mLayoutPlayerInfo;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.audience_layout)
    AudienceLayout mAudienceLayout;

    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.layout_bad_signal)
    LinearLayout mLayoutBadSignal;
    @BindView(R.id.iv_sound)
    ImageView mIvSound;

    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.btn_start_game)
    LinearLayout mBtnStartGame;
    @BindView(R.id.tv_game_status)
    TextView mTvGameStatus;
    @BindView(R.id.tv_waiting_num)
    TextView mTvWaitingNum;

    @BindView(R.id.btn_recharge)
    ImageView mBtnRecharge;
    @BindView(R.id.btn_message)
    ImageView mBtnMessage;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.danmaku_game_video)
    DanmakuView mDanmakuGameVideo;

    /**
     * Disabled while a grab command is pending; see showGrabBtnSended.
     */
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.tv_game_waitting_result)
    TextView mTvGameWaittingResult;
    @BindView(R.id.fr_control_game_direction)
    FrameLayout mFrControlGameDirection;
    @BindView(R.id.btn_left)
    LongClickImageView mBtnLeft;
    @BindView(R.id.btn_right)
    LongClickImageView mBtnRight;
    @BindView(R.id.btn_up)
    LongClickImageView mBtnUp;
    @BindView(R.id.btn_down)
    LongClickImageView mBtnDown;
    @BindView(R.id.btn_rotate)
    ImageView mBtnRotate;

    @BindView(R.id.fr_frag_game_bottom)
    FrameLayout mFrFragGameBottom;
    @BindView(R.id.layout_waiting)
    ConstraintLayout mLayoutWaiting;
    @BindView(R.id.layout_playing)
    ConstraintLayout mLayoutPlaying;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @BindView(R.id.ibtn_game_duowawa)
    ImageButton mIbtnGameDuowawa;
    @BindView(R.id.tv_start_game)
    TextView mTvStartGame;

    /**
     * Created in initViews, shown by the message button, and exposed to the presenter through
     * getImeDialog.
     */
    private InputMethodDialog mImeDialog;
    protected AudienceLayout.AudienceAdapter<AudienceListBean.DataBean> mAudienceAdapter;
    private MessageAdapter<MessageItem> mMessageAdapter;
    /**
     * True only between onResume and onPause; the presenter reads it through isViewResumed.
     */
    private boolean mIsFragmentResumed;
    /**
     * Holds the ButterKnife binding made in onCreateView, which is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Built in initViews with indices 1 and 2; setCameraVisible uses the same numbering when it
     * picks which view to show.
     */
    private TXPlayItem mPlayItem1;
    private TXPlayItem mPlayItem2;
    private TXAudioItem mAudioItem;
    private DanmakuContext mContext;
    /**
     * Stays null until the config observable emits, so both the grab-doll visibility check and its
     * click handler test for null.
     */
    private SysConfigBean mSysConfigBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binding targets the view returned by the base class, so the @BindView fields are null
        // before this call and must not be used after onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and players are built first, so the config consumer below can safely touch
        // mIbtnGameDuowawa when it fires.
        initViews();
        initAudienceLayout();
        // The consumer is subscribed before loadConfig is called, so a value produced by that load
        // reaches it; compose(bindToLifecycle()) ties the subscription to this fragment.
        ShareImgUtils.getInstance().getConfigBeanObservable()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<SysConfigBean>() {
                    @Override
                    public void accept(SysConfigBean sysConfigBean) throws Exception {
                        mSysConfigBean = sysConfigBean;
                        refreshDuowawaBtnStatus();
                    }
                });
        ShareImgUtils.getInstance().loadConfig();
    }

    @Override
    public void onStart() {
        // These requests run on every start, so coming back from another activity refreshes the
        // room, the audience and the player's own info.
        super.onStart();
        //加载房间信息
        mGamePresenter.loadRoomInfo();
        //获取观看列表
        mGamePresenter.fetchAudience();
        //获取个人信息
        mGamePresenter.fetchMyInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both video items are resumed, not only the visible one, so switching cameras needs no
        // restart.
        mPlayItem1.resumePlay();
        mPlayItem2.resumePlay();
        mAudioItem.onResume();
        mIsFragmentResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayItem1.pausePlay();
        mPlayItem2.pausePlay();
        mAudioItem.onPause();
        mIsFragmentResumed = false;
    }

    @Override
    public void onDestroyView() {
        LogPlus.e("销毁View");
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        //销毁Fragment就销毁对应的PlayerItem
        LogPlus.e("销毁Fragment");
        // Players are released when the fragment is destroyed, not when its view is, and all three
        // items are released together.
        mPlayItem1.destroyPlay();
        mPlayItem2.destroyPlay();
        mAudioItem.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean isViewResumed() {
        return mIsFragmentResumed;
    }

    private void initViews() {
        initMessageList();

        //键盘
        mImeDialog = new InputMethodDialog(getActivity());
        // The quick-reply tags come from ImeTagHelper once, when the dialog is built.
        mImeDialog.setTags(ImeTagHelper.get().getTags());
        mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                // Sent text goes only to the presenter; it appears in the chat list only if the
                // presenter later calls appendMessage.
                mGamePresenter.sendChatMessage(msg);
            }
        });
        //创建PlayerItem, 传递给Presenter
        mPlayItem1 = new TXPlayItem(mVideoView1.getVideoView(), 1);
        mPlayItem2 = new TXPlayItem(mVideoView2.getVideoView(), 2);
        mAudioItem = new TXAudioItem(mAudioView);

        // Must come after the three items exist; the presenter keeps the same instances that
        // getPlayItem1, getPlayItem2 and getAudioItem return.
        mGamePresenter.configLiveItems(mPlayItem1, mPlayItem2, mAudioItem);

        // One listener is shared by both players, so whichever camera renders first fades the
        // placeholder to alpha 0 over 200 ms.
        TXLivePlayListener<TXPlayItem> txLivePlayListener = new TXLivePlayListener<TXPlayItem>() {
            @Override
            public void onPlayEvent(TXPlayItem txPlayItem, String url, int event, Bundle param) {
                // 2003: 收到第一个视频帧
                if (event == 2003) {
                    //第一幅画面渲染出来后, 关闭视频占位图
                    mIvVideoDefaultHolder.animate().setDuration(200).alpha(0).start();
                }
            }

            @Override
            public void onNetStatus(TXPlayItem txPlayItem, String url, Bundle param) {

            }
        };
        mPlayItem1.setTXLivePlayListener(txLivePlayListener);
        mPlayItem2.setTXLivePlayListener(txLivePlayListener);

        //网络状态初始化
        setNetSignalLevel(3);
        //玩家余额初始化为0
        setBalance(0);
        //默认隐藏
        setCountDownText(false, 0);
        //摄像头
        setCameraVisible(mGamePresenter.currentCameraIndex());
        //开始游戏按钮显示相关内容
        setStartGameButton(mGamePresenter.canPlay(),
                mGamePresenter.isBooked(),
                mGamePresenter.getWaitingNum());
        //弹幕显示
        mGamePresenter.setupDanmakuView(mDanmakuGameVideo);
    }

    private void initMessageList() {
        //聊天
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        // The chat list uses the no-scroll manager with that mode switched on, and the adapter
        // receives the RecyclerView itself.
        linearLayoutManager.setNoScroll(true);
        mMessageAdapter = new MessageAdapter<>(mRvMessage);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    private void initAudienceLayout() {
        mAudienceAdapter = new AudienceLayout.AudienceAdapter<>();
        mAudienceLayout.setAudienceAdapter(mAudienceAdapter);
        mAudienceLayout.setOnClickAudienceListener(new AudienceLayout.OnClickAudienceListener() {
            @Override
            public void onClickAudience(AudienceLayout audienceLayout, int position) {
                // The position indexes the adapter data, and that item's user_id selects the
                // profile to open.
                AudienceListBean.DataBean item = mAudienceAdapter.getItem(position);
                startActivity(UserInformationActivity.newIntent(getActivity(), item.user_id));
            }

            @Override
            public void onClickMoreAudience(AudienceLayout audienceLayout) {
                // Opens the full audience list for the presenter's current room id.
                startActivity(UserListActivity.newIntent(getActivity(), mGamePresenter.getRoomId()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_video;
    }

    @OnClick({R.id.btn_recharge, R.id.btn_message, R.id.btn_up,
            R.id.btn_down, R.id.btn_right, R.id.btn_left, R.id.btn_rotate, R.id.btn_go, R.id.btn_switch_camera,
            R.id.btn_start_game, R.id.ibtn_game_duowawa
    })
    public void onViewClicked(View view) {
        // ButterKnife sends every id listed in @OnClick here, and each id is handled by view id.
        switch (view.getId()) {
            case R.id.btn_recharge:
                startActivity(MyCoinsActivity.class);
                break;
            case R.id.btn_message:
                mImeDialog.show();
                break;
            case R.id.btn_up:
            case R.id.btn_down:
            case R.id.btn_right:
            case R.id.btn_left:
            case R.id.btn_rotate:
            case R.id.btn_go:
                // All six movement and grab ids go through clickControlButton; one tap sends one
                // command.
                clickControlButton(view);
                break;
            case R.id.btn_switch_camera:
                mGamePresenter.toSwitchCamera();
                break;
            case R.id.btn_start_game:
                //开始游戏
                mGamePresenter.onClickStartPlay();
                break;
            case R.id.ibtn_game_duowawa://夺娃娃
                // The web page opens only when there is a doll id, the config has loaded and its
                // URL is non-empty; otherwise the tap does nothing.
                final String wawaId = mGamePresenter.getCurrWawaId();
                if (!TextUtils.isEmpty(wawaId) && mSysConfigBean != null && !TextUtils.isEmpty(mSysConfigBean.getDuowawaUrl())) {
                    String finalUrl = HttpProtocol.getCommonPageUrl(mSysConfigBean.getDuowawaUrl(),
                            new HashMap<String, String>() {{
                                put("id", wawaId);
                                put("token", UserHelper.get().getToken());
                            }});
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    // The final URL travels to CommonWebActivity under this literal extra key.
                    intent.putExtra("WEBURL_WEBACTIVITY_EXTRA", finalUrl);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    private void clickControlButton(View view) {

        // Each button maps to one Cmd value, and every command is sent with true as its second
        // argument.
        switch (view.getId()) {
            case R.id.btn_left:
                mGamePresenter.sendControlCmd(Cmd.LEFT, true);
                break;
            case R.id.btn_right:
                mGamePresenter.sendControlCmd(Cmd.RIGHT, true);
                break;
            case R.id.btn_down:
                mGamePresenter.sendControlCmd(Cmd.DOWN, true);
                break;
            case R.id.btn_up:
                mGamePresenter.sendControlCmd(Cmd.UP, true);
                break;
            case R.id.btn_rotate:
                mGamePresenter.sendControlCmd(Cmd.ROTATE, true);
                break;
            case R.id.btn_go:
                mGamePresenter.sendControlCmd(Cmd.GRAB, true);
                break;
            default:
                break;
        }
    }


    @Override
    public void setGamePresenter(GameContract.Presenter presenter) {
        mGamePresenter = presenter;
    }

    @Override
    public InputMethodDialog getImeDialog() {
        return mImeDialog;
    }

    @Override
    public void setAudience(AudienceListBean audienceList) {
        // audienceList is dereferenced without a check; its data list and its total are passed
        // separately to the adapter.
        mAudienceAdapter.setNewData(audienceList.data, audienceList.total);
    }

    @Override
    public void setPlayerInfo(GamePlayer player) {
        // A null player hides the info panel with GONE, so it takes no layout space.
        if (player != null) {
            mTvNickname.setText(player.name);
            GlideUtil.loadCircleImg(getActivity(), player.avatar, mIvAvatar);
            mLayoutPlayerInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutPlayerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开始游戏按钮的状态
     *
     * @param canActivate 是否可以激活显示开始游戏
     * @param isBooked    是否预约
     * @param waitNum     预约人数
     */
    @Override
    public void setStartGameButton(boolean canActivate, boolean isBooked, int waitNum) {
        // The enabled branch sets the start text and the active background; the disabled branch
        // swaps the background and blocks clicks but leaves the text as it was. In both branches
        // the price stays visible and the waiting count stays hidden.
        if (canActivate) {
            mTvStartGame.setText(R.string.start_fuck_baby);
            mTvWaitingNum.setVisibility(View.GONE);
            //开始游戏按钮
            mBtnStartGame.setBackgroundResource(R.mipmap.btn_game_startcatch);
            mTvPrice.setVisibility(View.VISIBLE);
            mBtnStartGame.setEnabled(true);
        } else {
            //开始游戏按钮
            mBtnStartGame.setBackgroundResource(R.mipmap.start_disable);
            mBtnStartGame.setEnabled(false);
            mTvPrice.setVisibility(View.VISIBLE);
            mTvWaitingNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchGameStatus(boolean playing) {
        String tag = "--->";
        if (!playing) {
            Log.e(tag, "not gaming");
        }
        // The waiting and playing layouts are mutually exclusive, and the grab-doll button is then
        // recomputed because its visibility depends on the game state.
        mLayoutWaiting.setVisibility(playing ? View.GONE : View.VISIBLE);
        mLayoutPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
        refreshDuowawaBtnStatus();
    }

    public void refreshDuowawaBtnStatus() {
        // Reads isGaming from the presenter, not the flag passed to switchGameStatus. The button
        // starts INVISIBLE, which keeps its space, and becomes VISIBLE only when nobody is
        // playing, the config allows it and the URL is non-empty; a null config leaves it hidden.
        boolean playing = mGamePresenter.isGaming();
        mIbtnGameDuowawa.setVisibility(View.INVISIBLE);
        if (playing) {
            //隐藏按钮
            mIbtnGameDuowawa.setVisibility(View.INVISIBLE);
        } else {
            //没人玩,显示夺娃娃按钮
            //1, 有开关  2, 非空链接
            if (null != mSysConfigBean && mSysConfigBean.isDuowawaShow() && !TextUtils.isEmpty(mSysConfigBean.getDuowawaUrl())) {
                mIbtnGameDuowawa.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setSpendCoin(int coin) {
        // Fills the per-play price string with the coin count, for example 10 coins per play.
        mTvPrice.setText(getString(R.string.x_coin_per_time, coin));
    }

    /**
     * 设置余额显示
     *
     * @param balance 玩家余额
     */
    @Override
    public void setBalance(long balance) {
        // The long balance is formatted into the x_coin string; initViews calls this with 0 before
        // real data arrives.
        String text = getString(R.string.x_coin, balance);
        mTvBalance.setText(text);
    }

    /**
     * 设置视频显示哪一个
     *
     * @param index index ==1 表示视频1可见, 否则视频2可见
     */
    @Override
    public void setCameraVisible(int index) {
        // Exactly one video view is visible at a time: index 1 shows view 1, and any other value,
        // such as 0 or 2, shows view 2.
        mVideoView1.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        mVideoView2.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showGrabBtnSended(boolean sended) {
        //判断抓娃娃按钮状态
        if (sended) {
            //disable
            mBtnGo.setEnabled(false);
            mTvGameWaittingResult.setVisibility(View.VISIBLE);
        } else {
            //enable
            mBtnGo.setEnabled(true);
            mTvGameWaittingResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCountProgress(int totalSecond, int currentSecond) {
        // The max is set before the progress so the new value is measured against the new total;
        // for example, total 30 and current 12 fill 12 of 30 steps.
        mDonutProgress.setMax(totalSecond);
        mDonutProgress.setProgress(currentSecond);
    }

    @Override
    public void setCountDownText(boolean show, int secend) {
        // Once a grab has been sent, the countdown is hidden whatever show says, and the signal
        // icon keeps its previous visibility.
        if (mGamePresenter.isGrabSended()) {//抓取结束不显示倒计时
            //抓娃娃结束, 不显示倒计时
            mLayoutCountDown.setVisibility(View.GONE);
        } else {
            //游戏进行中, 显示倒计时
            mLayoutCountDown.setVisibility(show ? View.VISIBLE : View.GONE);
            // The signal icon is shown and hidden together with the countdown, and the countdown
            // text is updated only when it is shown.
            mIvSignal.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mTvCountDown.setText(String.valueOf(secend));
            }
        }
    }

    @Override
    public void appendMessage(MessageItem msg) {
        // Messages are only ever appended; nothing in this fragment removes or trims them.
        mMessageAdapter.addData(msg);
    }

    @Override
    public void showSoundIcon(boolean show) {
    }

    @Override
    public void setNetSignal(float ping) {
        // Ping above 100 or at most 0 gives level 1, above 50 up to 100 gives level 2, and
        // anything else gives level 3. For example, 75 gives 2, 30 gives 3 and 0 gives 1.
        if (ping > 100 || ping <= 0) {
            setNetSignalLevel(1);
        } else if (ping > 50) {
            setNetSignalLevel(2);
        } else {
            setNetSignalLevel(3);
        }
    }

    /**
     * 信号
     *
     * @param level 1, 2, 3
     */
    public void setNetSignalLevel(int level) {
        // Only level 1 shows the bad-signal banner; levels 2 and 3 use INVISIBLE, which keeps its
        // layout space, and any other level changes nothing.
        switch (level) {
            case 1:
                mIvSignal.setImageResource(R.mipmap.ic_signal_bad);
                mLayoutBadSignal.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvSignal.setImageResource(R.mipmap.ic_signal_soso);
                mLayoutBadSignal.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mIvSignal.setImageResource(R.mipmap.ic_signal_good);
                mLayoutBadSignal.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public TXAudioItem getAudioItem() {
        // Returns the instance given to configLiveItems; it is null before initViews runs.
        return mAudioItem;
    }

    @Override
    public TXPlayItem getPlayItem1() {
        return mPlayItem1;
    }

    @Override
    public TXPlayItem getPlayItem2() {
        return mPlayItem2;
    }
}
