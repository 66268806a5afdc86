package cn.ralvefen.cranemachine.game.adapter;

import android.app.Activity;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.mine.interfaces.ServiceSendLinstener;

/**
 * 客服选项，点击一行发送该选项
 */
public class PersonServiceAdapter extends BaseRecyclerAdapter<PersonServiceBean.item> {

    private final Activity mActivity;
    private ServiceSendLinstener mListener;

    public PersonServiceAdapter(Activity activity) {
        mActivity = activity;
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
        final PersonServiceBean.item item = getItem(position);
        holder.setText(R.id.tv_service_title, item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.sendService(item.id);
                }
            }
        });
    }
}
