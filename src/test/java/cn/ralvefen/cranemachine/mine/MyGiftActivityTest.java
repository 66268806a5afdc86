/*
 * Covers the gift screen, whose ViewPager holds a waiting-to-mail list on page 0 and a mailed list
 * on page 1. The prize tests first win a prize and turn it into one waiting gift through
 * giftConvert. One test then chooses the gift and mails it to the saved address, and another
 * recreates the activity and checks that the gift is still listed once. A third forces the list
 * load to fail and checks that the refresh header is hidden again.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.activity.MyGiftActivity;
import cn.ralvefen.cranemachine.mine.bean.GiftConvertBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import static org.junit.Assert.assertEquals;

/** My gifts: a gift waiting to be mailed is chosen and mailed to an address. */
public class MyGiftActivityTest extends MineTestBase {

    /**
     * Takes the pager's child view at index, not the adapter's page, and returns the list inside
     * it with id rv.
     */
    private static RecyclerView page(MyGiftActivity a, int index) {
        return (RecyclerView) ((ViewPager) a.findViewById(R.id.vp_gift)).getChildAt(index).findViewById(R.id.rv);
    }

    @Test
    public void mailsAChosenGift() throws Exception {
        newUserWithPrize();
        String wawaId = wawaList().data.get(0).wawa_id;
        // After this call the waiting page is expected to hold exactly one gift, as the wait below
        // checks.
        AppTestCase.<GiftConvertBean>awaitPost(cb -> MineNetWorkHttp.get().giftConvert("2", wawaId, "1", cb));
        addAddress();

        MyGiftActivity a = launch(MyGiftActivity.class);
        RecyclerView waiting = page(a, 0);
        idleUntil(() -> waiting.getAdapter().getItemCount() == 1);
        a.findViewById(R.id.btn_mail).performClick();
        // Mailing with no gift chosen yet is answered with the choose-a-gift toast.
        assertEquals(a.getString(R.string.mine2_choose_gift), ShadowToast.getTextOfLatestToast());

        View cell = row(waiting, 0);
        assertEquals("娃娃机钥匙扣", text(cell, R.id.name));
        assertEquals(a.getString(R.string.mine2_gift_wait_mail), text(cell, R.id.status));
        // Tapping the cell chooses it, and the counter then reports one chosen gift.
        cell.performClick();
        assertEquals(a.getString(R.string.mine2_gift_chosen, 1), text(a, R.id.tv_choose));

        a.findViewById(R.id.btn_mail).performClick();
        Intent pick = pickIntent(a);
        pickFirst(a, pick, launch(AddressListActivity.class, pick));
        awaitToast("申请邮寄成功");
        // Once it is mailed, the gift leaves the waiting page and the chosen counter goes back to
        // 0.
        idleUntil(() -> waiting.getAdapter().getItemCount() == 0);
        assertEquals(a.getString(R.string.mine2_gift_chosen, 0), text(a, R.id.tv_choose));

        ((ViewPager) a.findViewById(R.id.vp_gift)).setCurrentItem(1);
        RecyclerView mailed = page(a, 1);
        idleUntil(() -> mailed.getAdapter().getItemCount() == 1);
        View sent = row(mailed, 0);
        assertEquals(a.getString(R.string.mine2_gift_mailed), text(sent, R.id.status));
        assertEquals(View.GONE, sent.findViewById(R.id.check).getVisibility());
    }

    @Test
    public void aFailedLoadEndsTheRefresh() {
        newUser();
        // While this property is set, the gift list load fails; the finally block clears it so it
        // cannot leak into later tests.
        System.setProperty("cranemachine.stub.giftList.fail", "true"); // the server is busy
        try {
            MyGiftActivity a = launch(MyGiftActivity.class);
            // The list's parent is the refresh layout whose header is checked below.
            ViewGroup layout = (ViewGroup) page(a, 0).getParent();
            awaitToast("服务器繁忙");
            // The refresh has ended: its header is hidden again.
            assertEquals(View.GONE, childOf(layout, ProgressLayout.class).getVisibility());
        } finally {
            System.clearProperty("cranemachine.stub.giftList.fail");
        }
    }

    @Test
    public void pagesComeBackWithTheirStatusAfterRecreation() throws Exception {
        newUserWithPrize();
        String wawaId = wawaList().data.get(0).wawa_id;
        AppTestCase.<GiftConvertBean>awaitPost(cb -> MineNetWorkHttp.get().giftConvert("2", wawaId, "1", cb));

        // Built through a controller rather than launched, so the test can recreate the activity
        // and tear it down at the end.
        ActivityController<MyGiftActivity> controller = Robolectric.buildActivity(MyGiftActivity.class).setup();
        try {
            idleUntil(() -> page(controller.get(), 0).getAdapter().getItemCount() == 1);
            controller.recreate(); // e.g. a rotation: the system makes the pages anew
            RecyclerView waiting = page(controller.get(), 0);
            // Recreation makes new pages, so the list is looked up again and the wait targets the
            // new one, not the list held before.
            idleUntil(() -> waiting.getAdapter().getItemCount() == 1);
            idleFor(1000); // the page is loaded more than once; the gift is still listed once
            assertEquals(1, waiting.getAdapter().getItemCount());
        } finally {
            // Tearing down in finally keeps the activity from outliving the test even when a wait
            // fails.
            controller.pause().stop().destroy();
        }
    }
}
