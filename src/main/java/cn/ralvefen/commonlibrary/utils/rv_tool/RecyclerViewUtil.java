package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 工具
 */
public class RecyclerViewUtil {

    /**
     * 按布局方向加默认分割线
     */
    public static void setDefaultDivider(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // Each call adds a new decoration and leaves those added earlier attached; the divider
        // follows the manager's orientation at the time of the call.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
    }
}
