/*
 * Drives the prize screen for a user who has just won one prize through newUserWithPrize. One test
 * reads the prize row, opens its replay and its detail dialog, and switches status tabs. The other
 * ticks the prize in a choice dialog, confirms it, picks the only saved address through the
 * address list, and waits for the row's status to change.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My prizes by status, detail, replay, shipping to an address. */
public class MyChildActivityTest extends MineTestBase {

    @Test
    public void prizesByStatusWithDetailAndReplay() throws Exception {
        String gameId = newUserWithPrize();
        MyChildActivity a = launch(MyChildActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // newUserWithPrize already waited until the prize was in storage, so the list settles at
        // exactly one row.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(a.getString(R.string.mine2_child_total, "1"), text(a, R.id.tv_total));
        View row = row(rv, 0);
        assertEquals("小黄鸭抱枕", text(row, R.id.name));
        assertEquals(a.getString(R.string.tv_my_gift_3), text(row, R.id.status));

        row.findViewById(R.id.play).performClick();
        Intent play = nextStarted(a);
        assertEquals(PlayVodActivity.class.getName(), play.getComponent().getClassName());
        // The replay URL carries the game id that newUserWithPrize returned, so it must end in
        // that id plus .mp4.
        assertTrue(play.getStringExtra("video_url").endsWith(gameId + ".mp4"));

        row.findViewById(R.id.img).performClick();
        // null as the previous dialog accepts the first AlertDialog that shows.
        AlertDialog detail = awaitDialog(null);
        assertTrue(text(detail.getWindow().getDecorView(), android.R.id.message)
                .startsWith(a.getString(R.string.mine2_detail_num, 1)));
        detail.dismiss();

        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_status);
        tabs.getTabAt(2).select(); // waiting to be sent
        // Waiting for the count to reach 0 waits for this tab's reload; the prize is in storage,
        // so the tab is empty.
        idleUntil(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
        tabs.getTabAt(1).select(); // in storage
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void shipsChosenPrizesToAnAddress() throws Exception {
        newUserWithPrize();
        addAddress();
        MyChildActivity a = launch(MyChildActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.btn_mail).performClick();
        AlertDialog choose = awaitDialog(null);
        ListView items = choose.getListView();
        // Ticks the first prize in the choice list before confirming.
        items.performItemClick(items.getChildAt(0), 0, 0);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passing the choice dialog as the previous one makes the wait skip it and return the
        // confirmation that follows.
        AlertDialog confirm = awaitDialog(choose);
        assertEquals("小黄鸭抱枕 ×1", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent pick = pickIntent(a);
        // The address list gets the very intent the screen started, whose SELECT extra pickIntent
        // has checked; pickFirst then taps the one address added above.
        pickFirst(a, pick, launch(AddressListActivity.class, pick));
        awaitToast("申请成功，我们会尽快发货");
        idleUntil(() -> a.getString(R.string.tv_my_gift_4).equals(text(row(rv, 0), R.id.status)));
    }
}
