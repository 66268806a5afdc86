/*
 * Shows the user's messages as a list that loads page by page while it scrolls, and opens a
 * message in a dialog when its row is tapped. A ScrollPager subclass asks MineNetWorkHttp for each
 * page and hands the answer back to the pager, which fills MessageAdapter. Opening a message
 * fetches its detail, and only when that succeeds does it change the shared row bean to read,
 * redraw the list and set RESULT_OK. The adapter draws the unread dot from that same bean, so the
 * row changes without reloading the page.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.StringUtils;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.DialogCommon;
import cn.ralvefen.cranemachine.mine.adapter.ScrollPager;
import cn.ralvefen.cranemachine.mine.bean.MessageCenterBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;


/**
 * 消息中心: the user's messages page by page; tapping one opens it, which marks it read.
 * MineActivity opens this with request code 1 and so fetches the unread count again on return.
 */
public class MyMessageActivity extends BaseActivity {
    /**
     * The same number goes to the server as the page size and to ScrollPager, which stops asking
     * for more once a page comes back with fewer rows than this.
     */
    private static final int PAGE_SIZE = 20;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_message);
        // ScrollPager shows this view while the adapter holds no rows and hides it otherwise.
        TextView empty = (TextView) findViewById(R.id.tv_my_message_empty);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.my_message_title);

        mAdapter = new MessageAdapter();
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The position is checked against the current count before getItem, so a tap
                // reported for a row that is no longer in the list opens nothing.
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    openMessage(mAdapter.getItem(position));
                }
            }
        });
        // request sends the answer back through onPage or onPageFailed, which clear the pager's
        // loading flag. load(1) fetches the first page, and later pages are asked for by the
        // pager's scroll listener.
        new ScrollPager<MessageCenterBean.DataBean>(this, mRecyclerView, mAdapter, empty, PAGE_SIZE) {
            @Override
            protected void request(final int page) {
                MineNetWorkHttp.get().getMyMessageList(page, PAGE_SIZE, new HttpProtocol.Callback<MessageCenterBean>() {
                    @Override
                    public void onSuccess(MessageCenterBean bean) {
                        // If data is null, the pager treats the page as the last one and asks for
                        // no more.
                        onPage(page, bean.data);
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        onPageFailed(e);
                    }
                });
            }
        }.load(1);
    }

    /**
     * item is the bean held by the adapter, so the change made on success shows in that row.
     */
    private void openMessage(final MessageCenterBean.DataBean item) {
        MineNetWorkHttp.get().getMyMessageDetail(item.id, new HttpProtocol.Callback<MessageCentreDetailsBean>() {
            @Override
            public void onSuccess(MessageCentreDetailsBean bean) {
                // The server has marked it read; the row loses its unread dot.
                item.isread = "1";
                // Every row is redrawn, including the one whose read flag just changed.
                mAdapter.notifyDataSetChanged();
                // A result is set only after a detail loads; opening nothing leaves the result
                // unchanged.
                setResult(RESULT_OK);
                MessageCentreDetailsBean.DataBean data = bean.data;
                // The detail's title is used unless it is null or empty, and then the list row's
                // title is used. The detail's content is used unless it is null, so an empty
                // string from the server still replaces the row's text.
                String title = data != null && !TextUtils.isEmpty(data.title) ? data.title : item.title;
                String content = data != null && data.content != null ? data.content : item.content;
                // The dialog has a single OK button.
                new DialogCommon(MyMessageActivity.this)
                        .setTitle(title)
                        .setContent(content)
                        .setButton(null, getString(R.string.mine_ok), null)
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the row keeps its unread dot and no result is set.
                showToast(e.getMessage());
            }
        });
    }

    /**
     * One row a message: title, start of the text, time, and a dot while unread.
     */
    private static class MessageAdapter extends BaseRecyclerAdapter<MessageCenterBean.DataBean> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_message;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            MessageCenterBean.DataBean item = getItem(position);
            holder.setText(R.id.tv_item_message_title, item.title);
            holder.setText(R.id.tv_item_message_content, item.content);
            // ctime is passed as seconds and shown as, for example, "2020-05-01 14:30".
            holder.setText(R.id.tv_item_message_time, StringUtils.formatSeconds(item.ctime, "yyyy-MM-dd HH:mm"));
            // INVISIBLE keeps the dot's space, so read and unread rows line up. Any value other
            // than "1", null included, shows the dot.
            holder.getView(R.id.iv_item_message_unread)
                    .setVisibility("1".equals(item.isread) ? View.INVISIBLE : View.VISIBLE);
        }

    }
}
