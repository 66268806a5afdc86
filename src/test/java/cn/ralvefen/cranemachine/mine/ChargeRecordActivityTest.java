/*
 * Checks the recharge history. A new user sees the empty label; after an order is created through
 * Webcharge, a freshly launched screen lists one row for it. Tapping that row opens a detail
 * dialog whose text is built line by line from labelled fields. The order is never paid, so its
 * row and its detail both show charge_fail.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.WebPayBean;
import cn.ralvefen.cranemachine.mine.activity.ChargeRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/** Recharge history and an order's detail. */
public class ChargeRecordActivityTest extends MineTestBase {

    @Test
    public void listsMyOrdersAndShowsOneInDetail() {
        newUser();
        ChargeRecordActivity empty = launch(ChargeRecordActivity.class);
        idleUntil(() -> empty.findViewById(R.id.tv_charge_record_empty).getVisibility() == View.VISIBLE);

        // An order for the 30 package on the web pay page, made through the app's own request.
        WebPayBean order = awaitPost(cb -> MineNetWorkHttp.get().Webcharge("2", "5", cb));
        ChargeRecordActivity a = launch(ChargeRecordActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_charge_record);
        View row = awaitRow(list, 1, 0);
        assertEquals(View.GONE, a.findViewById(R.id.tv_charge_record_empty).getVisibility());
        assertEquals("30元", text(row, R.id.money));
        assertEquals(a.getString(R.string.charge_fail), text(row, R.id.result));
        // The msg line is hidden for this order.
        assertEquals(View.GONE, row.findViewById(R.id.msg).getVisibility());

        clickRow(list, 0);
        // Tapping the row opens the detail dialog.
        Dialog detail = awaitDialog(Dialog.class, null);
        View d = detail.getWindow().getDecorView();
        assertEquals(a.getString(R.string.charge_detail_title), text(d, R.id.tv_dialog_title));
        String content = text(d, R.id.tv_dialog_content);
        // Each detail line is a label, its value and a newline, for example the order label +
        // pay_id + "\n" followed by the money label + "30元\n". The pay type and status lines are
        // checked with contains, because other lines may come between them and the money line.
        assertTrue(content, content.startsWith(a.getString(R.string.charge_detail_order) + order.pay_id + "\n"
                + a.getString(R.string.charge_detail_money) + "30元\n"));
        assertTrue(content, content.contains(a.getString(R.string.charge_detail_paytype) + "网页支付\n"
                + a.getString(R.string.charge_detail_status) + a.getString(R.string.charge_fail)));
    }
}
