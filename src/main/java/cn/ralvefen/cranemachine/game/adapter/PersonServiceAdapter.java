/*
 * Shows each customer-service option's title in a list row and, when a row is tapped, hands that
 * option's id to a listener set separately. Taps that arrive while no listener is set are dropped.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.mine.interfaces.ServiceSendLinstener;

/**
 * 客服选项，点击一行发送该选项
 */
public class PersonServiceAdapter extends BaseRecyclerAdapter<PersonServiceBean.item> {

    private ServiceSendLinstener mListener;

    /**
     * The activity argument is neither stored nor used. The click handler is installed once here
     * and reads mListener at tap time, so setListener can be called later.
     */
    public PersonServiceAdapter(Activity activity) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, CommonHolder holder, int position) {
                if (mListener != null) {
                    // position comes from the clicked holder, so getItem(position) is the bean
                    // shown in that row.
                    mListener.sendService(getItem(position).id);
                }
            }
        });
    }

    public void setListener(ServiceSendLinstener listener) {
        mListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_person_service;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        holder.setText(R.id.tv_service_title, getItem(position).title);
    }
}
