/*
 * Checks that a brand-new user's bill list shows exactly one coin change, +20, with the empty
 * notice hidden.
 */
package cn.ralvefen.cranemachine.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;

import static org.junit.Assert.assertEquals;

/** My bills, every change of my coins. */
public class MyBillsActivityTest extends MineTestBase {

    @Test
    public void listsMyCoinChanges() {
        newUser();
        MyBillsActivity a = launch(MyBillsActivity.class);
        RecyclerView rows = a.findViewById(R.id.rv_my_bills);
        View row = awaitRow(rows, 1, 0);
        assertEquals("注册赠送", text(row, R.id.tv_item_bill_title));
        assertEquals("+20", text(row, R.id.tv_item_bill_coin));
        assertEquals(View.GONE, a.findViewById(R.id.tv_my_bills_empty).getVisibility());
        // awaitRow only waits for at least one row, so this pins the count to exactly one: a new
        // user has no other coin change.
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
