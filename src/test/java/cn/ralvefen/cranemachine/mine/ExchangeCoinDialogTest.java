/*
 * Gives a new user one prize, then opens the prizes screen and its exchange dialog. It checks that
 * the dialog's counter and running total stay within what is held, and that the dialog refuses
 * when nothing is chosen. It then checks that a real exchange adds coins on the server and changes
 * the prize's status. The coin balance is read through myInfo before and after, so the final check
 * is against server state.
 */
package cn.ralvefen.cranemachine.mine;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Exchange for coins: the dialog's running total, its empty guard, and the exchange itself. */
public class ExchangeCoinDialogTest extends MineTestBase {

    @Test
    public void totalFollowsTheCountersAndExchangeCreditsCoins() throws Exception {
        newUserWithPrize();
        // The balance is parsed before the exchange so the gain can be checked afterwards.
        long before = Long.parseLong(myInfo().coin);
        MyChildActivity a = launch(MyChildActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.btn_exchange).performClick();
        AlertDialog dialog = awaitDialog(null);
        View row = row((RecyclerView) dialog.findViewById(R.id.rv), 0);
        View add = row.findViewById(R.id.btn_add);
        View subtract = row.findViewById(R.id.btn_subtract);

        // one prize held, worth 40: the counter stops at the number held and at zero
        add.performClick();
        // The second add leaves the count at 1, the number held, so the total is 1 × 40 = 40.
        add.performClick();
        assertEquals("40", text(dialog.getWindow().getDecorView(), R.id.number));
        assertEquals("1", text(row, R.id.count));
        subtract.performClick();
        // The second subtract leaves the count at 0; the counter never goes below zero.
        subtract.performClick();
        assertEquals("0", text(dialog.getWindow().getDecorView(), R.id.number));
        assertEquals("0", text(row, R.id.count));

        // nothing chosen: refused, nothing sent
        dialog.findViewById(R.id.sure_send).performClick();
        // With nothing chosen, only the text74 toast is shown.
        assertEquals(a.getString(R.string.text74), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal.
        assertTrue(dialog.isShowing());

        add.performClick();
        dialog.findViewById(R.id.sure_send).performClick();
        awaitToast(a.getString(R.string.mine2_exchange_success));
        assertFalse(dialog.isShowing());
        // One prize worth 40 is exchanged, so the balance rises by exactly 40.
        assertEquals(before + 40, Long.parseLong(myInfo().coin));
        // The prize row's status changes to text14 after the exchange.
        idleUntil(() -> a.getString(R.string.text14).equals(text(row(list, 0), R.id.status)));
    }
}
