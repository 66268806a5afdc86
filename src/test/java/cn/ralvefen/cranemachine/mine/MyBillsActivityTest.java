package cn.ralvefen.cranemachine.mine;

import android.view.View;

import org.junit.Test;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;

import static org.junit.Assert.assertEquals;

/** Job 15: my bills, every change of my coins. */
public class MyBillsActivityTest extends MineTestBase {

    @Test
    public void listsMyCoinChanges() {
        newUser();
        MyBillsActivity a = launch(MyBillsActivity.class);
        View row = awaitRow(a.findViewById(R.id.rv_my_bills), 1, 0);
        assertEquals("注册赠送", text(row, R.id.tv_item_bill_title));
        assertEquals("+20", text(row, R.id.tv_item_bill_coin));
        assertEquals(View.GONE, a.findViewById(R.id.tv_my_bills_empty).getVisibility());
        assertEquals(1, myInfo().coin_bill_count);
    }
}
