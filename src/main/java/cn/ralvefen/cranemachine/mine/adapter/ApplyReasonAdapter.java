/*
 * Shows a list of reasons as checkboxes and remembers which ones are ticked, so a caller can
 * collect them through getCheckedReasons. The ticked set lives in a map keyed by adapter position.
 * Each ReasonHolder reads the map when it is bound, writes to it when its box changes, and then
 * forces a full rebind. createCommonHolder is overridden so that every holder is a ReasonHolder,
 * and the cast in onBindViewHolder relies on that.
 */
package cn.ralvefen.cranemachine.mine.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.bean.ApplyReasonListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplyReasonAdapter extends BaseRecyclerAdapter<ApplyReasonListBean.DataEntity> {
    /**
     * Maps adapter position to reason for ticked rows; entries are keyed by position, not by the
     * reason itself.
     */
    private Map<Integer, ApplyReasonListBean.DataEntity> mCheckedItems;

    public ApplyReasonAdapter() {
        this.mCheckedItems = new HashMap<Integer, ApplyReasonListBean.DataEntity>();
    }

    /**
     * Copies the map's values into a new list in the map's iteration order; the list is empty when
     * nothing is ticked.
     */
    public List<ApplyReasonListBean.DataEntity> getCheckedReasons() {
        List<ApplyReasonListBean.DataEntity> dataEntities = new ArrayList<>();
        Iterator<Map.Entry<Integer, ApplyReasonListBean.DataEntity>> iterator = mCheckedItems.entrySet().iterator();
        while (iterator.hasNext()) {
            dataEntities.add(iterator.next().getValue());
        }
        return dataEntities;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_view_applyreason;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        ApplyReasonListBean.DataEntity reason = getItem(position);
        ((ReasonHolder) holder).bindData(reason);
    }

    @Override
    public CommonHolder createCommonHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new ReasonHolder(view);
    }

    private class ReasonHolder extends CommonHolder implements CompoundButton.OnCheckedChangeListener {

        ApplyReasonListBean.DataEntity mReason;

        public ReasonHolder(View itemView) {
            super(itemView);
        }

        public void bindData(ApplyReasonListBean.DataEntity reason) {
            this.mReason = reason;
            CheckBox checkBox = (CheckBox) getView(R.id.cb_item_view_applyreason_reason);
            checkBox.setText(reason.text);
            // The listener is detached before the state is restored, so setChecked on a recycled
            // box does not fire onCheckedChanged and change the map.
            checkBox.setOnCheckedChangeListener(null);
            if (mCheckedItems.get(getAdapterPosition()) != null) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Looking in the map first makes repeated events harmless: ticking a position already
            // stored, or unticking one that is absent, changes nothing.
            if (isChecked) {
                if (mCheckedItems.get(getAdapterPosition()) == null) {
                    mCheckedItems.put(getAdapterPosition(), mReason);
                }
            } else {
                if (mCheckedItems.get(getAdapterPosition()) != null) {
                    mCheckedItems.remove(getAdapterPosition());
                }
            }
            // Rebinds every row so that all boxes match the map again.
            notifyDataSetChanged();
        }
    }

}
