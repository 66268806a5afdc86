/*
 * Runs the coin recharge screen. It loads the recharge packages, the first-charge bonus, the coin
 * balance and the payment methods from the server, lets the user pick a package or present and a
 * payment method, and starts a WeChat, Alipay, PayPal or web payment for it. Each started payment
 * stores the server's pay_id in mWaitingQueryOrder and polls the charge result every three seconds
 * behind PopupCheckPayResult until the server reports success or the user cancels. onResume
 * restarts that polling while an order is pending. The SDK results for WeChat, Alipay and PayPal
 * are handled separately, each with a toast, and WeChat or Alipay success reloads the lists.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BroadcastToWebViewEvent;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.base.activity.IapppayH5PayActivity;
import cn.ralvefen.cranemachine.base.activity.PopupCheckPayResult;
import cn.ralvefen.cranemachine.home.bean.PayResultBean;
import cn.ralvefen.cranemachine.home.bean.PaypalBean;
import cn.ralvefen.cranemachine.home.bean.PushMessage;
import cn.ralvefen.cranemachine.home.bean.WebPayBean;
import cn.ralvefen.cranemachine.home.bean.WxPaybean;
import cn.ralvefen.cranemachine.home.bean.ZfbPaybean;
import cn.ralvefen.cranemachine.mine.adapter.ChargeMoneyAdapter;
import cn.ralvefen.cranemachine.mine.adapter.GivePresentAdapter;
import cn.ralvefen.cranemachine.mine.adapter.PayAdapter;
import cn.ralvefen.cranemachine.mine.bean.ChargeMoneyBean;
import cn.ralvefen.cranemachine.mine.bean.PayBean;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.PayResult;

import com.alipay.sdk.app.PayTask;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Also serves as the popup's QueryInterface, so the popup's actions reach the polling loop through
 * cancelQuery and reQuery.
 */
public class MyCoinsActivity extends BaseActivity implements View.OnClickListener, PopupCheckPayResult.QueryInterface {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView_money)
    RecyclerView mRecyclerViewMoney;
    @BindView(R.id.recyclerView_gift)
    RecyclerView mRecyclerViewGift;
    @BindView(R.id.firstCharge_item)
    LinearLayout mFirstChargeItem;
    @BindView(R.id.firstCharge_money)
    TextView mFirstChargeMoney;
    @BindView(R.id.otherGet)
    TextView mOtherGet;
    @BindView(R.id.child_coin)
    TextView mChildCoin;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    /**
     * Replaced by each initList call. It holds the packages, presents and payment types and what
     * is selected among them, and onClick reads all of these selections.
     */
    private ChargeMoneyAdapter mChargeMoneyAdapter;
    private GivePresentAdapter mGivePresentAdapter;
    private PayAdapter mPayAdapter;
    /**
     * Shown while an order is being polled. It is dismissed on pause and on cancel, but only
     * cancel forgets the order.
     */
    private PopupCheckPayResult mPopupCheckPayResult;

    @Override
    protected int getLayoutID() {

        return R.layout.activity_my_coins;
    }

    /**
     * Created in onCreate and used only by WeChatPay to send the payment request.
     */
    private IWXAPI api;
    /**
     * Closed after an SDK result through dismissBottomSheetDialog, which skips it while it is
     * null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private RecyclerView mRecyclerView;
    private TextView mMoney;
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    /**
     * Built once for the class in the static block below and shared by every instance. The same
     * configuration goes to PayPalService in pay and to PaymentActivity in goPaypal.
     */
    private static PayPalConfiguration paypalConfig;
    //paypal支付环境，live是正式环境
    private static final String CONFIG_ENVIRONMENT = "live";

    static {
        //初始化paypal支付环境
        paypalConfig = new PayPalConfiguration()
                .environment(CONFIG_ENVIRONMENT)
                .clientId(CONFIG_CLIENT_ID)
                .acceptCreditCards(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The @BindView fields used below must already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);

        //注册微信支付注册账号
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //注册eventBus订阅者
        EventBus.getDefault().register(this);
        // The activity is passed both as context and as the query listener, so the popup's buttons
        // call back into cancelQuery and reQuery.
        mPopupCheckPayResult = new PopupCheckPayResult(this, this);
        mTitleBar.leftExit(this);
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(ChargeRecordActivity.class);
            }
        });

        // Starts the chained charge-list and pay-list loads. Until both have filled the adapter,
        // onClick finds no adapter or no pay type and does nothing.
        initChargeMoneyList();
        this.mBtnRecharge.setOnClickListener(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Coming back from a payment app or web page leaves mWaitingQueryOrder set, so the check
        // resumes here and reopens the popup.
        if (mWaitingQueryOrder != null) {
            requestPayResult();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Only the popup is closed. The pending order stays so that onResume can pick it up again.
        this.mPopupCheckPayResult.dismiss();
    }

    /**
     * pay_id of the order being polled. Null means nothing is pending, and every pay branch sets
     * it right after launching its payment screen.
     */
    private String mWaitingQueryOrder;

    /**
     * Clearing the order also ends the retry loop, because the next delayed requestPayResult sees
     * null and only dismisses the popup.
     */
    private void cancelQueryResult() {

        mWaitingQueryOrder = null;
        this.mPopupCheckPayResult.dismiss();
    }

    /**
     * Polls the server once per call. A failed query schedules another call three seconds later,
     * so a payment that fails at 0 s is queried again at about 3 s, 6 s and so on, until success,
     * a cancel or the activity's destruction ends the chain.
     */
    private void requestPayResult() {

        if (mWaitingQueryOrder == null) {
            cancelQueryResult();
        } else {
            // The retry loop calls this repeatedly, and the flag keeps the popup from being shown
            // a second time while it is already up.
            if (!this.mPopupCheckPayResult.mIsShowing) {
                this.mPopupCheckPayResult.show();
            }
            this.mPopupCheckPayResult.setState(PopupCheckPayResult.STATE_QUERYING, getString(R.string.str_pay_requerying), true);
            MineNetWorkHttp.get()
                    .getChargerResult(mWaitingQueryOrder, new HttpProtocol.Callback<PayResultBean>() {

                        @Override
                        public void onSuccess(PayResultBean payResultBean) {

                            cancelQueryResult();
                            MyCoinsActivity.this.mPopupCheckPayResult.dismiss();
                            ToastUtil.show(MyCoinsActivity.this, R.string.str_pay_success);
                            // Posts a BroadcastToWebViewEvent with the refresh message type on the
                            // default EventBus for whichever subscribers listen for it.
                            BroadcastToWebViewEvent event = new BroadcastToWebViewEvent();
                            event.event = new PushMessage();
                            event.event.messageType = PushMessage.BroadcastToWebEvent_refresh;
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {

                            // The delay runs off the main thread, and observeOn brings the retry
                            // back to it. bindUntilEvent drops the pending retry once the activity
                            // is destroyed.
                            Observable.just(1)
                                    .delay(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(MyCoinsActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new Observer<Integer>() {

                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Integer integer) {

                                            MyCoinsActivity.this.requestPayResult();
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Loads the packages first and the payment methods second. A failure of the first load shows
     * its message, and a failure of the second is ignored.
     */
    private void initChargeMoneyList() {

        MineNetWorkHttp.get()
                .getChargerMoneyList(new HttpProtocol.Callback<ChargeMoneyBean>() {

                    @Override
                    public void onSuccess(ChargeMoneyBean chargeMoneyBean) {

                        // initList runs before the fields below are filled, because it creates the
                        // adapter that the nested pay-list callback writes to.
                        initList(chargeMoneyBean);
                        // Without a first-charge bonus from the server the whole bonus row is
                        // hidden.
                        if (chargeMoneyBean.data.firstgive == null) {
                            MyCoinsActivity.this.mFirstChargeItem.setVisibility(View.GONE);
                        } else {
                            MyCoinsActivity.this.mFirstChargeMoney.setText(chargeMoneyBean.data.firstgive.money);
                            MyCoinsActivity.this.mOtherGet.setText(chargeMoneyBean.data.firstgive.firstgive);
                        }
                        // The balance is shown with a trailing space after the number.
                        MyCoinsActivity.this.mChildCoin.setText(chargeMoneyBean.data.coin + " ");

                        // Requested only after the charge list has arrived, because
                        // mChargeMoneyAdapter exists only once initList has run.
                        MineNetWorkHttp.get()
                                .getPayList(new HttpProtocol.Callback<PayBean>() {

                                    @Override
                                    public void onSuccess(PayBean payBean) {

                                        ArrayList<PayBean.DataBean> list = new ArrayList<>();
                                        for (PayBean.DataBean payType : payBean.data) {
                                            // Every payment type whose id is "4" is left out, so
                                            // it is never offered and never reaches pay.
                                            if (!"4".equals(payType.id)) {
                                                list.add(payType);
                                            }
                                        }
                                        mChargeMoneyAdapter.setPayTypeBeans(list);
                                    }

                                    // With no pay types set, getSelectedPayType stays null and the
                                    // recharge button's onClick does nothing.
                                    @Override
                                    public void onFailed(int code, ErrorMsgException e) {

                                    }
                                });
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {

                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Builds fresh adapters for both lists on every load, including the reload after a successful
     * WeChat or Alipay payment, and then fills the money list with packages and presents.
     */
    private void initList(ChargeMoneyBean chargeMoneyBean) {

        mChargeMoneyAdapter = new ChargeMoneyAdapter(this);
        mChargeMoneyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {

                // The gift list is cleared so that at most one item across the two lists is
                // selected.
                mChargeMoneyAdapter.setSelected(position);
                mGivePresentAdapter.setSelected(-1);
                // A package or present chosen here gives the button back to this activity's
                // onClick, so a gift picked earlier is no longer what a tap pays for.
                if (position < mChargeMoneyAdapter.getRechargeSize() + mChargeMoneyAdapter.getPresentCount()) {
                    mBtnRecharge.setOnClickListener(MyCoinsActivity.this);
                }
            }
        });
        // Uses three columns in which each recharge package takes one cell and every later row
        // takes all three. With 5 packages, positions 0–2 form the first row, 3–4 the second, and
        // position 5 onward each fill a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                return (position < mChargeMoneyAdapter.getRechargeSize()) ?
                        1 :
                        gridLayoutManager.getSpanCount();
            }
        });
        this.mRecyclerViewMoney.setHasFixedSize(true);
        this.mRecyclerViewMoney.setLayoutManager(gridLayoutManager);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.dim_home_cover_space);
        // A reload after a payment comes through here again; the spacing is added only once.
        if (this.mRecyclerViewMoney.getItemDecorationCount() == 0) {
            this.mRecyclerViewMoney.addItemDecoration(SpacesItemDecoration.newInstance(hSpace, hSpace, gridLayoutManager.getSpanCount()));
        }
        this.mRecyclerViewMoney.setAdapter(mChargeMoneyAdapter);
        // Its only click handler is set below. Selecting a gift switches the button away from
        // onClick.
        mGivePresentAdapter = new GivePresentAdapter(this);
        // The new gift list has no gift chosen, so a gift listener left from before is dropped.
        this.mBtnRecharge.setOnClickListener(this);
        mGivePresentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {

                // The money list is cleared, so onClick's package and present checks would find
                // nothing selected.
                mGivePresentAdapter.setSelected(position);
                mChargeMoneyAdapter.setSelected(-1);
                // Read once at click time, so the button keeps paying for this gift even if the
                // adapter's selection changes later without a new click.
                ChargeMoneyBean.DataBean.PresenterBean selected = mGivePresentAdapter.getSelected();
                // This replaces the activity's own listener on the button until a package or
                // present is chosen in the money list. Until then the gift captured here is what a
                // tap pays for.
                mBtnRecharge.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        chargePresent(selected);
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerViewGift.setLayoutManager(linearLayoutManager);
        this.mRecyclerViewGift.setAdapter(mGivePresentAdapter);
        // The data is set last, after listeners, layout and decoration are in place.
        this.mChargeMoneyAdapter.setNewData(chargeMoneyBean.data.charge);
        this.mChargeMoneyAdapter.setPresentBeans(chargeMoneyBean.data.presenter);
    }

    /**
     * Pays for a package with whichever payment type is selected in the money adapter.
     */
    public void chargemoney(ChargeMoneyBean.DataBean.ChargeBean chargeBean) {

        pay(mChargeMoneyAdapter.getSelectedPayType(), chargeBean.charge_id);
    }

    /**
     * Pays for a present, reached from onClick or from a gift's button listener, using the money
     * adapter's selected payment type.
     */
    public void chargePresent(ChargeMoneyBean.DataBean.PresenterBean presenter) {

        pay(mChargeMoneyAdapter.getSelectedPayType(), presenter.charge_id);
    }

    /**
     * Chooses the payment route by the payment type id. Ids "1", "2" and "3" use the WeChat,
     * Alipay and PayPal SDKs, and any other id goes to the server's web charge together with that
     * id. Each route starts polling once the server has returned the order's pay_id.
     */
    private void pay(PayBean.DataBean item, String charge_id) {

        switch (item.id) {
            case "1":
                MineNetWorkHttp.get()
                        .WXcharge(charge_id, new HttpProtocol.Callback<WxPaybean>() {

                            @Override
                            public void onSuccess(WxPaybean Bean) {

                                WeChatPay(Bean.data);
                                // WeChatPay returns as soon as the request is sent, so polling
                                // begins while WeChat is still open.
                                mWaitingQueryOrder = Bean.pay_id;
                                requestPayResult();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {

                                showToast(e.getMessage());
                            }
                        });
                break;
            case "2":
                MineNetWorkHttp.get()
                        .ZFBcharge(charge_id, new HttpProtocol.Callback<ZfbPaybean>() {

                            @Override
                            public void onSuccess(ZfbPaybean Bean) {

                                // payByZfb only starts a thread, so the query starts right away,
                                // alongside the Alipay screen.
                                payByZfb(Bean.data.paycode);
                                mWaitingQueryOrder = Bean.pay_id;
                                requestPayResult();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {

                                showToast(e.getMessage());
                            }
                        });
                break;
            case "3":
                // The service is started before the order request so that it is already running
                // when goPaypal opens PaymentActivity.
                Intent intent = new Intent(getActivity(), PayPalService.class);
                intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
                startService(intent);
                MineNetWorkHttp.get()
                        .paypalRecharge(charge_id, new HttpProtocol.Callback<PaypalBean>() {

                            @Override
                            public void onSuccess(PaypalBean bean) {

                                goPaypal(bean.data.oid, bean.data.money);
                                mWaitingQueryOrder = bean.pay_id;
                                requestPayResult();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {

                                showToast(e.getMessage());
                            }
                        });
                break;
            default:
                // The payment type id is sent with the package id, and the returned pay_url is
                // opened in IapppayH5PayActivity before polling starts.
                MineNetWorkHttp.get()
                        .Webcharge(charge_id, item.id, new HttpProtocol.Callback<WebPayBean>() {

                            @Override
                            public void onSuccess(WebPayBean Bean) {

                                Intent intent = new Intent(MyCoinsActivity.this, IapppayH5PayActivity.class);
                                intent.putExtra("WEBURL_WEBACTIVITY_EXTRA", Bean.pay_url);
                                startActivity(intent);
                                mWaitingQueryOrder = Bean.pay_id;
                                requestPayResult();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {

                                showToast(e.getMessage());
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Matches the startService call made for PayPal payments. The EventBus subscription is
        // removed after the base class teardown.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives WeChat payment outcomes on the main thread. errCode 0 counts as success and reloads
     * the packages and balance, and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WeiXinMessageEvent event) {

        if (event.getErrCode() == 0) {
            showToast(getString(R.string.WeChat_Pay_sucess));
            dismissBottomSheetDialog();
            initChargeMoneyList();
        } else {
            showToast(getString(R.string.WeChat_Pay_fail));
            dismissBottomSheetDialog();
        }
    }

    private void dismissBottomSheetDialog() {

        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * 微信支付
     */
    public void WeChatPay(WxPaybean.DataBean bean) {

        // Copies the server-signed order fields into the SDK request unchanged and hands it to the
        // WeChat app through api.
        PayReq req = new PayReq();
        //======你的微信appid
        req.appId = bean.appid;
        //======你的微信商户号id
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageX;
        req.sign = bean.paySign;
        req.extData = "app data";
        api.sendReq(req);
    }

    /**
     * Created while the activity is constructed, so it is tied to the main looper. Alipay results
     * are therefore handled on the UI thread even though payByZfb produces them on a worker
     * thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // The message object is the Map that payV2 returned, as sent by payByZfb with
                    // what set to 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.alipay_sucess));
                        dismissBottomSheetDialog();
                        initChargeMoneyList();
                    } else {
                        showToast(getString(R.string.alipay_fail));
                        dismissBottomSheetDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝
     */
    private void payByZfb(final String Info) {

        // payV2 blocks until the Alipay screen returns, so it runs on its own thread, and the
        // result map travels back through mHandler as message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(Info, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void goPaypal(String oid, String money) {

        // The server's amount string becomes the BigDecimal value in USD, and a non-numeric string
        // throws NumberFormatException. The order id serves both as the item description and as
        // the custom field. Request code 0 brings the result back to onActivityResult.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(money), "USD", oid, "sale");
        payment.custom(oid);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfig);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are told apart only by resultCode. An OK result without a confirmation extra
        // shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    showToast(getString(R.string.paypal_sucess));
                    dismissBottomSheetDialog();
                    // toString(4) pretty-prints the confirmation with an indent of four and is the
                    // call that can throw JSONException.
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));

                } catch (JSONException e) {
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showToast(getString(R.string.paypal_fail));
            Log.i("paymentExample", "The user canceled.");
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    @Override
    public void onClick(View v) {

        // A selected recharge item takes precedence over a selected gift. With neither selected,
        // or before the charge and pay-type lists have arrived, the tap does nothing.
        if (v == this.mBtnRecharge && mChargeMoneyAdapter != null && mChargeMoneyAdapter.getSelectedPayType() != null) {
            if (mChargeMoneyAdapter.getCurrCharBean() != null) {
                chargemoney(mChargeMoneyAdapter.getCurrCharBean());
            } else if (mChargeMoneyAdapter.getCurrPresneterBean() != null) {
                chargePresent(mChargeMoneyAdapter.getCurrPresneterBean());
            }
        }
    }

    /**
     * Called from the popup. It stops polling by forgetting the order, and a retry that is already
     * scheduled then finds no order and ends.
     */
    @Override
    public void cancelQuery() {

        cancelQueryResult();
    }

    /**
     * Called from the popup to run a query at once, independent of the three-second retry timer.
     */
    @Override
    public void reQuery() {

        requestPayResult();
    }
}
