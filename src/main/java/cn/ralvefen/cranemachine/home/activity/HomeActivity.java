/*
 * Shows the home screen, a two-column grid of machine items below a header that holds an image
 * banner and a scrolling notice marquee, filled by pull-to-refresh through getData. onCreate
 * builds the grid and header, fetches the user's profile, registers an IM text-message observer
 * and starts the online-state service; onDestroy removes that observer and stops the service.
 * Tapping a grid item or a room banner, or a turn-to-play message, leads to goToRoom, which
 * fetches machine details, picks a room and fetches its info before opening GameActivity. The
 * callbacks share the selected tab, current page, last list response and banner slides.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.HomeAdapter;
import cn.ralvefen.cranemachine.home.adapter.HomeTabHolder;
import cn.ralvefen.cranemachine.home.adapter.MarqueeAdapter;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.bean.PushMessage;
import cn.ralvefen.cranemachine.home.bean.SignListBean;
import cn.ralvefen.cranemachine.home.bean.WawaDetailItemEntity;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;
import cn.ralvefen.cranemachine.mine.activity.ExchangeGitActivity;
import cn.ralvefen.cranemachine.mine.activity.MineActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.PopupDayMark;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.CommonPushMessageHandler;
import cn.ralvefen.cranemachine.utils.FrameAniUtil;
import cn.ralvefen.cranemachine.utils.ShareImgUtils;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;
import cn.ralvefen.imsdk.event.MessageEvent;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMMessage;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.btn_exchange)
    TextView mBtnExchange;
    @BindView(R.id.btn_mine)
    TextView mBtnMine;
    @BindView(R.id.tv_home_title)
    TextView mTvHomeTitle;

    private HomeAdapter<NewHomeItemEntity.WawaItemEntity> mHomeAdapter;
    private View mHeader;
    private Banner mBanner;
    private MarqueeRecyclerView mRvMessage;
    private MarqueeAdapter<NewNotice> mMarqueeAdapter;
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate registered with
     * MessageEvent.
     */
    private TextMsgObserver mTextMsgObserver;
    private CountDownDialog mCountDownDialog;
    /**
     * The current user's id, compared with user_id in incoming turn messages.
     */
    private String mMyId;
    /**
     * Set only by a confirmed double back press; makes onDestroy end the whole process with
     * System.exit.
     */
    private boolean mForceExit;
    private View mMarqueeBg;
    private PopupDayMark mPopupDayMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvHomeTitle.setText(getTitle());
        mForceExit = false;
        LogPlus.e( "进入" );
        // initRecyclerView also builds the header, so mRvMessage, mMarqueeBg and mMarqueeAdapter
        // exist before onStart, onResume and the message observer use them.
        initRecyclerView();

        mCountDownDialog = new CountDownDialog(this);

        mMyId = UserHelper.get().getId();
        // The profile result is only stored through UserHelper; a failure is ignored and the
        // screen works on without it.
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                UserHelper.get().saveUserInfo(getInfoBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException msg) {
            }
        });

        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage message, TextMsg textMsg) {
                // Dispatches on the message type code; types other than 11, 12 and 15 are ignored.
                switch (textMsg.type) {
                    case 11: // 轮到自己上机
                        // The countdown is shown only when mActivityStarted is set and the
                        // message's user_id equals this user's id, so turns for other users do
                        // nothing here.
                        if (mActivityStarted && mMyId.equals(textMsg.user_id)) {
                            showMyGameDialog(textMsg.room_id);
                        }
                        break;
                    case 12: // 新公告
                        LogPlus.e( "收到新公告" );
                        // Each incoming notice is appended to the marquee's current list.
                        mMarqueeAdapter.addData(textMsg.new_notice);
                        break;
                    case 15: // 房间状态变化
                        // The adapter updates the affected room's entry from the message itself,
                        // without a new list request.
                        mHomeAdapter.updateRoomStatus(textMsg);
                        break;
                }

            }
        };
        // Registered only after both adapters exist, because the observer's cases call into them.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
        LogPlus.e( "开始服务" );
        // The intent is kept so stopOnlineService can stop this same service later.
        mOnLineServiceIntent = new Intent( this, OnlineStateService.class );
        startService( mOnLineServiceIntent );

        // One shared Glide request builder for banner images; the banner's image loader reads this
        // field each time it displays an image, so it being set after initHeader ran is enough.
        mRequestBuilder = GlideUtil
                .getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_banner)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mPopupDayMark = new PopupDayMark(this);


        //更新分享参数
        ShareImgUtils.getInstance().loadConfig();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // IM auto-login is checked on every start, not only the first.
        TXLoginMgr.getInstance().checkAutoLogin();// 自动登录IM
        // Marquee scrolling runs between onStart and onStop only.
        mRvMessage.start();


        //更新词典和非法字符
        ImeTagHelper.get().update();
        WordFilter.get().updateWords();

        // Refreshes automatically only when no list data is held: on the first start, or when the
        // last response had a null or empty list; otherwise the grid is kept as it was.
        if (mIndexListBean == null || mIndexListBean.data == null || mIndexListBean.data.size() <= 0)
            mRefreshLayout.startRefresh();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The marquee background's frame animation is paused while the screen is not in front and
        // resumed in onResume.
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), true);

        // Below API M the sign-in list is loaded on every resume; on M and above
        // onEnterAnimationComplete loads it instead.
        if( Build.VERSION.SDK_INT <Build.VERSION_CODES.M){
            loadSignList();
        }
        // 主页检查升级
        Beta.checkUpgrade(false, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRvMessage.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops IM messages from reaching this destroyed screen and its
        // adapters.
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
        stopOnlineService();
        // Only a confirmed double back press reaches this; a normal destroy leaves the process
        // running.
        if (mForceExit) {
            System.exit(0);
        }
    }

    /**
     * 停止在线状态服务
     */
    private void stopOnlineService() {
        // The null check and reset let both exit() and onDestroy call this, with the second call
        // doing nothing.
        if( mOnLineServiceIntent != null ){
            stopService( mOnLineServiceIntent );
            mOnLineServiceIntent = null;
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long exittime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown; leaving is handled only through exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {

        // Example: a press at 10000 ms shows the toast and stores 10000; a second at 11500 gives
        // 1500, not over 2000, so the screen exits; a second at 12500 gives 2500, which shows the
        // toast again and restarts the window.
        if ((System.currentTimeMillis() - exittime) > 2000) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            stopOnlineService();
            mForceExit = true;
            finish();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home;
    }

    private void initHeader() {
        // Inflated against the grid for layout params but not attached; the adapter shows it as
        // its header after setHeader.
        mHeader = LayoutInflater.from(this).inflate(R.layout.header_home_banner, mRecyclerView, false);
        mBanner = (Banner) mHeader.findViewById(R.id.banner);
        // Slides change every 4000 ms.
        mBanner.setDelayTime(4000);
        mBanner.setViewPagerIsScroll(true);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner is given the SlideBean list through mBanner.update(mSlide), so each
                // path is cast back to a slide.
                HomeHotBean.DataBean.SlideBean item = (HomeHotBean.DataBean.SlideBean) path;
                mRequestBuilder.load(item.slide_pic).into(imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // The position indexes mSlide, the same list handed to the banner; any
                    // exception during lookup or navigation is caught and ignored.
                    HomeHotBean.DataBean.SlideBean slideBean = mSlide.get(position);
                    if (slideBean != null) {
                        // Room events that carry data open the target room directly; any other
                        // event goes to CommonPushMessageHandler.
                        if( slideBean.event.messageType == PushMessage.MessageType_room && slideBean.event.data != null )
                            goToRoom(slideBean.event.data.targetId, false);
                        else
                            CommonPushMessageHandler.handleCommonEvent(HomeActivity.this, slideBean.event);
                    }
                } catch (Exception e) {

                }
            }
        });

        mMarqueeBg = mHeader.findViewById(R.id.marquee_bg);
        mRvMessage = (MarqueeRecyclerView) mHeader.findViewById(R.id.rv_message);
        // The marquee is a single horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mMarqueeAdapter = new MarqueeAdapter<>(this, mRvMessage);
        mRvMessage.setAdapter(mMarqueeAdapter);
    }

    private void initRecyclerView() {
        // Two columns: the header and one other full-width row span both, every other cell takes
        // one.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and getTabItemCount() span both columns. mHomeAdapter is assigned
                // later in this method, but the lookup runs only during layout, after the adapter
                // is set.
                if (position == 0) return layoutManager.getSpanCount();
                if (position == mHomeAdapter.getTabItemCount()) return layoutManager.getSpanCount();
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.dim_home_cover_space);
        // Uses the same spacing horizontally and vertically, sized from one dimension resource.
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(hSpace, hSpace, layoutManager.getSpanCount()));
        // The header must exist before the adapter is built, since setHeader below passes it in.
        initHeader();
        mHomeAdapter = new HomeAdapter<NewHomeItemEntity.WawaItemEntity>(this, new HomeTabHolder.HomeTabInterface() {
            @Override
            public void reselectTab(int position) {

            }

            @Override
            public void changeTab(int position) {
                // Switching tab records the index and forces a pull-down refresh, which getData
                // uses to pick the room type.
                mCurrentSelectedTab = position;
                mRefreshLayout.startRefresh();
            }

            @Override
            public int getCurrentTab() {
                return mCurrentSelectedTab;
            }
        });

        // Item taps are fed into an Observable so throttleFirst can drop quick repeats; e.g. taps
        // at 0 s, 1 s and 2.5 s open rooms for the first and third only. The click listener is
        // installed when subscribe runs just below.
        Observable.create(new ObservableOnSubscribe<NewHomeItemEntity.WawaItemEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<NewHomeItemEntity.WawaItemEntity> e) throws Exception {
                mHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                        NewHomeItemEntity.WawaItemEntity item = mHomeAdapter.getItem(position);
                        if( item != null)
                            e.onNext(item);
                    }
                });
            }
        })
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<NewHomeItemEntity.WawaItemEntity>() {
                    @Override
                    public void accept(NewHomeItemEntity.WawaItemEntity item) throws Exception {
                        if (item != null)
                            goToRoom(item.id, false);
                    }
                });
        // The header has to be set before the adapter is attached to the grid.
        mHomeAdapter.setHeader(mHeader);
        mRecyclerView.setAdapter(mHomeAdapter);

        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);
        // Refresh requests page 1 again; load-more requests the next page.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }
        });
        mRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * Two chained requests: the machine detail for roomId, then room info for the first room with
     * a usable status, after which GameActivity opens with both results and startGame. A waiting
     * dialog is shown for each request and dismissed in doFinally whether it succeeded or failed.
     */
    private void goToRoom(final String roomId, final boolean startGame) {
        showWaitingDialog(R.string.enter_room, false);
        GameProto.get()
                .getWawaDetail(roomId)
                .compose(this.<WawaDetailItemEntity>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<WawaDetailItemEntity>() {
                    @Override
                    public void onSuccess(final WawaDetailItemEntity wawaItemEntity) {
                        // A detail without data or without a room list shows the invalid-machine
                        // toast and stops.
                        if( wawaItemEntity.data == null
                                || wawaItemEntity.data.room_list == null ){
                            showOneToast( R.string.jiqi_no_valid );
                            return;
                        }
                        if (wawaItemEntity.data.room_list.size() > 0) {
                            for (RoomInfoBean.RoomInfo roomInfo : wawaItemEntity.data.room_list) {
                                // Rooms with status 1, 2 or 4 are skipped with a toast each; the
                                // first other room is used. E.g. statuses [2, 0] give one toast,
                                // then room info for the second room.
                                if (roomInfo.status != 2 && roomInfo.status != 4 && roomInfo.status != 1) {
                                    showWaitingDialog(R.string.enter_room, false);
                                    GameProto.get().rx_room_info(roomInfo.id)
                                            .subscribeOn(Schedulers.io())
                                            .compose(HomeActivity.this.<RoomInfoBean>bindToLifecycle())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doFinally(new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    dismissWaitingDialog();
                                                }
                                            })
                                            .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                                                @Override
                                                public void onSuccess(RoomInfoBean roomInfoBean) {
                                                    // startGame is passed through unchanged; it is true
                                                    // only on the turn-countdown path.
                                                    Intent intent = GameActivity.newIntent(getActivity(), roomInfoBean.data, wawaItemEntity.data, startGame);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onFailure(ErrorMsgException e) {
                                                    showOneToast(e.getMessage());
                                                }
                                            });
                                    // Stops the loop so only the first usable room is requested.
                                    return;
                                } else {
                                    showOneToast(R.string.jiqi_no_valid);
                                }
                            }
                        } else {
                            showOneToast(R.string.jiqi_no_valid);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        showOneToast(e.getMessage());
                    }
                });
    }

    public void showMyGameDialog(String roomId) {
        // Counts down from 5; cancelling does nothing, while starting enters the room with
        // startGame set to true.
        mCountDownDialog.showCountDown(5, new CountDownDialog.CountDownListener() {
            @Override
            public void onCancel(CountDownDialog dialog) {
            }

            @Override
            public void onStart(CountDownDialog dialog) {
                goToRoom(roomId, true);
            }
        });
    }

    /**
     * 1 after a pull-down, increased by one on each load-more; it is changed before the request is
     * sent.
     */
    int mCurrentPage;
    /**
     * Index into room_type_list of the last response; set from tab changes.
     */
    private int mCurrentSelectedTab;

    /**
     * The latest list response, replaced on every success, load-more pages included.
     */
    private NewHomeItemEntity mIndexListBean;
    /**
     * The slides shown in the banner; the banner click listener indexes into this list.
     */
    private List<HomeHotBean.DataBean.SlideBean> mSlide;

    /**
     * Requests one page of 10 items for the selected room type; a pull-down also reloads notices
     * and banner slides.
     */
    private void getData(final boolean pullDown) {
        mCurrentPage = pullDown ? 1 : mCurrentPage + 1;
        String roomType = "";
        // The room type comes from the last response's tab list at the selected index; with no
        // response yet or an index past the list, an empty string is sent.
        if (mIndexListBean != null && mIndexListBean.room_type_list != null && mIndexListBean.room_type_list.size() > mCurrentSelectedTab) {
            roomType = mIndexListBean.room_type_list.get(mCurrentSelectedTab).id;
        }

        CommonProto.get().new_list(roomType, mCurrentPage, 10, new HttpProtocol.Callback<NewHomeItemEntity>() {
            @Override
            public void onSuccess(NewHomeItemEntity indexListBean) {
                mIndexListBean = indexListBean;
                if (pullDown) {
                    // A pull-down replaces both the items and the tab list; a load-more appends
                    // items and shows a toast when the page came back empty.
                    mHomeAdapter.setNewData(indexListBean.data);
                    mHomeAdapter.setTabList(indexListBean.room_type_list);
                    mRefreshLayout.finishRefreshing();
                } else {
                    mHomeAdapter.appendData(indexListBean.data);
                    mRefreshLayout.finishLoadmore();
                    if (indexListBean.data == null || indexListBean.data.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException msg) {
                // A failure only ends the running refresh or load-more animation; the shown list
                // is kept.
                if (pullDown)
                    mRefreshLayout.finishRefreshing();
                else
                    mRefreshLayout.finishLoadmore();
            }
        });

        if (pullDown) { //下拉刷新时, 同时请求跑马灯数据和轮播图数据
            CommonProto.get().get_new_notice(new HttpProtocol.Callback<NewNoticeBean>() {
                @Override
                public void onSuccess(NewNoticeBean newNoticeBean) {
                    mMarqueeAdapter.setNewData(newNoticeBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException msg) {

                }
            });

            CommonProto.get().homeHot( new HttpProtocol.Callback<HomeHotBean>() {
                @Override
                public void onSuccess(HomeHotBean homeHotBean) {
                    // Stored before updating the banner so clicks index the same list that is
                    // displayed.
                    mSlide = homeHotBean.data.slide;
                    mBanner.update(mSlide);
                }

                @Override
                public void onFailed(int code, ErrorMsgException msg) {
                }
            });
        }
    }

    @OnClick({R.id.btn_exchange, R.id.btn_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exchange:
                startActivity(ExchangeGitActivity.class);
                break;
            case R.id.btn_mine:
                startActivity(MineActivity.class);
                break;
        }
    }

    /**
     * Set in onCreate and cleared by stopOnlineService.
     */
    private Intent mOnLineServiceIntent;
    /**
     * Glide builder built in onCreate and used by the banner image loader.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // On API M and above the sign-in list loads after the enter animation instead of in
        // onResume.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
            loadSignList();
    }

    /**
     * Fetches the sign-in reward list and shows the daily sign-in popup only when the result is
     * non-null and is_signed is not "1"; failures are only logged.
     */
    public void loadSignList() {

        CommonProto.get().signRewardList( new HttpProtocol.Callback<SignListBean>() {
            @Override
            public void onSuccess(final SignListBean signListBean) {
                Log.i("",signListBean+"");
                if( signListBean != null && !"1".equals( signListBean.is_signed ) )
                    mPopupDayMark.show( signListBean, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
            }

            @Override
            public void onFailed(int code, ErrorMsgException msg) {
                Log.e(" ",msg+"");
            }
        });
    }

}
