/*
 * Shows a list of customer-service options loaded from the server and, when the adapter reports
 * one chosen, sends that option's id together with the room id from the launching Intent. Sends
 * are throttled to one per five seconds, and each outcome is shown in a toast.
 */
package cn.ralvefen.cranemachine.game.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.RecyclerViewUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.game.adapter.PersonServiceAdapter;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.widget.MyToast;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.mine.interfaces.ServiceSendLinstener;

public class PersonServiceActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private PersonServiceAdapter mAdapter;

    /**
     * Time of the last accepted send in epoch milliseconds; it starts at 0, so the first send
     * always passes the throttle.
     */
    private long mLastSendTs;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_person_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);

        // initData creates the adapter, so it has to run before the listener is attached below.
        initData();

        mAdapter.setListener(new ServiceSendLinstener() {
            @Override
            public void sendService(String id) {
                send(id);
            }
        });
    }

    private void initData() {

        mAdapter = new PersonServiceAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        RecyclerViewUtil.setDefaultDivider(mRecyclerView,lm);
        mRecyclerView.setAdapter(mAdapter);

        // Results arrive through the callback; on failure the list stays empty and the error
        // message is shown.
        CommonProto.get().getPersonServiceList(new HttpProtocol.Callback<PersonServiceBean>() {
            @Override
            public void onSuccess(PersonServiceBean data) {
                mAdapter.setNewData(data.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException exception) {
                showToast(exception.getMessage());
            }
        });
    }

    private void send(String id){
        // A send within 5000 ms of the last accepted one, inclusive, is refused; after a send at
        // time t, a tap at t + 5000 is refused and one at t + 5001 goes through.
        if(System.currentTimeMillis()-mLastSendTs<=5000) {
            MyToast.makeText(this, "5秒内只能发送一次请求，请稍后再试", 2000).show();
            return;
        }
        // The timestamp is recorded before the request, so a failed request still blocks further
        // sends for five seconds.
        mLastSendTs=System.currentTimeMillis();
        // The room id is whatever the caller put under "roomId"; without that extra it is null.
        String roomId = getIntent().getStringExtra("roomId");
        CommonProto.get().sendPersonService(roomId, id, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                MyToast.makeText(PersonServiceActivity.this, getResources().getText(R.string.text5), 2000).show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException exception) {
                MyToast.makeText(PersonServiceActivity.this, exception.getMessage(), 2000).show();
            }
        });
    }
}
