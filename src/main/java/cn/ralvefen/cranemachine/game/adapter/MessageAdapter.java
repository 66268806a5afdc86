/*
 * Holds a chat-style message list of at most 20 entries. Each entry is a name and a message,
 * formatted through a string resource and rendered as HTML. Appending drops the oldest entry at
 * the cap, then scrolls the attached RecyclerView to the newest.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

public class MessageAdapter<T extends MessageItem> extends BaseRecyclerAdapter<T> {

    private static final int MAX_COUNT = 20;
    private final RecyclerView mRecyclerView;

    public MessageAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MessageItem messageItem = getItem(position);
        TextView tvMessage = holder.getText(R.id.tv_message);
        // The formatted text is parsed with Html.fromHtml, so markup in the format string, name or
        // message is rendered.
        String text = holder.getResource().getString(R.string.name_message, messageItem.getName(), messageItem.getMessage());
        tvMessage.setText(Html.fromHtml(text));
    }

    @Override
    public void addData(T data) {
        // At the cap, the oldest entry at index 0 is removed first, so the count stays at 20. The
        // removal happens even when data is null.
        if (getItemCount() == MAX_COUNT) {
            mData.remove(0);
            notifyItemRemoved(0);
        }
        if (data != null) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1);
            // Scrolls to the last position so the newest message stays visible.
            mRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }
}
