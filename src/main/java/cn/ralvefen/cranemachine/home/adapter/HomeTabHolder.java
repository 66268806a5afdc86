/*
 * Binds the category tab row of the home list to a TabLayout and keeps it in step with a host that
 * owns the selected index. bindData rebuilds the tabs only when the category ids change, then
 * selects the host's current index if it differs and fits. The listener is detached during that
 * work, so only user taps reach changeTab and reselectTab.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;

import java.util.List;

/**
 * Description: 分类Tab
 */
public class HomeTabHolder extends BaseRecyclerAdapter.CommonHolder implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tablayout_categoryall_tab)
    TabLayout mTablayoutCrowdfundingForlist;
    private HomeTabInterface mCwdTabInterface;
    /**
     * Last list passed to bindData, kept to compare against the next one.
     */
    private List<NewHomeItemEntity.RoomTypeListEntity> mCategorylist;
    /**
     * Index this row last selected or was told about; compared with the host's index to avoid
     * reselecting the same tab.
     */
    private int mCurrentTab;

    public static HomeTabHolder newInstance(ViewGroup parent, @NonNull HomeTabInterface cwdTabInterface) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tab, parent, false);
        return new HomeTabHolder(view, cwdTabInterface);
    }

    public HomeTabHolder(View view, HomeTabInterface cwdTabInterface) {
        super(view);
        ButterKnife.bind(this, view);
        this.mCwdTabInterface = cwdTabInterface;
    }

    public void bindData(List<NewHomeItemEntity.RoomTypeListEntity> categorylist) {
        // Detached so that removeAllTabs, addTab and select below do not call back into changeTab.
        mTablayoutCrowdfundingForlist.removeOnTabSelectedListener(this);

        boolean needAdd = false;//是否更新数据

        // The tabs are rebuilt when a non-empty old list meets a null, empty or different-sized
        // new list, or any index whose ids differ (a null old id counts as different). They are
        // also rebuilt when the old list was empty and the new one is not. For example, old [a, b]
        // and new [a, c] rebuild.
        if (mCategorylist != null && !mCategorylist.isEmpty()) { // 判断是否更新tab
            if (null == categorylist || categorylist.isEmpty()) {
                needAdd = true;
            } else if (mCategorylist.size() != categorylist.size()) {
                needAdd = true;
            } else {
                for (int i = 0; i < mCategorylist.size(); i++) {
                    String oldId = mCategorylist.get(i).id;
                    String newId = categorylist.get(i).id;
                    if (oldId == null || !oldId.equals(newId)) {
                        needAdd = true;
                    }
                }
            }
        } else if (categorylist != null && !categorylist.isEmpty()) {
            needAdd = true;
        }

        // Stored even when unchanged, so the next comparison uses the latest list.
        mCategorylist = categorylist;


        if (needAdd) {
            // When the new list is null or empty, the row is left with no tabs.
            mTablayoutCrowdfundingForlist.removeAllTabs();
            mCurrentTab = 0;// addTab 会自动选中第一个 tab
            if (mCategorylist != null && mCategorylist.size() > 0) {
                TabLayout.Tab tab = null;
                for (int i = 0; i < mCategorylist.size(); i++) {
                    NewHomeItemEntity.RoomTypeListEntity category = mCategorylist.get(i);
                    tab = mTablayoutCrowdfundingForlist.newTab();
                    tab.setText(category.name);
                    mTablayoutCrowdfundingForlist.addTab(tab);
                }
            }
        }

        // mCurrentTab starts at 0 and a rebuild sets it back to 0, so tab 0 is never selected
        // here. The selection happens only when the wanted index is within the current tab count.
        if (mCurrentTab != mCwdTabInterface.getCurrentTab()) {// 判断是否需要切换 取消同样的tab被切换
            if (mTablayoutCrowdfundingForlist.getTabCount() > mCwdTabInterface.getCurrentTab() &&
                    mTablayoutCrowdfundingForlist.getTabAt(mCwdTabInterface.getCurrentTab()) != null) {
                mTablayoutCrowdfundingForlist.getTabAt(mCwdTabInterface.getCurrentTab()).select();
                mCurrentTab = mCwdTabInterface.getCurrentTab();
            }
        }

        // Reattached last, so from here on only user interaction reports tab changes.
        mTablayoutCrowdfundingForlist.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The host is told first, then the local index is updated to match.
        mCwdTabInterface.changeTab(tab.getPosition());
        mCurrentTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        mCwdTabInterface.reselectTab(tab.getPosition());
    }

    /**
     * Host callbacks: changeTab on a new selection, reselectTab on a repeated tap, and
     * getCurrentTab as the index bindData tries to restore.
     */
    public interface HomeTabInterface {
        void changeTab(int position);

        int getCurrentTab();

        void reselectTab(int position);
    }

}
