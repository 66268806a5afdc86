/*
 * Shows the prize details of the current room: a list of images plus its coin price. The data
 * comes from the game presenter, which must be handed in through setGamePresenter before the view
 * is created, because onViewCreated reads the room info from it. Later the presenter can push new
 * info through setWawaDetail, which runs the same update. The fragment binds its own views with
 * ButterKnife in onCreateView and unbinds them in onDestroyView.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.adapter.WawaDetailAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

/**
 * 娃娃详情的Fragment
 */

public class WawaDetailFragment extends BaseFragment implements GameContract.WawaDetailView {

    /**
     * Holds the image list; the adapter is attached in initRecyclerView.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shows needcoin as plain text.
     */
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    private WawaDetailAdapter mAdapter;
    /**
     * Must be set before onViewCreated, where getRoomInfo() is called on it.
     */
    private GameContract.Presenter mGamePresenter;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    public static WawaDetailFragment newInstance() {
        return new WawaDetailFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before loadRoomInfo passes it the images.
        initRecyclerView();

        //初始化娃娃详情内容

        loadRoomInfo(mGamePresenter.getRoomInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_detail;
    }


    private void initRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter takes this fragment; its data comes only from loadRoomInfo.
        mAdapter = new WawaDetailAdapter(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void setWawaDetail(RoomInfoBean.RoomInfo roomInfo) {
        loadRoomInfo(roomInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the root view returned by the base class.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView has run; the bound views are released here.
        unbinder.unbind();
    }

    private void loadRoomInfo(RoomInfoBean.RoomInfo roomInfo) {

        // The update is skipped while the fragment is not attached to an activity.
        if (getActivity() != null){
            //替换图集的内容
            mAdapter.setNewData(roomInfo.img);
            // String.valueOf turns the coin count into text, for example 20 becomes "20".
            mTvPrice.setText(String.valueOf(roomInfo.needcoin));
        }

    }


    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        mGamePresenter = gamePresenter;
    }


}
