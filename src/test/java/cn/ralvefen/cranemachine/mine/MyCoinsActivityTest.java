package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.IapppayH5PayActivity;
import cn.ralvefen.cranemachine.mine.activity.ChargeRecordActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.bean.ChargeDetailsBean;
import cn.ralvefen.cranemachine.mine.bean.ChargeRecordBean;
import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.wxapi.WXPayEntryActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying coins (every pay type, the payment query and its cancel) and the way to the recharge history. */
public class MyCoinsActivityTest extends MineTestBase {

    /** Rows of the list: 4 packages, 1 present, then WeChat, Alipay, PayPal and the web page. */
    private static final int PRESENT = 4, ALIPAY = 6, PAYPAL = 7, WEB = 8, ROWS = 9;

    /** Makes the stand-in hold back its answer to the recharge list while set. */
    private static final String HOLD_LIST = "cranemachine.stub.gold.hold";

    /** Stands in for the computation scheduler, so the 3 s between queries passes on demand. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Answers "not paid" the app has had to its payment queries (its own log of failed calls). */
    private static int unpaidAnswers() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogPlus")) {
            if (item.msg.contains("订单未支付")) n++;
        }
        return n;
    }

    private static PopupWindow queryPopup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private MyCoinsActivity openCoins() {
        newUser();
        MyCoinsActivity a = launch(MyCoinsActivity.class);
        awaitRow(a.findViewById(R.id.recyclerView_money), ROWS, 0);
        return a;
    }

    private static ChargeDetailsBean.DataBean order(String payId) {
        return AppTestCase.<ChargeDetailsBean>awaitPost(cb -> MineNetWorkHttp.get().getChargerRecordDetail(payId, cb)).data;
    }

    @Test
    public void paysOnTheWebPageAndQueriesUntilCancelled() {
        MyCoinsActivity a = openCoins();
        RecyclerView list = a.findViewById(R.id.recyclerView_money);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("20 ", text(a, R.id.child_coin));
        assertEquals("6", text(a, R.id.firstCharge_money));
        assertEquals("60", text(a, R.id.otherGet));
        assertEquals("¥6", text(first, R.id.tv_item_recharge_title_coin));
        assertEquals("120币", text(first, R.id.tv_item_recharge_coin));
        assertEquals("赠送60币", text(first, R.id.tv_item_recharge_gift));

        assertEquals("网页支付", text(clickRow(list, WEB), R.id.tv));
        click(a.findViewById(R.id.btn_recharge));
        Intent page = awaitNextStarted(a);
        assertEquals(IapppayH5PayActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
        String payId = url.substring(url.indexOf("pay_id=") + 7);
        ChargeDetailsBean.DataBean order = order(payId);
        assertEquals("6", order.money);
        assertEquals("网页支付", order.paytype);
        assertEquals("0", order.status);

        IapppayH5PayActivity pay = launch(IapppayH5PayActivity.class, page);
        assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.web_pay)).getLastLoadedUrl());

        // The popup queries; the server answers "not paid", and 3 s later the app asks again.
        PopupWindow popup = queryPopup();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(a.getString(R.string.str_pay_requerying), text(content, R.id.tv_payresult_loading_status));
        idleUntil(() -> unpaidAnswers() >= 1);
        idleUntil(() -> {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            return unpaidAnswers() >= 2;
        });

        // Cancel: the popup closes, says so, and no query follows, however long one waits.
        click(content.findViewById(R.id.abn_cwd_tv_pop_checkpayresult_cancel));
        assertFalse(popup.isShowing());
        assertEquals(a.getString(R.string.str_common_pay_dont_warry_cancel), ShadowToast.getTextOfLatestToast());
        int asked = unpaidAnswers();
        for (int i = 0; i < 40; i++) {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            idleFor(25);
        }
        assertTrue(unpaidAnswers() <= asked + 1); // at most the one already on its way
        assertFalse(popup.isShowing());
        assertEquals("0", order(payId).status);
    }

    @Test
    public void eachPayTypeEndsUnpaidAndOnlyTheTestsPay() {
        MyCoinsActivity a = openCoins();
        RecyclerView list = a.findViewById(R.id.recyclerView_money);
        View recharge = a.findViewById(R.id.btn_recharge);
        Application app = RuntimeEnvironment.getApplication();

        // WeChat (the first pay type, chosen at start): WeChat's answer comes back through the
        // entry screen as an event; -2 is the user's cancel.
        click(recharge);
        idleUntil(() -> queryPopup() != null && queryPopup().isShowing());
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        awaitLatestToast(a.getString(R.string.WeChat_Pay_fail));
        // The paid branch, by the test alone.
        RecyclerView.Adapter<?> before = list.getAdapter();
        EventBus.getDefault().post(new WeiXinMessageEvent(0));
        awaitLatestToast(a.getString(R.string.WeChat_Pay_sucess));
        // The list (and balance) is loaded again.
        idleUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == ROWS);

        // Alipay, paying for the present: the stand-in answers "cancelled".
        clickRow(list, PRESENT);
        clickRow(list, ALIPAY);
        click(recharge);
        awaitLatestToast(a.getString(R.string.alipay_fail));

        // PayPal for the 30 package: its payment screen opens; the user backs out.
        clickRow(list, 1);
        clickRow(list, PAYPAL);
        click(recharge);
        Intent paypal = awaitNextStarted(a);
        assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
        PayPalPayment payment = paypal.getParcelableExtra("com.paypal.android.sdk.payment");
        assertEquals(payment.toString(), "30", payment.toJSONObject().optString("amount"));
        shadowOf(a).receiveResult(paypal, Activity.RESULT_CANCELED, null);
        awaitLatestToast(a.getString(R.string.paypal_fail));

        // Three orders, newest first, by pay type and amount; none paid.
        List<ChargeRecordBean.DataBean> orders = AppTestCase.<ChargeRecordBean>awaitPost(
                cb -> MineNetWorkHttp.get().getChargerRecordList(1, 20, cb)).data;
        assertEquals(3, orders.size());
        String[][] expected = {{"3", "30"}, {"2", "18"}, {"1", "6"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], orders.get(i).type);
            assertEquals(expected[i][1], orders.get(i).money);
            assertEquals("0", orders.get(i).status);
        }
        assertTrue(queryPopup().isShowing());

        // The title bar's right text opens the recharge history.
        click(((TitleBar) a.findViewById(R.id.titleBar)).rightText);
        assertEquals(ChargeRecordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void rechargeTappedBeforeTheListArrivesDoesNothing() {
        newUser();
        System.setProperty(HOLD_LIST, "true"); // a slow network: the list is still on its way
        MyCoinsActivity a;
        try {
            a = launch(MyCoinsActivity.class);
            click(a.findViewById(R.id.btn_recharge));
        } finally {
            System.clearProperty(HOLD_LIST);
        }
        awaitRow(a.findViewById(R.id.recyclerView_money), ROWS, 0);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(null, queryPopup());
    }
}
