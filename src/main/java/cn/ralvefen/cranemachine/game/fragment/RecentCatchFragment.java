/*
 * Shows the list of recent catches for one room and refreshes it from the server when asked. The
 * room id travels through fragment arguments, is read in onCreate, and is used for every history
 * request. Once the view exists, the list is set up and the first load starts; updateList later
 * fetches again, both at once and after a delay. Each fetch runs through GameProto, is cancelled
 * when the view is destroyed, and replaces the adapter's whole data set on success. Tapping an
 * entry either shares its video through the host activity or opens it in PlayVodActivity.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.RecentCatchAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 最近抓中记录
 */

public class RecentCatchFragment extends BaseFragment implements GameContract.RecentCatchView {
    /**
     * Bound by the BaseFragment setup; used only after onViewCreated.
     */
    @BindView(R.id.rv_caught)
    RecyclerView mRvCaught;

    /**
     * Created in initRecyclerView; every successful fetch replaces its data.
     */
    private RecentCatchAdapter<RoomHistoryBean.DataBean> mAdapter;
    /**
     * Read from the arguments in onCreate and passed to each rxRoomHistory request.
     */
    private String mRoomId;

    /**
     * The "room_id" key must match the one read in onCreate.
     */
    public static Bundle makeArguments(String roomId) {
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        return args;
    }

    /**
     * The factory to use: without these arguments, getArguments() in onCreate returns null and the
     * read fails.
     */
    public static RecentCatchFragment newInstance(String roomId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        fragment.setArguments(makeArguments(roomId));
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_catch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a roomId of null the value is simply null and is passed on to the request unchanged.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadHistory starts, since its success callback writes into
        // mAdapter.
        initRecyclerView();
        loadHistory();
    }

    private void initRecyclerView() {
        // Lets the list take part in nested scrolling with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mRvCaught, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // The adapter is given this fragment; the item listener below handles the share and play
        // taps.
        mAdapter = new RecentCatchAdapter<>(this);
        //设置分享
        mAdapter.setOnClickItemShareListener(new RecentCatchAdapter.OnClickItemShareListener<RoomHistoryBean.DataBean>() {
            @Override
            public void OnClickItemShare(RoomHistoryBean.DataBean item, int position) {
                // Passed through Uri.encode, which escapes reserved characters; a null URL would
                // have no text to encode.
                String videoUrl = item.getVideoUrl();
                // Encoded, so a video URL's own query characters stay inside the video parameter.
                String url = "http://share.example/share/html/share.html?video=" + Uri.encode(videoUrl);
                ((ShareDialogAction) getActivity()).showVideoShareDialog(url);
            }

            @Override
            public void onClickItemPlay(RoomHistoryBean.DataBean item, int position) {
                //播放视频
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    // An empty or null URL shows a toast instead of starting playback.
                    showOneToast(getString(R.string.text48));
                } else {

                    startActivity(PlayVodActivity.newIntent(getActivity(), item.getVideoUrl()));
                }
            }
        });

        mRvCaught.setLayoutManager(linearLayoutManager);
        mRvCaught.setAdapter(mAdapter);
    }


    /**
     * Fetches on the io scheduler and delivers on the main thread; binding until DESTROY_VIEW
     * drops a result that arrives after the view is gone.
     */
    private void loadHistory() {
        GameProto.get()
                .rxRoomHistory(mRoomId)
                .subscribeOn(Schedulers.io())
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        // Replaces the whole list rather than appending, so the latest response
                        // wins.
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                    }
                });
    }

    /**
     * 实现recentCatchView的方法
     *
     * @param delay 延迟多久后获取一次数据（毫秒）
     */
    @Override
    public void updateList(long delay) {
        //延时后请求服务器最新的抓中记录
        Observable
                .timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<RoomHistoryBean>>() {
                    // Runs once the timer fires, delay milliseconds later on the timer's
                    // scheduler; for a delay of 3000 the room is fetched about 3 seconds after
                    // updateList, in addition to the immediate loadHistory at its end.
                    @Override
                    public ObservableSource<RoomHistoryBean> apply(@NonNull Long aLong) throws Exception {
                        // No subscribeOn is applied, so the request is subscribed on the thread
                        // that emitted the timer tick.
                        return GameProto.get().rxRoomHistory(mRoomId);
                    }
                })
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        // With two requests in flight, whichever response arrives last decides
                        // what the list shows.
                        mAdapter.setNewData(roomHistoryBean.data);

                    }

                    // A failed delayed fetch leaves the result of the immediate load in place.
                    @Override
                    public void onFailure(ErrorMsgException e) {
                    }
                });


        //直接调用一次，进行数据的刷新
        loadHistory();
    }

    /**
     * 不接受presenter
     *
     * @param gamePresenter
     */
    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {

    }
}
