/*
 * Edits an address when the intent carries an AddListBean.DataBean under
 * AddressListActivity.ADDRESS, and otherwise creates a new one. The region is picked through
 * DialogSelectAddress and shown in mAddress1. The confirm button checks the four fields in order,
 * then sends either changeAddress or addAddress. On success it shows the server message and closes
 * the screen.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.DialogSelectAddress;
import cn.ralvefen.cranemachine.utils.AddressParser;

/**
 * @Description 新建地址页面
 */
public class AddNewAddressActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phoen)
    EditText mPhoen;
    @BindView(R.id.address1)
    TextView mAddress1;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    DialogSelectAddress mDialog;
    /**
     * Address being edited, or null when creating; it decides the title and which request onClick
     * sends.
     */
    AddListBean.DataBean item;
    @BindView(R.id.address_ly)
    RelativeLayout mAddressLy;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_addres;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null extra switches the title and fills every field with the stored values.
        item = getIntent().getParcelableExtra(AddressListActivity.ADDRESS);
        if (item != null) {
            mTitleBar.titleText.setText(getString(R.string.text51));
            mName.setText(item.username);
            mPhoen.setText(item.mobile);
            mAddress1.setText(item.addr);
            mAddress.setText(item.addr_info);
        }
        mTitleBar.leftExit(this);
        // The dialog is created once here and reused each time the region row is tapped.
        mDialog = new DialogSelectAddress(this);

        mAddressLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mDialog.setSelectAddressListener(new DialogSelectAddress.SelectAddressListener() {
            @Override
            public void selectAddress(String pro, String city, String district) {
                // The region text is province, city and district joined with no separator; onClick
                // sends this string as address1.
                mAddress1.setText(pro + city + district);
            }
        });
    }

    /**
     * The dialog is shown first and then filled with the province list from AddressParser.
     */
    public void showDialog() {
        mDialog.show();
        mDialog.updateView(AddressParser.getProvinces(this));
    }


    @OnClick(R.id.btn_sure)
    public void onClick() {
        String name = mName.getText().toString();
        String phoen = mPhoen.getText().toString();
        String address1 = mAddress1.getText().toString();
        String address = mAddress.getText().toString();
        // Checks stop at the first failure, in the order name, phone, region, detail, with one
        // toast each.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.text52));
            return;
        }
        // Accepts a phone only if it is exactly 11 or 8 characters long; the characters themselves
        // are not checked, so "12345678" passes while a 10-character entry fails.
        if (TextUtils.isEmpty(phoen) || (phoen.length() != 11 && phoen.length() != 8)) {
            showToast(getString(R.string.text53));
            return;
        }
        if (TextUtils.isEmpty(address1)) {
            showToast(getString(R.string.text54));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.text55));
            return;
        }
        HttpProtocol.Callback<AddAddBean> callback = new HttpProtocol.Callback<AddAddBean>() {
            @Override
            public void onSuccess(AddAddBean addAddBean) {
                // The screen closes only on success; on failure it stays open with the entered
                // values, so the user can resubmit.
                showToast(addAddBean.msg);
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        };
        // An existing item's addr_id selects the update request; without one a new address is
        // added.
        if (item != null) {
            MineNetWorkHttp.get().changeAddress(item.addr_id, name, phoen, address1, address, callback);
        } else {
            MineNetWorkHttp.get().addAddress(name, phoen, address1, address, callback);
        }
    }
}
