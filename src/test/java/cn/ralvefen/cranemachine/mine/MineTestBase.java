package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers and shared setup of the personal-centre tests. */
public abstract class MineTestBase extends AppTestCase {

    static final String ROOM = "201";
    static final String CATCH = "cranemachine.stub.catch";

    /**
     * A fresh user wins one prize: a game in room 201 through the app's GameProto with the catch
     * forced, its recording uploaded, the turn given up; then waits until the prize is in storage.
     * Returns the game id.
     */
    static String newUserWithPrize() throws Exception {
        newUser();
        String old = System.getProperty(CATCH);
        System.setProperty(CATCH, "always");
        StartGameBean game;
        try {
            game = startGame();
            AppTestCase.<BaseBean>awaitPost(cb -> GameProto.get().room_game_cmd(ROOM, Cmd.GRAB, 0, cb));
        } finally {
            if (old == null) System.clearProperty(CATCH); else System.setProperty(CATCH, old);
        }
        uploadFakeVideo(ROOM, game.data.id);
        AppTestCase.<BaseBean>awaitPost(cb -> GameProto.get().room_game_cancel(ROOM, cb));
        assertEquals(1, wawaList().data.size());
        return game.data.id;
    }

    /** Starts a game; if another player still holds the room's turn, books it and waits for it. */
    private static StartGameBean startGame() {
        for (int i = 0; ; i++) {
            try {
                return AppTestCase.<StartGameBean>awaitPost(cb -> GameProto.get().room_game_start(ROOM, cb));
            } catch (AssertionError busy) {
                if (i == 0) AppTestCase.<BaseBean>awaitPost(cb -> GameProto.get().roomwait_edit(ROOM, cb));
                if (i > 30) throw busy;
                idleFor(500);
            }
        }
    }

    static DialogExchangeGiftBean wawaList() {
        return AppTestCase.<DialogExchangeGiftBean>awaitPost(cb -> MineNetWorkHttp.get().getWawaList(cb));
    }

    /** Saves an address through the app's protocol and returns its id. */
    static String addAddress() {
        AppTestCase.<AddAddBean>awaitPost(cb -> MineNetWorkHttp.get().addAddress("张三", "13800138000", "北京市北京市东城区", "长安街1号", cb));
        return AppTestCase.<AddListBean>awaitPost(cb -> MineNetWorkHttp.get().getAddList(cb)).data.get(0).addr_id;
    }

    /** The address list the caller opened for a choice. */
    static Intent pickIntent(Activity caller) {
        idle();
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra(AddressListActivity.SELECT, false));
        return pick;
    }

    /** Taps the list's first address and hands the result back to the caller. */
    static void pickFirst(Activity caller, Intent pick, AddressListActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /**
     * Idles until a toast with this text has shown (a later one may already cover it). Where the
     * toast must also be the latest, the test asserts that after this call.
     */
    protected static void awaitToast(String text) {
        try {
            idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Idles until an AlertDialog other than the given one shows, and returns it. */
    protected static AlertDialog awaitDialog(Dialog previous) {
        return awaitDialog(AlertDialog.class, previous);
    }

    /** Idles until a dialog of the type other than the given one shows, and returns it. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type, Dialog previous) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != previous && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Lays the list out in the given size, so that its rows exist, and returns the row view at position. */
    static View row(RecyclerView list, int position, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row view at position, the list laid out as a 1080x1920 screen. */
    static View row(RecyclerView list, int position) {
        return row(list, position, 1080, 1920);
    }

    /** Lays the list out tall enough for every row and taps the row at position, as a user would. */
    protected static View clickRow(RecyclerView list, int position) {
        View row = row(list, position, 720, 6000);
        click(row);
        return row;
    }

    /** Idles until the list shows at least n rows, and returns the row view at position. */
    protected static View awaitRow(RecyclerView list, int n, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        return row(list, position, 720, 6000);
    }
}
