/*
 * Drives the personal-center screen. It loads the user's profile from the server and shows the
 * avatar, gender icon, name, ID, coin balance, bill count and an unread-message badge, then routes
 * taps on its rows to other screens. Most destinations open with request code 1, and any result
 * for that code reloads the profile, so coming back from those screens refreshes the numbers. A
 * separate row opens a gift-code dialog whose code goes through an Rx call tied to the activity's
 * lifetime, and the outcome is shown in a simple message dialog.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.home.bean.SimpleBean;
import cn.ralvefen.cranemachine.home.widget.DialogCommon;
import cn.ralvefen.cranemachine.home.widget.DialogYYBGift;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MineActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.nameorid)
    LinearLayout mNameorid;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.ID)
    TextView mID;
    @BindView(R.id.message_num)
    TextView mMessageNum;
    @BindView(R.id.myCoins)
    TextView mMyCoins;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.myCoins_item)
    RelativeLayout mMyCoinsItem;
    @BindView(R.id.myPresent)
    RelativeLayout mMyPresent;
    @BindView(R.id.myBill)
    RelativeLayout mMyBill;
    @BindView(R.id.bill_number)
    TextView mBillNumber;
    @BindView(R.id.myInvitation)
    RelativeLayout mMyInvitation;
    @BindView(R.id.allBills)
    RelativeLayout mAllBills;
    @BindView(R.id.present_number)
    TextView mPresentNumber;
    @BindView(R.id.setting)
    RelativeLayout mSetting;
    @BindView(R.id.myChild)
    RelativeLayout mMyChild;
    @BindView(R.id.Address)
    RelativeLayout mAddress;
    @BindView(R.id.feedback)
    RelativeLayout mFeedback;
    @BindView(R.id.yingyongbaoGift)
    RelativeLayout mYingyongbaoGift;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.inputInvitation)
    RelativeLayout mInputInvitation;
    /**
     * A new dialog is built on each tap of the gift row; the button listener reads the input from
     * it and dismisses it on success through this field.
     */
    DialogYYBGift dialogYYBGift;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right title icon opens the message list with request code 1, so the unread badge is
        // reloaded when the user comes back.
        mTitleBar.leftExit(this);
        mTitleBar.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(MyMessageActivity.class, 1);
            }
        });
        getUserInfo();
        //隐藏掉我的礼物
        mMyPresent.setVisibility(View.GONE);

        if (!"yingyongbao".equals("brand")) {
            mYingyongbaoGift.setVisibility(View.GONE);
        }
    }

    /**
     * 获取个人数据
     */
    private void getUserInfo() {
        // Loads the profile for the stored user id; on failure only a toast is shown and every
        // view keeps its current value.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean response) {
                // A count of zero hides the badge and clears its text; otherwise the count is
                // shown as text, for example noread 3 gives "3".
                if (response.data.noread == 0) {
                    mMessageNum.setVisibility(View.GONE);
                    mMessageNum.setText("");
                } else {
                    mMessageNum.setVisibility(View.VISIBLE);
                    mMessageNum.setText(response.data.noread + "");
                }

                GetInfoBean.DataBean data = response.data;
                LogPlus.e(data.avatar);
                // Loads the avatar with the default image as placeholder and no fade animation,
                // caching both source and resized images on disk; the custom target only sets the
                // drawable on mImage.
                Glide.with(getActivity())
                        .load(data.avatar)
                        .placeholder(R.drawable.default_avatar)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ImageViewTarget<GlideDrawable>(mImage) {
                            @Override
                            protected void setResource(GlideDrawable resource) {
                                mImage.setImageDrawable(resource);
                            }
                        });

                // Only "1" and "2" change the icon; any other value leaves the icon set by the
                // layout or an earlier load.
                switch (data.sex) {
                    case "1":
                        mSex.setImageResource(R.mipmap.ic_man);
                        break;
                    case "2":
                        mSex.setImageResource(R.mipmap.ic_lady);
                        break;
                }

                mName.setText(data.user_nicename);
                mID.setText("ID:" + data.id);
                // The balance text is the localized prefix string followed by the raw coin value.
                mMyCoins.setText(getString(R.string.yu_e) + data.coin);
                mBillNumber.setText(String.valueOf(data.coin_bill_count));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return on request 1 reloads the profile
        // whether or not the child screen changed anything.
        if (requestCode == 1) {
            getUserInfo();
        }
    }

    @OnClick({R.id.image, R.id.nameorid, R.id.myCoins_item, R.id.myPresent, R.id.myBill, R.id.myInvitation, R.id.allBills,
            R.id.setting, R.id.myChild, R.id.Address, R.id.feedback, R.id.inputInvitation})
    public void onViewClicked(View view) {
        // Every route except settings, address list and feedback uses request code 1; only those
        // three do not reload the profile when the user comes back.
        switch (view.getId()) {
            // The avatar and the name/ID block both open the same profile screen.
            case R.id.image:
                startActivityForResult(MyInformaticaActivity.class, 1);
                break;
            case R.id.nameorid:
                startActivityForResult(MyInformaticaActivity.class, 1);
                break;
            case R.id.myCoins_item:
                startActivityForResult(MyCoinsActivity.class, 1);
                break;
            case R.id.myPresent://我的礼物
                startActivityForResult(MyGiftActivity.class, 1);
                break;
            case R.id.myBill:
                startActivityForResult(MyBillsActivity.class, 1);
                break;
            case R.id.myInvitation://邀请码
                startActivityForResult(InvitationCodeActivity.class, 1);
                break;
            case R.id.allBills:
                startActivityForResult(AllWaybillActivity.class, 1);
                break;
            case R.id.setting:
                startActivity(SystemSettingActivity.class);
                break;
            case R.id.myChild://我的童子
                startActivityForResult(MyChildActivity.class, 1);
                break;
            case R.id.Address:
                startActivity(AddressListActivity.class);
                break;
            case R.id.feedback:
                startActivity(SuggestionFeedbackActivity.class);
                break;
            case R.id.inputInvitation:
                startActivityForResult(InputInvitationCodeActivity.class, 1);
                break;
        }
    }

    /**
     * 应用宝专属礼包
     */
    @OnClick(R.id.yingyongbaoGift)
    public void onViewClicked() {
        // Replaces any earlier dialog reference, so the listener below always works with the
        // dialog shown by this tap.
        dialogYYBGift = new DialogYYBGift(MineActivity.this);
        dialogYYBGift.setButton("立即领取", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; other buttons send nothing from here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String code = dialogYYBGift.getInputedCode();

                    // A null or empty code shows a toast and sends nothing; any non-empty text,
                    // even spaces, is sent as it is.
                    if(code!=null&&code.length()>0){
                        // The request runs on an IO thread and delivers its result on the main
                        // thread, and it is dropped once the activity is destroyed so its
                        // callbacks do not touch a dead screen.
                        GameProto.get().rx_yyb_code(code)
                                .compose(RxUtil.rxIoMain())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new SuccessFailureAction<SimpleBean>() {
                                    @Override
                                    public void onSuccess(SimpleBean bean) {
                                        showSuccessDialog("恭喜", bean.msg);
                                        // The input dialog is dismissed only on success; on
                                        // failure the message dialog appears and the input dialog
                                        // is not dismissed here.
                                        dialogYYBGift.dismiss();
                                    }

                                    @Override
                                    public void onFailure(ErrorMsgException e) {
                                        showSuccessDialog("出错了", e.getMessage());
                                    }
                                });
                    }else{
                        ToastUtil.show(MineActivity.this,"请输入有效的邀请码");
                    }
                }
            }
        }).show();
    }

    /**
     * 弹出提示对话框
     */
    public void showSuccessDialog(String title, String msg) {
        // Used for both success and error messages; its confirm button only dismisses this dialog.
        new DialogCommon(this).setTitle(title).setContent(msg).setButton(null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
