/*
 * Base RecyclerView adapter that keeps its items in a list and lets subclasses supply the item
 * layout and binding. Each holder gets a whole-item click listener that reports the holder's
 * current position to one optional listener. CommonHolder caches child views by id so repeated
 * lookups during binding skip findViewById. The data methods change the list and fire the matching
 * notify call.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类给出条目布局并绑定数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    /**
     * getItemCount and getItem read this list, so direct edits through getData need a manual
     * notify call.
     */
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter() {
    }

    public abstract int getItemLayoutId(int viewType);

    @Override
    public abstract void onBindViewHolder(CommonHolder holder, int position);

    @Override
    public CommonHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Creates the holder first, then lets subclasses attach child listeners, then sets the
        // item click.
        final CommonHolder holder = createCommonHolder(parent, viewType);
        setChildViewListener(holder, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects later inserts. It is
                // NO_POSITION while the item is being removed, and those clicks are ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, holder, position);
                }
            }
        });
        return holder;
    }

    /**
     * 创建 ViewHolder，默认加载 getItemLayoutId(viewType)
     */
    public CommonHolder createCommonHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(view);
    }

    /**
     * ViewHolder 创建后调用，子类在这里给条目里的控件设置监听
     */
    public void setChildViewListener(CommonHolder holder, int viewType) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 替换全部数据，null 表示清空
     */
    public void setNewData(List<T> data) {
        // Copies into a fresh list, so later changes to the caller's list do not affect the
        // adapter.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一页数据
     */
    public void appendData(List<T> data) {
        // Null or empty input does nothing, so no notify call is made.
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        // Example: with 10 items, appending 5 notifies an insert of 5 items starting at 10.
        notifyItemRangeInserted(start, data.size());
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, CommonHolder holder, int position);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up each id once and keeps the result. A null result is stored but searched again
         * on the next call.
         */
        public View getView(@IdRes int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        /**
         * Casts without checking, so an id pointing at a non-TextView throws ClassCastException.
         */
        public TextView getText(@IdRes int id) {
            return (TextView) getView(id);
        }

        public ImageView getImage(@IdRes int id) {
            return (ImageView) getView(id);
        }

        public void setText(@IdRes int id, CharSequence text) {
            TextView textView = getText(id);
            textView.setText(text);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Resources getResource() {
            return itemView.getResources();
        }
    }
}
