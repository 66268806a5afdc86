/*
 * Shows a room's audience as a vertical list of avatar and nickname rows and opens a profile
 * screen when a row is tapped. The room id arrives in the launching intent and is read once in
 * onCreate. It is the only input to the single audience request made there. The adapter is filled
 * from that response, and the click listener reads items back from the same adapter.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

/**
 * 房间的全部观众, 点一位打开他的资料. 房间 id 由 newIntent 放在 "room_id" 里.
 */
public class UserListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private UserListAdapter mAdapter;
    private String mRoomId;

    /**
     * The extra key written here must match the key read in onCreate; a null roomId is stored as
     * is and passed unchanged to the request.
     */
    public static Intent newIntent(Activity context, String roomId) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before getData runs at the end of onCreate, because the request uses this
        // field.
        mRoomId = getIntent().getStringExtra("room_id");
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.leftExit(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_user_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserListAdapter(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The clicked position is looked up against the adapter's current data, so the tap
                // opens the user now shown at that row.
                AudienceListBean.DataBean item = mAdapter.getItem(position);
                // The null check keeps a tap with no matching item from starting the profile
                // screen.
                if (item != null) {
                    startActivity(UserInformationActivity.newIntent(getActivity(), item.user_id));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // This screen makes no other request, so the list shows the audience as it was when the
        // screen was created.
        getData();
    }

    private void getData() {
        CommonProto.get().game_audience(mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean data) {
                // Replaces whatever the adapter held with the response list.
                mAdapter.setNewData(data.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the list keeps its previous content, which is empty on first load,
                // and only the error message is shown.
                showToast(e.getMessage());
            }
        });
    }

    static class UserListAdapter extends BaseRecyclerAdapter<AudienceListBean.DataBean> {
        /**
         * Kept only as the context Glide uses to load avatars.
         */
        private final Activity mActivity;

        UserListAdapter(Activity activity) {
            mActivity = activity;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_user_list;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            AudienceListBean.DataBean item = getItem(position);
            ImageView avatar = holder.getImage(R.id.iv_user_list_avatar);
            GlideUtil.loadCircleImg(mActivity, item.avatar, avatar);
            holder.setText(R.id.tv_user_list_name, item.user_nicename);
        }
    }
}
