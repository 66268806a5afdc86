/*
 * Tests the gift shop. Each exchange taps a gift row, confirms the detail dialog, then picks the
 * first prize kind from a list dialog. last is a one-slot array that holds the list dialog from
 * the previous exchange, so each awaitDialog call is handed the dialog shown before it. Gift 0
 * needs two prizes and is refused, because only one is held. Gift 1 needs one prize and succeeds,
 * which leaves the held count at 0. The title bar's right text opens MyGiftActivity.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.ExchangeGitActivity;
import cn.ralvefen.cranemachine.mine.activity.MyGiftActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gift shop: a gift is paid with prizes in storage, refused when too few are held. */
public class ExchangeGitActivityTest extends MineTestBase {

    /** Taps a gift, confirms its detail and picks the first kind of prize to pay with. */
    private static void exchange(ExchangeGitActivity a, RecyclerView rv, int position, AlertDialog[] last) {
        row(rv, position).performClick();
        // The list dialog from the previous exchange is passed in; on the first call this is null.
        AlertDialog detail = awaitDialog(last[0]);
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog bodies = awaitDialog(detail);
        // The first choice must be the prize that the user holds.
        assertTrue(bodies.getListView().getAdapter().getItem(0).toString().startsWith("小黄鸭抱枕"));
        bodies.getListView().performItemClick(null, 0, 0);
        // Stored for the next call to pass to awaitDialog.
        last[0] = bodies;
    }

    @Test
    public void exchangesAPrizeForAGift() throws Exception {
        newUserWithPrize();
        ExchangeGitActivity a = launch(ExchangeGitActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // The test waits until three gifts are listed and the held count reads 1 before tapping
        // anything.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3
                && a.getString(R.string.mine2_convert_num, 1).equals(text(a, R.id.tv_convert_num)));
        assertEquals(a.getString(R.string.mine2_need_num, 2), text(row(rv, 0), R.id.need));

        // A one-element array, so that exchange can replace the dialog it holds.
        AlertDialog[] last = new AlertDialog[1];
        exchange(a, rv, 0, last); // needs 2, one held
        awaitToast("娃娃数量不足");
        exchange(a, rv, 1, last); // needs 1
        awaitToast("兑换成功");
        // The held count drops from 1 to 0 after the successful exchange.
        idleUntil(() -> a.getString(R.string.mine2_convert_num, 0).equals(text(a, R.id.tv_convert_num)));

        ((TitleBar) a.findViewById(R.id.titleBar)).rightText.performClick();
        assertEquals(MyGiftActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
