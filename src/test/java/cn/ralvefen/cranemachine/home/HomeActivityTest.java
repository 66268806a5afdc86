/*
 * Tests the home screen against the server's seeded store. The areas covered are the prize grid
 * and its category tabs, the banner and marquee, opening a prize's room, the turn countdown, the
 * daily sign-in popup and the double-back exit. It also checks how goToRoom picks a room and how
 * type-15 status messages change the grid badges. Server-side IM messages are injected with
 * imBroadcast. Tests that change room statuses or categories restore them in finally blocks, so
 * later tests see the seeded state. cell() looks only at cells the grid has laid out, which is why
 * a tall window is configured.
 */
package cn.ralvefen.cranemachine.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.adapter.MarqueeAdapter;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the grid and its tabs, the banner and marquee, opening a room, your turn, sign-in and leaving; then the rules of goToRoom and the status badges. */
@Config(qualifiers = "w360dp-h1400dp")
public class HomeActivityTest extends AppTestCase {

    /** Seeded prizes: 1 rooms 101/102, 2 room 201, 3 rooms 301/302 (302 in maintenance), 4 room 401. */
    private static final String RABBIT = "粉红兔公仔", PANDA = "熊猫挂件", DINO = "恐龙宝宝";

    /**
     * Home is ready when both loads have landed: the DINO cell is in the grid and the marquee has
     * at least one item.
     */
    private HomeActivity openHome() {
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView marquee = home.findViewById(R.id.rv_message);
        idleUntil(() -> cell(home, DINO) != null && marquee.getAdapter().getItemCount() > 0);
        return home;
    }

    @Test
    public void gridShowsPrizesOfATabAndReloadsOnSwitch() {
        newUser();
        HomeActivity home = openHome();
        assertNotNull(cell(home, RABBIT));
        // Panda's price is shown through x_coin_per with the string "8", and its badge reads idle
        // while its first room is free.
        assertEquals(home.getString(R.string.x_coin_per, "8"), text(cell(home, PANDA), R.id.tv_price));
        assertEquals(home.getString(R.string.status_idle), text(cell(home, PANDA), R.id.tv_status));
        TabLayout tabs = home.findViewById(R.id.tablayout_categoryall_tab);
        assertEquals("新品", tabs.getTabAt(1).getText().toString());

        // Selecting tab 1 reloads the grid with that category's prizes: RABBIT leaves, while PANDA
        // and DINO stay.
        tabs.getTabAt(1).select();
        idleUntil(() -> cell(home, RABBIT) == null);
        assertNotNull(cell(home, PANDA));
        assertNotNull(cell(home, DINO));
    }

    @Test
    public void aChosenTabStaysSelectedWhenTheCategoriesChange() {
        newUser();
        HomeActivity home = openHome();
        Store store = serverStore();
        Store.RoomType added = new Store.RoomType();
        added.id = "99";
        added.name = "thome 新类";
        // The store is also read by the server's threads, so it is changed under its own lock, the
        // same lock used by setRoomStatus.
        synchronized (store) {
            store.roomTypes.add(added);
        }
        try {
            TabLayout tabs = home.findViewById(R.id.tablayout_categoryall_tab);
            int count = tabs.getTabCount();
            tabs.getTabAt(1).select();
            // Selecting a tab reloads the categories as well. The grid must show the new category
            // count and tab 1's prizes before the selection is checked, which must still be tab 1.
            idleUntil(() -> ((TabLayout) home.findViewById(R.id.tablayout_categoryall_tab)).getTabCount() == count + 1
                    && cell(home, RABBIT) == null);
            assertEquals(1, ((TabLayout) home.findViewById(R.id.tablayout_categoryall_tab)).getSelectedTabPosition());
        } finally {
            synchronized (store) {
                store.roomTypes.remove(added);
            }
        }
    }

    @Test
    public void bannerOpensItsTargetsAndAnImNoticeJoinsTheMarquee() {
        newUser();
        HomeActivity home = openHome();
        // The banner's first child is its ViewPager; the test waits until it has two pages.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        RecyclerView marquee = home.findViewById(R.id.rv_message);

        // Page 1 opens the coin shop directly, while page 0 opens room 101. Opening that room is
        // asynchronous, so the next start is awaited.
        pager.setCurrentItem(1, false);
        idle();
        visiblePage(pager).performClick();
        assertEquals(MyCoinsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        pager.setCurrentItem(0, false);
        idle();
        visiblePage(pager).performClick();
        Intent game = awaitNextStarted(home);
        assertEquals("101", game.getStringExtra("room_id"));

        // An admin notice sent through the relay must become the marquee's last item.
        post("http://im.crane.example/admin/notice", "content", "thome 公告");
        idleUntil(() -> "thome 公告".equals(lastNotice(marquee)));
    }

    @Test
    public void tappingAPrizeOpensItsFreeRoom() {
        newUser();
        HomeActivity home = openHome();
        // Panda's first room, 301, is free, so it opens. The extras carry start_game false (the
        // user only tapped) and the prize detail.
        cell(home, PANDA).performClick();
        Intent game = awaitNextStarted(home);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("301", game.getStringExtra("room_id"));
        assertFalse(game.getBooleanExtra("start_game", true));
        assertEquals(PANDA, ((NewHomeItemEntity.WawaItemEntity) game.getSerializableExtra("wawa_detail")).giftname);
    }

    @Test
    public void yourTurnShowsTheCountDownAndStartsInTheRoom() {
        newUser();
        HomeActivity home = openHome();
        // Booking a free room gives the turn at once: the server sends type 11 to this user.
        AppTestCase.<BaseBean>awaitPost(cb -> GameProto.get().roomwait_edit("401", cb));
        try {
            // The countdown's start-now button opens room 401 with start_game true.
            CountDownDialog dialog = awaitCountDown();
            dialog.findViewById(R.id.btn_start_now).performClick();
            Intent game = awaitNextStarted(home);
            assertEquals("401", game.getStringExtra("room_id"));
            assertTrue(game.getBooleanExtra("start_game", false));
        } finally {
            // Cancelling frees room 401's turn even if an assertion failed.
            AppTestCase.<BaseBean>awaitPost(cb -> GameProto.get().room_game_cancel("401", cb));
        }
    }

    @Test
    public void statusMessagesChangeTheBadges() {
        newUser();
        HomeActivity home = openHome();
        String gaming = home.getString(R.string.status_gaming);
        String adding = home.getString(R.string.status_add), repair = home.getString(R.string.status_maintenance);
        // Panda's rooms are 301 (0) and 302 (2); the first room with status 0, 3 or 1 decides.
        imBroadcast(status("301,302", "3"));
        // Both of Panda's rooms have status 3, so 301 decides and the badge reads gaming.
        idleUntil(() -> gaming.equals(text(cell(home, PANDA), R.id.tv_status)));
        imBroadcast(status("301", "1"));
        // 301 now has status 1 and still comes first, so the badge reads status_add.
        idleUntil(() -> adding.equals(text(cell(home, PANDA), R.id.tv_status)));
        imBroadcast(status("301", "4"));
        // 301's status 4 is not one of 0, 3 or 1, so 302 (still 3) decides and the badge reads
        // gaming again.
        idleUntil(() -> gaming.equals(text(cell(home, PANDA), R.id.tv_status)));
        imBroadcast(status("302", "2"));
        // With 301 at 4 and 302 at 2, no room qualifies, and the badge reads maintenance.
        idleUntil(() -> repair.equals(text(cell(home, PANDA), R.id.tv_status)));
        // A status that is not a number changes nothing; the next message shows it was passed.
        imBroadcast(status("301", "x"));
        imBroadcast(status("401", "3"));
        idleUntil(() -> gaming.equals(text(cell(home, DINO), R.id.tv_status)));
        // Dino changing proves the bad message was handled, and Panda's badge is still
        // maintenance.
        assertEquals(repair, text(cell(home, PANDA), R.id.tv_status));
    }

    @Test
    public void goToRoomSkipsBusyRoomsAndToastsWhenNoneIsFree() {
        LoginBean me = newUser();
        HomeActivity home = openHome();
        String noMachine = home.getString(R.string.jiqi_no_valid);
        try {
            // 301 is set busy and 302 free: the app opens 302 and the no-machine toast is also
            // expected.
            setRoomStatus("301", 1);
            setRoomStatus("302", 0);
            cell(home, PANDA).performClick();
            assertEquals("302", awaitNextStarted(home).getStringExtra("room_id"));
            assertEquals(noMachine, ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            // 401 is Dino's only room. With status 4 a turn for it finds nothing: the toast
            // appears, no waiting dialog stays open and no screen starts.
            setRoomStatus("401", 4);
            imBroadcast(turn(me.data.id, "401"));
            awaitCountDown().findViewById(R.id.btn_start_now).performClick();
            idleUntil(() -> noMachine.equals(ShadowToast.getTextOfLatestToast()) && !waitingShown());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Puts back the seeded statuses, where 302 is in maintenance (2).
            setRoomStatus("301", 0);
            setRoomStatus("302", 2);
            setRoomStatus("401", 0);
        }
    }

    @Test
    public void yourTurnIsOnlyForTheAddresseeAndAnUnknownRoomToastsTheServerError() {
        LoginBean me = newUser();
        HomeActivity home = openHome();
        RecyclerView marquee = home.findViewById(R.id.rv_message);
        // A turn addressed to user 1 must be ignored. The type-12 marker sent after it shows in
        // the marquee only once both messages are handled, so the countdown check is not made too
        // early.
        imBroadcast(turn("1", "301"));
        TextMsg marker = new TextMsg();
        marker.type = 12;
        marker.new_notice = new NewNotice();
        marker.new_notice.content = "thome marker";
        imBroadcast(marker);
        idleUntil(() -> "thome marker".equals(lastNotice(marquee)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CountDownDialog);

        // A turn for room 999 still shows the countdown, but starting fails with the server's
        // error toast and opens nothing.
        imBroadcast(turn(me.data.id, "999"));
        awaitCountDown().findViewById(R.id.btn_start_now).performClick();
        awaitLatestToast("娃娃不存在");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void signInPopupSignsOnceADay() {
        newUser();
        HomeActivity home = openHome();
        home.onEnterAnimationComplete(); // the system's call once the screen has come in
        // The popup is shown asynchronously after the enter-animation call, so it is awaited.
        idleUntil(() -> popup() != null && popup().isShowing());
        View content = popup().getContentView();
        assertEquals("每日签到", text(content, R.id.tv_pop_daymark_title));
        assertEquals("5", text(content.findViewById(R.id.item_daymark_day0), R.id.tv_item_daymark_daytext));

        content.findViewById(R.id.ibtn_daymark_signok).performClick();
        idleUntil(() -> text(content, R.id.tv_pop_daymark_title).startsWith("签到成功"));
        // Day 0 awards 5 coins, so the new user's 20 coins become 25. A second tap on the same
        // button only closes the popup.
        assertEquals("25", myInfo().coin);
        content.findViewById(R.id.ibtn_daymark_signok).performClick();
        assertFalse(popup().isShowing());

        home.onEnterAnimationComplete();
        idleFor(1500); // the list answers is_signed 1: nothing may show
        assertFalse(popup().isShowing());
    }

    @Test
    public void firstBackWarnsAndASecondWithinTwoSecondsLeaves() throws Exception {
        newUser();
        // Built here, not by launch(): destroying a Home left by a double back calls System.exit.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get(); // setup() resumed it: the Bugly upgrade check ran
        // The first back only warns with text49 and keeps Home open.
        pressBack(home);
        assertEquals(home.getString(R.string.text49), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Drains the queue of stopped services so that the next entry is the one caused by the
        // second back.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            // drop services stopped by earlier screens
        }
        pressBack(home);
        assertTrue(home.isFinishing());
        // The second back within the window finishes Home and stops OnlineStateService.
        assertEquals(OnlineStateService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroying with the exit flag set calls System.exit; it is checked, cleared, then the
        // screen is destroyed so its IM observers go. A failure above leaves it undestroyed.
        Field exit = HomeActivity.class.getDeclaredField("mForceExit");
        exit.setAccessible(true);
        assertTrue(exit.getBoolean(home));
        exit.setBoolean(home, false);
        controller.pause().stop().destroy();
    }

    // ---- helpers ----

    private static void pressBack(HomeActivity home) {
        // A full press, down then up, is dispatched; idle() then runs whatever the press posted,
        // such as the toast or the finish.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The grid cell showing the prize name, or null. */
    private static View cell(HomeActivity home, String name) {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares the name with the TextView's CharSequence; children without
            // tv_name are skipped.
            if (tv != null && name.contentEquals(tv.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static View visiblePage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page shown is the child whose left edge equals the pager's scroll offset. The
            // fixed setCurrentItem(…, false) calls leave no page mid-scroll.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page visible");
    }

    private static String lastNotice(RecyclerView marquee) {
        MarqueeAdapter<?> adapter = (MarqueeAdapter<?>) marquee.getAdapter();
        // Returns the content of the marquee's last item, or null when the marquee is empty.
        return adapter.getItemCount() == 0 ? null : adapter.getItem(adapter.getItemCount() - 1).content;
    }

    private static PopupWindow popup() {
        // The latest popup made anywhere in the app, which after onEnterAnimationComplete is the
        // sign-in popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean waitingShown() {
        // Checks only the most recent dialog, so it reports whether the waiting dialog shown after
        // start-now has closed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private static CountDownDialog awaitCountDown() {
        // Waits until the newest dialog is a CountDownDialog that is showing, then returns it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CountDownDialog) ShadowDialog.getLatestDialog();
    }

    private static TextMsg status(String roomIds, String status) {
        TextMsg m = new TextMsg();
        // Type 15 is the status message; room_ids is a comma-separated list, as in "301,302".
        m.type = 15;
        m.room_ids = roomIds;
        m.status = status;
        return m;
    }

    private static TextMsg turn(String userId, String roomId) {
        TextMsg m = new TextMsg();
        // Type 11 is a turn for user_id in room_id. The home screen reacts only when user_id is
        // the logged-in user.
        m.type = 11;
        m.user_id = userId;
        m.room_id = roomId;
        return m;
    }

    /**
     * IM identifier for the sender of test broadcasts, different from every user made by
     * newUser().
     */
    private static final String SENDER = "thome-sender";

    /** Posts a TextMsg, packed by the app's MessageFactory, through the IM relay to everybody logged in. */
    static void imBroadcast(TextMsg msg) {
        // The sender logs in before each send; group 0 is the group the relay delivers to everyone
        // logged in.
        post("http://im.crane.example/login", "identifier", SENDER, "userSig", "");
        post("http://im.crane.example/send", "identifier", SENDER, "type", "Group", "peer", "0", "text", imTextOf(msg));
    }

    /** A form POST to the stand-in server, which must answer code 0. */
    static void post(String url, String... keyValues) {
        // The reply is matched as raw text, so a reply written as "code": 0 with a space would
        // fail this check.
        assertTrue(postForm(url, keyValues).contains("\"code\":0"));
    }

    private static void setRoomStatus(String roomId, int status) {
        Store store = serverStore();
        synchronized (store) {
            // An unknown room id makes get return null and throws NullPointerException here.
            store.rooms.get(roomId).status = status;
        }
    }
}
