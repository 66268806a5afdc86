/*
 * Shows one tab of the user's gifts as a two-column grid. It loads ten entries per page from
 * getConvertList, filtered by the tab's flag. Becoming visible starts a pull refresh, which resets
 * page to 1. Load-more asks for the current page, and page moves forward only when a page comes
 * back non-empty. After each refresh, and whenever the adapter's selected callback fires,
 * getChoose collects the checked entries and hands them to MyGiftActivity, which must be the host
 * activity.
 */
package cn.ralvefen.cranemachine.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyGiftActivity;
import cn.ralvefen.cranemachine.mine.adapter.MyGiftAdapter;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDataBean;
import cn.ralvefen.cranemachine.mine.fragment.base.LazyFragment;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends LazyFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;

    MyGiftAdapter mAdapter;

    @BindView(R.id.trflayout)
    public TwinklingRefreshLayout mTrflayout;

    /**
     * Next page to request. A refresh sets it to 1; a non-empty result sets it one past the page
     * just loaded; an empty page leaves it unchanged.
     */
    private int page = 1;
    private String flag;


    /**
     * Used by the system when it recreates the page; flag then comes back from the arguments.
     */
    public MyGiftFragment() {
    }

    /**
     * flag comes from the tab's status and is kept in the arguments. When it is null, getData
     * never loads anything.
     */
    public MyGiftFragment(GiftDataBean titleData) {
        Bundle args = new Bundle();
        args.putString("flag", titleData.status);
        setArguments(args);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_gift;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        // Reads the flag that the one-argument constructor stored. It is read before the refresh
        // listener is set, so getData sees the tab's value.
        flag = getArguments().getString("flag");
        initRefresh();
        initRecyclerView();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initRecyclerView() {
        // The adapter's selected callback re-sends the currently checked entries to the activity.
        mAdapter = new MyGiftAdapter(getActivity(), getContext());
        mAdapter.setSelectedListener(new MyGiftAdapter.SelectedListener() {
            @Override
            public void selected() {
                getChoose();
            }
        });
        // Two columns per row.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRv.setAdapter(mAdapter);
    }

    private void initRefresh() {
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTrflayout.setHeaderView(header);
        mTrflayout.setFloatRefresh(true);
        mTrflayout.setEnableOverScroll(false);
        mTrflayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from the first page and replaces the list instead of
                // appending to it.
                page = 1;
                getData(String.valueOf(page));
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page already points one past the last non-empty page, so load-more asks for the
                // next unseen page.
                getData(String.valueOf(page));
            }
        });
    }

    public void getData(String requestPage) {
        if (flag != null) {
            // "10" is the page size; flag chooses which gifts this tab lists.
            MineNetWorkHttp.get().getConvertList(flag, requestPage, "10", new HttpProtocol.Callback<ConvertListBean>() {
                @Override
                public void onSuccess(ConvertListBean data) {
                    // An answer that comes after the user left the screen (or after a rotation
                    // replaced this page) has nowhere to go.
                    if (getActivity() == null) {
                        return;
                    }
                    // The string "1" marks a refresh: the list is replaced and the checked entries
                    // are recomputed, because the old list's checks are gone. Any other page is
                    // appended.
                    if ("1".equals(requestPage)) {
                        mAdapter.setNewData(data.data);
                        mTrflayout.finishRefreshing();
                        getChoose();
                    } else {
                        mAdapter.appendData(data.data);
                        mTrflayout.finishLoadmore();
                    }

                    // For example, requesting "2" and getting 10 entries sets page to 3. An empty
                    // result leaves page at 2 and shows the no-more-data toast, so the next
                    // load-more asks for page 2 again.
                    if (data.data.size() > 0) {
                        page = Integer.parseInt(requestPage) + 1;
                    } else {
                        showToast(getResources().getString(R.string.no_more_data));
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // On failure, page is not changed; the refresh or load-more is ended.
                    mTrflayout.finishRefreshing();
                    mTrflayout.finishLoadmore();
                    showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    protected void onVisible() {
        // Each time the tab becomes visible it refreshes from page 1 through the listener's
        // onRefresh.
        mTrflayout.startRefresh();
    }


    public void getChoose() {
        // Builds a new list of the entries whose isCheck is set, in adapter order. When none are
        // checked, an empty list is still passed to the activity.
        List<ConvertListBean.DataBean> checked = new ArrayList<>();
        for (ConvertListBean.DataBean bean : mAdapter.getData()) {
            if (bean.isCheck) {
                checked.add(bean);
            }
        }
        ((MyGiftActivity) getActivity()).getChoose(checked);
    }
}
