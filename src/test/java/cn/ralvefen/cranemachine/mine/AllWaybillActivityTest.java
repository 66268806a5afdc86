/*
 * Gives a user one prize and a saved address, asks the server to ship that prize, and follows the
 * shipment through the waybill list. The shipment goes from waiting, to sent after a delay on the
 * server side and a pull-to-refresh, to received once the user confirms it. firstStatus polls the
 * server's waybill list directly, so the test knows the status changed before it refreshes the
 * screen. Rows are looked up again after every reload, because the adapter rebinds them.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.mine.activity.AllWaybillActivity;
import cn.ralvefen.cranemachine.mine.bean.AllWayBillBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shipment is listed, and once sent its receipt is confirmed. */
public class AllWaybillActivityTest extends MineTestBase {

    private static String firstStatus() {
        // Reads the first waybill's status straight from the server; the test waits for it to
        // become "1" once the prize has been sent.
        AllWayBillBean bean = AppTestCase.<AllWayBillBean>awaitPost(cb -> MineNetWorkHttp.get().getAllWayBillList(1, 10, cb));
        return bean.data.get(0).status;
    }

    @Test
    public void sentShipmentIsConfirmedReceived() throws Exception {
        newUserWithPrize();
        String addrId = addAddress();
        // Builds the entry as the prize id followed by ":1"; for example, an id of 7 gives "7:1".
        String wList = wawaList().data.get(0).wawa_id + ":1";
        // The prize is shipped to the saved address before the screen opens, so the first load
        // already lists it.
        AppTestCase.<BaseBean>awaitPost(cb -> MineNetWorkHttp.get().SendWawaAdress(wList, addrId, "", cb));

        AllWaybillActivity a = launch(AllWaybillActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals(a.getString(R.string.mine2_waybill_waiting), text(row, R.id.status));
        // A waiting shipment has no confirm button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_confirm).getVisibility());
        // The row shows the shipping address that the request used.
        assertTrue(text(row, R.id.address).contains("长安街1号"));

        // the server sends it some seconds after the request; then the user pulls to refresh
        idleUntil(() -> "1".equals(firstStatus()));
        ((TwinklingRefreshLayout) a.findViewById(R.id.trflayout)).startRefresh();
        // The screen does not reload by itself here; startRefresh on the refresh layout triggers
        // the reload whose result this line waits for.
        idleUntil(() -> a.getString(R.string.mine2_waybill_sent).equals(text(row(rv, 0), R.id.status)));
        // The row is fetched again instead of reusing the earlier one, because that view belongs
        // to the binding from before the refresh.
        View sent = row(rv, 0);
        // Once sent, the shipment's express details are shown.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.express).getVisibility());

        sent.findViewById(R.id.btn_confirm).performClick();
        awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("已确认收货");
        // After the confirmation, the status turns to yishouhuo and the confirm button is hidden.
        idleUntil(() -> a.getString(R.string.yishouhuo).equals(text(row(rv, 0), R.id.status)));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btn_confirm).getVisibility());
    }
}
