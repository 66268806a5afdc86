/*
 * Pages through the user's game records in a vertical, pull-to-refresh list. onCreate builds the
 * adapter, attaches an item click handler and creates a RefreshPager whose request(page) fetches
 * one page of records; calling refresh() on it starts the first load, and the pager itself is not
 * stored. Tapping a record makes a detail request by its hid, and on success opens ApplyActivity
 * with the picture, the video and the hid from that detail.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.adapter.GameRecordAdapter;
import cn.ralvefen.cranemachine.mine.adapter.RefreshPager;
import cn.ralvefen.cranemachine.mine.bean.GameRecordDetailBean;
import cn.ralvefen.cranemachine.mine.bean.GameRecordListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * @Description 游戏记录：分页列出玩过的局，点一局进入申诉页
 */
public class GameRecordActivity extends BaseActivity {

    /**
     * An int here because getgamerecordlist takes the page and the size as ints.
     */
    private static final int PAGE_SIZE = 10;

    private TitleBar mTitleBar;
    private RecyclerView mRv;
    private GameRecordAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trflayout);
        mRv = (RecyclerView) findViewById(R.id.rv);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTitleBar.leftExit(this);

        mAdapter = new GameRecordAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // A negative position is ignored, so getItem is never asked for an index such as
                // -1.
                if (position >= 0) {
                    openApply(mAdapter.getItem(position));
                }
            }
        });
        // refresh() on the new pager issues the first request(page) call.
        new RefreshPager<GameRecordListBean.DataBean>(this, refreshLayout, mAdapter, tvEmpty) {
            @Override
            protected void request(final int page) {
                MineNetWorkHttp.get().getgamerecordlist(page, PAGE_SIZE, new HttpProtocol.Callback<GameRecordListBean>() {
                    @Override
                    public void onSuccess(GameRecordListBean bean) {
                        // The pager receives the same page number it asked for, together with that
                        // page's rows.
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        }.refresh();
    }

    /**
     * The game's detail gives its picture and recording; the appeal screen gets them with hid.
     */
    private void openApply(GameRecordListBean.DataBean item) {
        MineNetWorkHttp.get().getgamerecorddetail(item.hid, new HttpProtocol.Callback<GameRecordDetailBean>() {
            @Override
            public void onSuccess(GameRecordDetailBean bean) {
                // With no detail object in the reply, nothing opens.
                if (bean.data == null) {
                    return;
                }
                Intent intent = new Intent(GameRecordActivity.this, ApplyActivity.class);
                // The extras are looked up by these plain string keys, so the receiving screen has
                // to read exactly "img", "video" and "hid".
                intent.putExtra("img", bean.data.img);
                intent.putExtra("video", bean.data.video);
                // hid is taken from the detail reply, not from the tapped list item that started
                // the request.
                intent.putExtra("hid", bean.data.hid);
                startActivity(intent);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure only a toast is shown, and the user stays on the list.
                showToast(e.getMessage());
            }
        });
    }
}
