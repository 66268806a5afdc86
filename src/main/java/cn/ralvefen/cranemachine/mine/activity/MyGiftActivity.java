/*
 * Shows the user's gifts on two pages, "waiting to mail" (status "0") and "mailed" (status "1").
 * Each page is a MyGiftFragment held in a ViewPager tied to a TabLayout. The fragments report
 * their current selection through getChoose, which keeps it in mChoose and updates the count
 * label. The mail button needs a non-empty choice and opens AddressListActivity to pick an
 * address. onActivityResult joins the chosen ids, sends them with the address, and makes the
 * current page's fragment reload.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.CommonPagerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.ConvertListBean;
import cn.ralvefen.cranemachine.mine.bean.GiftDataBean;
import cn.ralvefen.cranemachine.mine.bean.MailGiftBean;
import cn.ralvefen.cranemachine.mine.fragment.MyGiftFragment;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的礼品：按状态分页列出兑换到的礼品，选中待邮寄的礼品后选地址申请邮寄
 */
public class MyGiftActivity extends BaseActivity {

    /**
     * Marks the address-picker result, so onActivityResult can ignore any other request.
     */
    private static final int REQUEST_ADDRESS = 2;

    private TitleBar mTitleBar;
    private TabLayout mTabGift;
    private ViewPager mVpGift;
    private TextView mTvChoose;
    /**
     * Entry i holds the title and status for fragment i and pager position i, so both lists must
     * be built in the same order.
     */
    private final List<GiftDataBean> mTabs = new ArrayList<>();
    private final List<MyGiftFragment> mFragments = new ArrayList<>();
    /**
     * The gifts chosen on the current page, as its fragment last reported them.
     */
    private List<ConvertListBean.DataBean> mChoose = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTabGift = (TabLayout) findViewById(R.id.tab_gift);
        mVpGift = (ViewPager) findViewById(R.id.vp_gift);
        mTvChoose = (TextView) findViewById(R.id.tv_choose);
        mTitleBar.leftExit(this);

        // The status string sent for each page: "0" waits to be mailed, "1" has been mailed.
        mTabs.add(new GiftDataBean(getString(R.string.mine2_gift_wait_mail), "0"));
        mTabs.add(new GiftDataBean(getString(R.string.mine2_gift_mailed), "1"));
        for (GiftDataBean tab : mTabs) {
            // One fragment per tab, created in tab order, so pager position i shows the status of
            // mTabs entry i.
            mFragments.add(new MyGiftFragment(tab));
        }
        mVpGift.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), mFragments.toArray(new Fragment[0])) {
            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager takes the tab texts from these page titles.
                return mTabs.get(position).title;
            }
        });
        mTabGift.setupWithViewPager(mVpGift);
        // Starts with an empty choice, so the label reads zero before any fragment reports.
        getChoose(new ArrayList<ConvertListBean.DataBean>());

        findViewById(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast is shown and the address picker is not opened.
                if (mChoose.isEmpty()) {
                    showToast(getString(R.string.mine2_choose_gift));
                    return;
                }
                Intent intent = new Intent(MyGiftActivity.this, AddressListActivity.class);
                intent.putExtra(AddressListActivity.SELECT, true);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
    }

    /**
     * Called by MyGiftFragment whenever its choice changes or its list is reloaded.
     */
    public void getChoose(List<ConvertListBean.DataBean> list) {
        // A null list is stored as an empty one, so the later isEmpty checks and the loop in
        // onActivityResult never see null.
        mChoose = list != null ? list : new ArrayList<ConvertListBean.DataBean>();
        mTvChoose.setText(getString(R.string.mine2_gift_chosen, mChoose.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled picker, a missing Intent, and an empty choice.
        if (requestCode != REQUEST_ADDRESS || resultCode != RESULT_OK || data == null || mChoose.isEmpty()) {
            return;
        }
        AddListBean.DataBean address = data.getParcelableExtra(AddressListActivity.ADDRESS);
        if (address == null) {
            return;
        }
        // The chosen gifts' ids, joined with ","
        StringBuilder ids = new StringBuilder();
        // For example, gifts with ids 12 and 15 give "12,15". A comma is written only before the
        // second and later ids.
        for (ConvertListBean.DataBean gift : mChoose) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(gift.id);
        }
        // Sends the address id with the joined gift ids. Each outcome is shown as a toast.
        MineNetWorkHttp.get().getConvertMailGift(address.addr_id, ids.toString(), "", new HttpProtocol.Callback<MailGiftBean>() {
            @Override
            public void onSuccess(MailGiftBean bean) {
                showToast(bean.msg);
                // The current page reloads, which also clears the choice.
                mFragments.get(mVpGift.getCurrentItem()).mTrflayout.startRefresh();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
