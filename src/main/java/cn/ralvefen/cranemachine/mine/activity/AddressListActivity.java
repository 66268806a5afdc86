/*
 * Shows the user's delivery addresses from the server and lets the user add, edit or delete them.
 * When started with SELECT, tapping a row returns that address as the result and closes the page.
 * loadList() refetches the list on every onResume(), so returning from AddNewAddressActivity,
 * which gets the address to edit under ADDRESS, shows the change. A successful delete also
 * refetches. The adapter sets each row's edit and delete buttons to call back into the activity's
 * edit() and delete().
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.DeleteAddBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * @Description 收货地址列表：新增、编辑、删除；带 SELECT 打开时点一行即选中该地址返回
 */
public class AddressListActivity extends BaseActivity {

    /**
     * Extra key of an AddListBean.DataBean: the address to edit (to AddNewAddressActivity) or the
     * chosen one (in the result of a SELECT start).
     */
    public static String ADDRESS = "address";
    /**
     * Boolean extra: choose an address and hand it back instead of only managing the list.
     */
    public static final String SELECT = "select_address";

    private TitleBar mTitleBar;
    private RecyclerView mRv;
    private TextView mTvEmpty;
    private AddressAdapter mAdapter;
    /**
     * This is read once in onCreate from the intent and is false for a plain management start.
     */
    private boolean mSelect;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTitleBar.leftExit(this);
        mSelect = getIntent().getBooleanExtra(SELECT, false);
        if (mSelect) {
            mTitleBar.titleText.setText(R.string.mine2_choose_address);
        }

        mAdapter = new AddressAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Outside select mode a row tap does nothing, and a negative position is ignored
                // so no row is read at an invalid index.
                if (mSelect && position >= 0) {
                    Intent data = new Intent();
                    // The row's DataBean goes back under ADDRESS with RESULT_OK, and finishing
                    // then returns it to the starter.
                    data.putExtra(ADDRESS, mAdapter.getItem(position));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts AddNewAddressActivity without the ADDRESS extra, which is what sets
                // it apart from an edit start.
                startActivity(AddNewAddressActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an address added or edited meanwhile shows up.
        loadList();
    }

    /**
     * The full list is fetched in one request, with no paging.
     */
    private void loadList() {
        MineNetWorkHttp.get().getAddList(new HttpProtocol.Callback<AddListBean>() {
            @Override
            public void onSuccess(AddListBean bean) {
                // The whole list is replaced with the server's. The empty view is then set from
                // the adapter's count, so an empty list shows it and any row hides it.
                mAdapter.setNewData(bean.data);
                mTvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the old rows stay as they were and only a toast appears.
                showToast(e.getMessage());
            }
        });
    }

    private void edit(AddListBean.DataBean item) {
        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra(ADDRESS, item);
        startActivity(intent);
    }

    private void delete(final AddListBean.DataBean item) {
        // The user is asked before deleting. Cancel only closes the dialog, and no request is
        // sent.
        new AlertDialog.Builder(this)
                .setMessage(R.string.mine2_delete_address_ask)
                .setNegativeButton(R.string.str_common_cancel, null)
                .setPositiveButton(R.string.str_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address is deleted by its addr_id. On success the server's message
                        // is toasted and the list is refetched rather than edited in place.
                        MineNetWorkHttp.get().deleteAddress(item.addr_id, new HttpProtocol.Callback<DeleteAddBean>() {
                            @Override
                            public void onSuccess(DeleteAddBean bean) {
                                showToast(bean.msg);
                                loadList();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * One address a row: name, phone, region and street, with edit and delete.
     */
    private class AddressAdapter extends BaseRecyclerAdapter<AddListBean.DataBean> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_address;
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            // Listeners are set again on every bind because holders are reused. The captured item
            // is the one this row shows at this moment.
            final AddListBean.DataBean item = getItem(position);
            holder.setText(R.id.name, item.username);
            holder.setText(R.id.phone, item.mobile);
            // Region and street share one line, joined by a single space.
            holder.setText(R.id.address, item.addr + " " + item.addr_info);
            holder.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(item);
                }
            });
            holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(item);
                }
            });
        }
    }
}
