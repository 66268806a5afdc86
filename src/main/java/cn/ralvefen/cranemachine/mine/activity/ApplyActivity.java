/*
 * Lets the user check reasons and submit them through gamerecordapply for the "hid" intent extra.
 * onCreate shows the "img" extra as an image and offers playback of the "video" extra when one is
 * present. It then loads the reason list into ApplyReasonAdapter through an Rx chain tied to this
 * activity's lifecycle. Submitting joins the checked reason ids into a comma-separated string and
 * finishes the screen once the server accepts it.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.ApplyReasonAdapter;
import cn.ralvefen.cranemachine.mine.bean.ApplyReasonListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import java.util.List;

/**
 * @Description 申请原因页面
 */

public class ApplyActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;
    @BindView(R.id.tv_apply_have_video)
    TextView mTvApplyHaveVideo;
    @BindView(R.id.recycler_apply_reason)
    RecyclerView mRecyclerApplyReason;
    ApplyReasonAdapter mApplyReasonAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.leftExit(this);

        String img = getIntent().getStringExtra("img");
        GlideUtil.loadImg(this, img, mImg);

        String video = getIntent().getStringExtra("video");
        // A missing or empty video hides the play button and shows the no-video text instead.
        if (!TextUtils.isEmpty(video)) {
            mTvApplyHaveVideo.setText(R.string.my_video);
            mPlayVideo.setVisibility(View.VISIBLE);
            mPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PlayVodActivity with the same video value that was read from the
                    // intent.
                    startActivity(PlayVodActivity.newIntent(ApplyActivity.this, video));
                }
            });
        } else {
            mTvApplyHaveVideo.setText(R.string.my_video_none);
            mPlayVideo.setVisibility(View.GONE);
        }

        mApplyReasonAdapter = new ApplyReasonAdapter();
        mRecyclerApplyReason.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerApplyReason.setAdapter(mApplyReasonAdapter);
        // bindToLifecycle ties the subscription to this activity, so the result is not delivered
        // to a destroyed screen.
        MineNetWorkHttp.get()
                .getApplyReason()
                .compose(bindToLifecycle())
                .compose(RxUtil.rxIoMain())
                .subscribe(new SuccessFailureAction<ApplyReasonListBean>() {
                    @Override
                    public void onSuccess(ApplyReasonListBean applyReasonListBean) {
                        // The fetched list replaces the adapter's data, and the list is then
                        // redrawn.
                        mApplyReasonAdapter.setNewData(applyReasonListBean.data);
                        mApplyReasonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        // A failed load only shows a toast; the reason list stays empty, and
                        // submitting then finds nothing checked.
                        showOneToast(e.getMessage());
                    }
                });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        List<ApplyReasonListBean.DataEntity> reasons = mApplyReasonAdapter.getCheckedReasons();
        // With nothing checked, submitting only shows a toast and sends no request.
        if (reasons != null && reasons.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < reasons.size(); i++) {
                // Each id is followed by a comma, and the last one is cut off below. For example,
                // ids 3 and 7 build "3,7," which becomes "3,7".
                builder.append(reasons.get(i).id).append(",");
            }
            String substring = builder.toString();
            String cause = substring.substring(0, substring.length() - 1);
            String hid = getIntent().getStringExtra("hid");
            MineNetWorkHttp.get()
                    .gamerecordapply(hid, cause, new HttpProtocol.Callback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // The screen finishes only on success; on failure it stays open with
                            // the selection intact so the user can retry.
                            showToast(baseBean.msg);
                            finish();
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            showToast(e.getMessage());
                        }
                    });
        } else {
            showToast(getString(R.string.text57));
        }
    }
}
