/*
 * Shows another user's profile header and a paged two-column grid of their video items, and lets
 * the viewer send that user a gift. onCreate reads the user id, builds the avatar loader, then
 * calls initViews and getUserDetail. initViews wires the grid adapter, the pull-to-refresh layout
 * and the send button, and starts the first refresh. Both refresh and load-more go through
 * getData, which shares the page counter with them. getUserDetail stores the detail bean that the
 * gift dialog later needs.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.UserInformationAdapter;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;
import cn.ralvefen.cranemachine.home.bean.CansendBean;
import cn.ralvefen.cranemachine.mine.widget.DialogSendGift;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class UserInformationActivity extends BaseActivity {
    /**
     * Read from the "user_id" extra in onCreate and sent with both the detail request and every
     * page request.
     */
    private String mUserId;
    /**
     * Next page to request: 0 until the first refresh sets it to 1, then advanced only by a
     * non-empty page response.
     */
    private int page;
    /**
     * Null until getUserDetail succeeds; the gift dialog is handed whatever this holds when the
     * send button's list request returns.
     */
    private AudienceDetailBean mAudienceDetailBean;


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_show)
    ImageView mImgShow;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.ID)
    TextView mID;
    @BindView(R.id.catch_number)
    TextView mCatchNumber;
    @BindView(R.id.give_number)
    TextView mGiveNumber;
    @BindView(R.id.get_number)
    TextView mGetNumber;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.twinkLy)
    TwinklingRefreshLayout mTwinkLy;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Shared loader for the avatar: round-cropped, with a placeholder, no fade animation and full
     * disk caching.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;
    UserInformationAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        // Layout resource handed to BaseActivity.
        return R.layout.activity_user_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The key must match the one written by newIntent.
        mUserId = getIntent().getStringExtra("user_id");
        mRequestBuilder = GlideUtil.getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The grid load started here and the detail request below run independently, so either may
        // finish first.
        initViews();
        getUserDetail();
    }

    /**
     * Builds the launch intent under the same "user_id" key that onCreate reads back.
     */
    public static Intent newIntent(Activity context, String userId) {
        Intent intent = new Intent(context, UserInformationActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    private void initViews() {

        mAdapter = new UserInformationAdapter(this);
        mAdapter.setOnClickChildButtonListener(new UserInformationAdapter.OnClickChildButtonListener() {
            @Override
            public void onClickPlay(int position) {
                // Opens playback of the video field of the clicked grid item.
                startActivity(PlayVodActivity.newIntent(getActivity(),
                        mAdapter.getItem(position).video));
            }
        });
        // Two columns per row.
        mRv.setLayoutManager(new GridLayoutManager(this,2));
        mRv.setAdapter(mAdapter);
        //控件构造完成之后，就设置刷新回调
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTwinkLy.setHeaderView(header);
        mTwinkLy.setFloatRefresh(true);
        mTwinkLy.setEnableOverScroll(false);
        mTwinkLy.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1, so getData replaces the adapter data
                // instead of appending.
                page = 1;
                LogPlus.e("page ===== " + page);
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests the current page value, which the last non-empty response already moved
                // past the loaded pages.
                getData();
            }
        });

        // Triggers the first load through the refresh callback above, which is what moves page
        // from 0 to 1.
        mTwinkLy.startRefresh();

        //送礼
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list of sendable items is fetched on every tap. An empty list shows a toast
                // instead of the dialog.
                CommonProto.get().canSendList(new HttpProtocol.Callback<CansendBean>() {
                    @Override
                    public void onSuccess(CansendBean data) {
                        if (data.data.size() != 0){
                            DialogSendGift dialogSendGift = new DialogSendGift(getActivity());
                            dialogSendGift.setUserInfo(mAudienceDetailBean,data);
                            dialogSendGift.show();
                        }else{
                            showOneToast(R.string.toast_txt_16);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });

            }
        });


    }

    private void getUserDetail() {
        // Failures are ignored, so the header keeps its layout defaults and mAudienceDetailBean
        // stays null.
        CommonProto.get().audience_detail(mUserId, new HttpProtocol.Callback<AudienceDetailBean>() {

            @Override
            public void onSuccess(AudienceDetailBean data) {
                AudienceDetailBean.DataBean dataBean = data.data;
                // The whole response is kept, not just its data part, because the gift dialog
                // takes the full bean.
                mAudienceDetailBean = data;
                loadUserDetail(dataBean);
            }

            @Override
            public void onFailed(int errorCode, ErrorMsgException e) {
            }
        });
    }

    private void loadUserDetail(AudienceDetailBean.DataBean dataBean) {
        mRequestBuilder
                .load(dataBean.avatar)
                .into(mImgShow);
        mName.setText(dataBean.user_nicename);
        mID.setText(getString(R.string.q_id_q,dataBean.user_id));
        mCatchNumber.setText(String.valueOf(dataBean.total));
        mGiveNumber.setText(String.valueOf(dataBean.ztotal));
        mGetNumber.setText(String.valueOf(dataBean.gtotal));
        // Only the string "1" picks the man icon. Any other value, null included, shows the lady
        // icon.
        if ("1".equals(dataBean.sex)){
            mImgSex.setImageResource(R.mipmap.ic_man);
        }else {
            mImgSex.setImageResource(R.mipmap.ic_lady);
        }
    }

    /**
     * Loads the page held in page. Page 1 replaces the grid and ends the refresh animation, and
     * any later page appends and ends the load-more animation. For example, after a refresh that
     * returns 10 items, page becomes 2. If load-more then gets 0 items, a toast shows and page
     * stays 2, so the next load-more asks for page 2 again.
     */
    public void getData() {
        CommonProto.get().audience_wawa(mUserId, page, new HttpProtocol.Callback<AudienceWawaBean>() {
            @Override
            public void onSuccess(AudienceWawaBean data) {
                if (page == 1) {
                    mAdapter.setNewData(data.data);
                    mTwinkLy.finishRefreshing();
                }else {
                    mAdapter.appendData(data.data);
                    mTwinkLy.finishLoadmore();
                }
                // An empty first page shows no toast; only later pages report that nothing more
                // exists.
                if (data.data.size() == 0) {
                    LogPlus.e("page ===== " + page);
                    if (page != 1) {
                        showOneToast(R.string.no_more_data);
                    }
                }else {
                    page++;
                }
            }

            @Override
            public void onFailed(int errorCode, ErrorMsgException e) {
                // On failure only the matching animation is stopped; page is unchanged, so a retry
                // repeats the same request.
                if (page == 1) {
                    mTwinkLy.finishRefreshing();
                }else {
                    mTwinkLy.finishLoadmore();
                }
            }
        });
    }
}
