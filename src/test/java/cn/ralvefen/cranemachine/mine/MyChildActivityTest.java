package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.mine.bean.AddAddBean;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my prizes by status, detail, replay, shipping to an address. Also holds the area's setup helpers. */
public class MyChildActivityTest extends AppTestCase {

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
        File video = File.createTempFile("catch", ".mp4");
        video.deleteOnExit();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        await(GameProto.get().room_video_upload(ROOM, game.data.id, video));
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

    /** The laid-out view of an adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog awaitDialog(Dialog previous) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Idles until a toast with this text has shown (a later one may already cover it). */
    static void awaitToast(String text) {
        try {
            idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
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

    @Test
    public void prizesByStatusWithDetailAndReplay() throws Exception {
        String gameId = newUserWithPrize();
        MyChildActivity a = launch(MyChildActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(a.getString(R.string.mine2_child_total, "1"), text(a, R.id.tv_total));
        View row = row(rv, 0);
        assertEquals("小黄鸭抱枕", text(row, R.id.name));
        assertEquals(a.getString(R.string.tv_my_gift_3), text(row, R.id.status));

        row.findViewById(R.id.play).performClick();
        Intent play = nextStarted(a);
        assertEquals(PlayVodActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("video_url").endsWith(gameId + ".mp4"));

        row.findViewById(R.id.img).performClick();
        AlertDialog detail = awaitDialog(null);
        assertTrue(text(detail.getWindow().getDecorView(), android.R.id.message)
                .startsWith(a.getString(R.string.mine2_detail_num, 1)));
        detail.dismiss();

        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_status);
        tabs.getTabAt(2).select(); // waiting to be sent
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
        items.performItemClick(items.getChildAt(0), 0, 0);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = awaitDialog(choose);
        assertEquals("小黄鸭抱枕 ×1", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent pick = pickIntent(a);
        pickFirst(a, pick, launch(AddressListActivity.class, pick));
        awaitToast("申请成功，我们会尽快发货");
        idleUntil(() -> a.getString(R.string.tv_my_gift_4).equals(text(row(rv, 0), R.id.status)));
    }
}
