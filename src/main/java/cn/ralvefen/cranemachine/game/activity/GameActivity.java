/*
 * Hosts the claw-machine room screen: it reads the room and prize-item extras from its Intent,
 * builds a GamePresenter, and hands it the game fragment, the two pager fragments and this
 * activity as views. The presenter then drives the screen back through the ActivityView callbacks,
 * which show the countdown, result, tip and leave dialogs, ask for screen-capture consent and open
 * recharge. A horizontal list of sibling machines lets the user switch rooms, which replaces this
 * activity with a new one. Call-state changes reach the presenter through a weakly held phone
 * listener that is registered in onCreate and removed in onDestroy. Lifecycle events (pause,
 * resume, destroy, back) are forwarded to the presenter.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.adapter.CommonPagerAdapter;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GamePresenter;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.GameMachineListAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.game.fragment.RecentCatchFragment;
import cn.ralvefen.cranemachine.game.fragment.WawaDetailFragment;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.GameVideoHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GameActivity extends BaseShareActivity implements GameContract.ActivityView {

    private static final String ROOM_INFO = "room_info";
    private static final String ROOM_ID = "room_id";
    private static final String START_GAME = "start_game";
    private static final String WAWA_DETAIL = "wawa_detail";

    /**
     * Request code for the screen-capture consent screen; onActivityResult matches it to hand the
     * outcome to the pending record callback.
     */
    public static final int REQUEST_RECORD = 0xE9;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_game_title)
    TextView mTvGameTitle;
    @BindView(R.id.container_game)
    FrameLayout mContainerGame;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_service)
    ImageButton mBtnService;
    @BindView(R.id.btn_share)
    ImageButton mBtnShare;
    @BindView(R.id.recyclerview_game_machinelist)
    RecyclerView mRecyclerviewGameMachinelist;

    /**
     * Room id taken from its own extra rather than from mInfo; it is compared against tapped
     * machines and passed on to the service screen and the recent-catch fragment.
     */
    private String mRoomId;
    NewHomeItemEntity.WawaItemEntity mWawaItemEntity;
    private RoomInfoBean.RoomInfo mInfo;
    private GameMachineListAdapter mGameMachineListAdapter;

    private GamePresenter mGamePresenter;
    private CountDownDialog mCountDownDialog;
    private CatchSuccessDialog mCatchSuccessDialog;
    private CatchFailureDialog mCatchFailureDialog;
    private boolean mStartGame;
    private RecentCatchFragment mRecentCatchFragment;
    private WawaDetailFragment mWawaDetailFragment;
    private GameFragment mGameFragment;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Pending callback from requestRecord, held until onActivityResult delivers the consent result
     * and then cleared.
     */
    private RequestRecordCallback mRecordCallback;
    /**
     * The single leave dialog currently shown, if any; showLeaveDialog replaces it and onDestroy
     * dismisses it.
     */
    private AlertDialog mLeaveDialog;
    private ThrowTipDialog mThrowTipDialog;
    private TXPhoneStateListener mPhoneListener;
    private TelephonyManager mTelephonyManager;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built from the parsed extras, so parseIntent has to run before it, and
        // the init methods below all use the presenter or those extras.
        super.onCreate(savedInstanceState);
        parseIntent();
        mGamePresenter = new GamePresenter(mInfo, mWawaItemEntity, this);
        TXLoginMgr.getInstance().checkAutoLogin();

        initFragments(savedInstanceState);
        initPager();
        initDialogs();
        initService();
        initMachineList();
        shareDialog(mBtnShare, "http://api.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber());
        mPhoneListener = new TXPhoneStateListener(mGamePresenter);
        mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The listener holds the presenter only weakly, so this registration does not keep the
        // presenter reachable. onDestroy unregisters it.
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        // When launched with the start-game extra, play is attempted one second after joining the
        // group, not at once.
        mGamePresenter.joinGroup();
        if (mStartGame) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGamePresenter.tryStartPlay();
                }
            }, 1000);
        }
    }

    @Override
    public void bindWawaDetail(NewHomeItemEntity.WawaItemEntity wawaEntity) {
        // Only the list adapter is refreshed here; mWawaItemEntity keeps the Intent's value, so
        // item clicks still index the list that came in the Intent.
        mGameMachineListAdapter.setRoomInfoList(wawaEntity);

    }

    @Override
    public void updateRoomStatus(TextMsg msg) {
        mGameMachineListAdapter.updateRoomStatus(msg);
    }

    /**
     * Fills the horizontal machine list from the Intent's prize item and handles taps on it,
     * leaving the current room only when the presenter agrees.
     */
    private void initMachineList() {
        mGameMachineListAdapter = new GameMachineListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerviewGameMachinelist.setLayoutManager(layoutManager);
        mRecyclerviewGameMachinelist.setAdapter(mGameMachineListAdapter);
        mGameMachineListAdapter.setRoomInfoList(mWawaItemEntity);
        mGameMachineListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Adapter position p maps to room_list index p - 1, so position 0 never selects a
                // room; with three rooms, positions 1 to 3 give indexes 0 to 2 and position 4
                // fails the size check.
                if (position <= 0 || mWawaItemEntity == null || mWawaItemEntity.room_list == null || mWawaItemEntity.room_list.size() < position) {
                    return;
                }
                final RoomInfoBean.RoomInfo roomInfo = mWawaItemEntity.room_list.get(position - 1);
                // Tapping the room the user is already in shows a toast instead of re-entering it.
                if (roomInfo.id.equals(mRoomId)) {
                    showToast("您当前正在此房间里哦");
                    return;
                }
                // Rooms whose status is 1, 2 or 4 cannot be entered, so the tap is ignored without
                // feedback.
                if (roomInfo.status == 2 || roomInfo.status == 4 || roomInfo.status == 1) {
                    return;
                }
                // The presenter decides whether leaving needs confirmation; if it does, it shows
                // the dialog itself and this listener enters the room only on the positive button,
                // otherwise the room is entered right away.
                boolean needConfirm = mGamePresenter.confirmExit(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            enterRoom(roomInfo.id);
                        }
                    }
                });

                if (!needConfirm) {
                    enterRoom(roomInfo.id);
                }
            }
        });
    }

    /**
     * Switches rooms by fetching the target room's info and relaunching this activity with it, so
     * all per-room state is rebuilt from scratch rather than patched.
     */
    private void enterRoom(String roomId) {
        showWaitingDialog(R.string.enter_room, false);
        // The request runs on the io scheduler, is cut off by the activity lifecycle, and delivers
        // on the main thread; doFinally removes the waiting dialog on success, failure or
        // disposal.
        GameProto.get()
                .rx_room_info(roomId)
                .subscribeOn(Schedulers.io())
                .compose(GameActivity.this.<RoomInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissWaitingDialog();
                    }
                }).subscribe(new SuccessFailureAction<RoomInfoBean>() {
            @Override
            public void onSuccess(RoomInfoBean roomInfoBean) {
                // The new screen gets the same prize item so its machine list matches, and
                // start-play is false so it does not begin a game by itself.
                Intent intent = GameActivity.newIntent(GameActivity.this.getActivity(), roomInfoBean.data, mWawaItemEntity, false);
                GameActivity.this.startActivity(intent);
                // Finishing here keeps only one game screen on the back stack after a switch.
                GameActivity.this.finish();
            }

            @Override
            public void onFailure(ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    /**
     * Asks the server whether customer service is enabled, stores the answer in UserHelper and
     * shows or hides the service button from the stored value; a failure leaves the button as the
     * layout defines it.
     */
    private void initService() {
        CommonProto.get().get_service_switch(new HttpProtocol.Callback<ServiceSwitchBean>() {
            @Override
            public void onSuccess(ServiceSwitchBean data) {
                UserHelper.get().saveSwitchService(data.data);
                mBtnService.setVisibility(UserHelper.get().isServiceEnable() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException exception) {

            }
        });
    }

    @Override
    protected void beforeSetContentView() {
        // The window is forced to turn the screen on and stay on while this screen is in front;
        // the flags are added before the base class sets the content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.beforeSetContentView();
    }

    private void initDialogs() {
        mCountDownDialog = new CountDownDialog(this);
        mCatchSuccessDialog = new CatchSuccessDialog(this);
        mCatchFailureDialog = new CatchFailureDialog(this);
        mThrowTipDialog = new ThrowTipDialog(this);
    }

    /**
     * Skips null or hidden dialogs, so it is fine to call for mLeaveDialog before any leave dialog
     * has been shown.
     */
    private void dismissDialogs(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGamePresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGamePresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the call-state listener registered in onCreate, using the same listener
        // instance.
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        mGamePresenter.onDestroy();
        // Any dialog still showing is dismissed so none outlives the activity's window.
        dismissDialogs(mCountDownDialog);
        dismissDialogs(mCatchSuccessDialog);
        dismissDialogs(mCatchFailureDialog);
        dismissDialogs(mThrowTipDialog);
        dismissDialogs(mLeaveDialog);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RECORD:
                // Reached only through requestRecord's API 21+ branch, so the manager is non-null
                // here. A refused or cancelled consent gives no projection and counts as not granted.
                MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                if (mRecordCallback != null) {
                    mRecordCallback.afterRequestRecord(mediaProjection != null, mediaProjection);
                }
                // Cleared whether or not a callback was waiting, so a later result cannot reach a
                // stale callback.
                mRecordCallback = null;
                break;
        }
    }

    /**
     * Builds the launch Intent; the room id travels both in its own extra and inside the
     * serialized room info, and parseIntent reads them separately.
     */
    public static Intent newIntent(Context context, RoomInfoBean.RoomInfo info, NewHomeItemEntity.WawaItemEntity wawaItem, boolean startPlay) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(ROOM_ID, info.id);
        intent.putExtra(ROOM_INFO, info);
        intent.putExtra(START_GAME, startPlay);
        intent.putExtra(WAWA_DETAIL, wawaItem);
        return intent;
    }

    /**
     * Convenience overload that never starts play on arrival.
     */
    public static Intent newIntent(Context context, RoomInfoBean.RoomInfo info, NewHomeItemEntity.WawaItemEntity wawaItem) {
        return newIntent(context, info, wawaItem, false);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra(ROOM_ID);
        mInfo = (RoomInfoBean.RoomInfo) intent.getSerializableExtra(ROOM_INFO);
        mWawaItemEntity = (NewHomeItemEntity.WawaItemEntity) intent.getSerializableExtra(WAWA_DETAIL);
        // A missing start-game extra means false, so the screen opens without auto-starting play.
        mStartGame = intent.getBooleanExtra(START_GAME, false);

        // The title is only set when room info was supplied; without it the title view keeps its
        // layout text.
        if (mInfo != null) {
            mTvGameTitle.setText(mInfo.giftname);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        // After resizing the game container, the game fragment is placed in it; after a recreation
        // the fragment manager already holds one under the class-name tag, so that instance is
        // reused and shown instead of adding a second.
        GameVideoHelper.setGameLayoutHeight(mContainerGame, R.dimen.title_bar_height);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mGameFragment = null;
        if (savedInstanceState != null) {
            mGameFragment = (GameFragment) fragmentManager.findFragmentByTag(GameFragment.class.getSimpleName());
        }
        //游戏的Fragment
        if (mGameFragment == null) {
            mGameFragment = new GameFragment();
            // The presenter is new on every onCreate, so both branches must give it the fragment
            // as its game view.
            mGamePresenter.setGameView(mGameFragment);
            transaction.add(R.id.container_game, mGameFragment, GameFragment.class.getSimpleName());
        } else {
            mGamePresenter.setGameView(mGameFragment);
            transaction.show(mGameFragment);
        }
        transaction.commit();
    }

    /**
     * Sets up the two-page pager, the prize-detail page first and the recent-catch page second,
     * and binds a MagicIndicator tab bar to it.
     */
    private void initPager() {
        mWawaDetailFragment = WawaDetailFragment.newInstance();
        mRecentCatchFragment = RecentCatchFragment.newInstance(mRoomId);

        mGamePresenter.setWawaDetailView(mWawaDetailFragment);
        mGamePresenter.setRecentCatchView(mRecentCatchFragment);

        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), mWawaDetailFragment, mRecentCatchFragment);
        mViewPager.setAdapter(adapter);

        final int normalColor = ResourcesCompat.getColor(getResources(), R.color.color_333, null);
        final int selectedColor = Color.parseColor("#86D8FE");
        final float textSize = getResources().getDimension(R.dimen.normal_32dp);
        // Tab titles come from the GameTabs string array, and the navigator's tab count is that
        // array's length.
        final String[] tabs = getResources().getStringArray(R.array.GameTabs);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the full width of the bar.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                simplePagerTitleView.setTypeface(null, Typeface.BOLD);
                // A tap on a tab title moves the pager to that page; ViewPagerHelper keeps the
                // tabs in step when the user swipes instead.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so only the title colour change marks the selected
                // tab.
                return null;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets first say; a true result means it handled the back action, for
        // example by asking to confirm leaving, and the activity stays.
        if (!mGamePresenter.onBackPress()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_service})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                // The on-screen back button follows the same rule as the system back key but
                // finishes directly.
                if (!mGamePresenter.onBackPress()) {
                    finish();
                }
                break;
            case R.id.btn_service:
                Intent intent = new Intent(GameActivity.this, PersonServiceActivity.class);
                // The room id goes to the service screen under the "roomId" key, which its send
                // method reads.
                intent.putExtra("roomId",mRoomId);
                startActivity(intent);
                break;
        }
    }

    /**
     * These show methods let the presenter drive the dialogs built in initDialogs; each forwards
     * its arguments unchanged, so none may be called before onCreate has run initDialogs.
     */
    @Override
    public void showSuccessDialog(String result, String imgUrl, String myCode, int second, CatchSuccessDialog.SuccessDialogListener listener) {
        mCatchSuccessDialog.showResult(result, imgUrl, myCode, second, listener);
    }

    @Override
    public void showFailedDialog(int second, CatchFailureDialog.FailureDialogListener listener) {
        mCatchFailureDialog.showFailure(second, listener);
    }

    @Override
    public void showThrowDialog(int need, ThrowTipDialog.ThrowTipDialogListener listener) {
        mThrowTipDialog.showTip(need, listener);
    }

    @Override
    public void showCountDownDialog(int second, CountDownDialog.CountDownListener listener) {
        mCountDownDialog.showCountDown(second, listener);
    }

    /**
     * Shows at most one leave dialog: any earlier one is dismissed and replaced, and a button is
     * only added for a non-null listener.
     */
    @Override
    public void showLeaveDialog(String msg, @Nullable DialogInterface.OnClickListener positiveListener,
                                @Nullable DialogInterface.OnClickListener cancelListener) {
        if (mLeaveDialog != null) {
            mLeaveDialog.dismiss();
            mLeaveDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        if (positiveListener != null) {
            builder.setPositiveButton(R.string.confirm, positiveListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton(R.string.cancel, cancelListener);
        }
        // Cancelable only when it has no buttons; with either listener set the user must press a
        // button, while a bare message can be dismissed with back or an outside tap.
        builder.setCancelable(positiveListener == null && cancelListener == null);
        mLeaveDialog = builder.create();
        mLeaveDialog.show();
    }

    @Override
    public void showLeaveDialog(@StringRes int strID, @Nullable DialogInterface.OnClickListener positiveListener,
                                @Nullable DialogInterface.OnClickListener cancelListener) {
        showLeaveDialog(getStrings(strID), positiveListener, cancelListener);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Stores the callback, then on API 21 and above opens the system screen-capture consent screen
     * whose result comes back through onActivityResult; on older versions it reports not granted
     * with no projection at once.
     */
    @Override
    public void requestRecord(RequestRecordCallback recordCallback) {
        this.mRecordCallback = recordCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, REQUEST_RECORD);
        } else {
            mRecordCallback.afterRequestRecord(false, null);
        }
    }

    @Override
    public void showRechargeActivity() {
        startActivity(MyCoinsActivity.class);
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the presenter is
     * reached only through the weak reference.
     */
    static class TXPhoneStateListener extends PhoneStateListener {

        WeakReference<GamePresenter> mPresenter;

        public TXPhoneStateListener(GamePresenter presenter) {
            mPresenter = new WeakReference<GamePresenter>(presenter);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // After the presenter has been collected, call-state changes are silently dropped.
            GamePresenter presenter = mPresenter.get();
            if (presenter != null) {
                presenter.onCallStateChanged(state);
            }
        }
    }
}
