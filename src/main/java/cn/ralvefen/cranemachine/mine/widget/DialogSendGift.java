/*
 * The constructor builds the whole dialog: a three-column grid in which a tap only marks one row.
 * setUserInfo sets the recipient and the list, clears the selection, and returns the dialog for
 * chaining. The send button runs two checks, that a recipient is loaded and that a row is
 * selected, and then calls CommonProto.sendGift with the recipient's user_id and the item's id.
 * mSending blocks further sends until either callback returns; on success the dialog is dismissed.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.CansendBean;

/**
 * 把自己的一个娃娃赠送给另一个用户: 选一个娃娃, 点赠送
 */
public class DialogSendGift extends Dialog implements View.OnClickListener {

    private final Activity mActivity;
    private final TextView mTvTitle;
    private final View mBtnSend;
    private final View mBtnClose;
    private final SendGiftAdapter mAdapter;
    private AudienceDetailBean mUserInfo;
    /**
     * True while a sendGift request is running; both callbacks clear it, so a failed send can be
     * retried.
     */
    private boolean mSending;

    public DialogSendGift(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        mActivity = activity;
        setContentView(R.layout.dialog_send_gift);
        DialogUtil.adjustDialogLayout(this, true, false);

        mTvTitle = (TextView) findViewById(R.id.tv_send_gift_title);
        mBtnSend = findViewById(R.id.btn_send_gift);
        mBtnClose = findViewById(R.id.ibtn_send_gift_close);
        mBtnSend.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_send_gift);
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        mAdapter = new SendGiftAdapter(activity);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // A tap only moves the selection; nothing is sent until the send button is
                // pressed.
                mAdapter.setSelected(position);
            }
        });
        rv.setAdapter(mAdapter);
    }

    /**
     * @param userInfo 收礼的用户, 资料没加载完时为 null
     * @param cansend  自己可以赠送的娃娃
     */
    public DialogSendGift setUserInfo(AudienceDetailBean userInfo, CansendBean cansend) {
        mUserInfo = userInfo;
        // The title falls back to an empty name when the user info, its data or the nickname is
        // null.
        String name = userInfo != null && userInfo.data != null ? userInfo.data.user_nicename : "";
        mTvTitle.setText(mActivity.getString(R.string.send_gift_to_x, name == null ? "" : name));
        // The selection is reset before the new data, so an old index cannot point at a different
        // item of the new list.
        mAdapter.setSelected(-1);
        mAdapter.setNewData(cansend == null ? null : cansend.data);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClose) {
            dismiss();
        } else if (v == mBtnSend) {
            send();
        }
    }

    private void send() {
        // Taps on send while a request is running are ignored.
        if (mSending) return;
        if (mUserInfo == null || mUserInfo.data == null) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.send_gift_no_user));
            return;
        }
        CansendBean.DataBean item = mAdapter.getSelected();
        if (item == null) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.send_gift_choose));
            return;
        }
        mSending = true;
        // Only the recipient's user_id and the chosen item's id are sent; the selection stays as
        // it is while waiting.
        CommonProto.get().sendGift(mUserInfo.data.user_id, item.id, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mSending = false;
                ToastUtil.show(mActivity, mActivity.getString(R.string.send_gift_success));
                // Success shows a toast and closes the dialog; the list itself is not reloaded
                // here.
                dismiss();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                mSending = false;
                // On failure the dialog stays open with the same selection and shows the message
                // from the exception.
                ToastUtil.show(mActivity, e.getMessage());
            }
        });
    }

    static class SendGiftAdapter extends BaseRecyclerAdapter<CansendBean.DataBean> {
        private final Activity mActivity;
        /**
         * -1 means that no row is selected.
         */
        private int mSelected = -1;

        SendGiftAdapter(Activity activity) {
            mActivity = activity;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_send_gift;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            CansendBean.DataBean item = getItem(position);
            ImageView cover = holder.getImage(R.id.iv_send_gift_cover);
            GlideUtil.loadImg(mActivity, item.gifticon, cover);
            holder.setText(R.id.tv_send_gift_name, item.giftname);
            // The count is shown with a leading x, for example "x2" for num 2.
            holder.setText(R.id.tv_send_gift_num, "x" + item.num);
            // Recomputed on every bind, so a recycled view never keeps the selected state of
            // another row.
            holder.itemView.setSelected(position == mSelected);
        }

        void setSelected(int selected) {
            mSelected = selected;
            // Rebinds all rows, so the previously selected row loses its selected state as well.
            notifyDataSetChanged();
        }

        CansendBean.DataBean getSelected() {
            // Returns null for -1, or for an index beyond the current list, for example when a
            // shorter list was set after a selection.
            return mSelected >= 0 && mSelected < getItemCount() ? getItem(mSelected) : null;
        }
    }
}
