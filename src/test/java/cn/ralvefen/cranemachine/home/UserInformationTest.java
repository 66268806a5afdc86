/*
 * Exercises another user's profile screen and a room's audience list against the test server.
 * Prizes are written straight into the server's Store under its lock, then the profile is opened
 * by user_id. The test idles until the asynchronous loads fill in the name and the catch grid.
 * From the grid it replays a catch video; from the send button it opens the gift dialog and sends
 * a gift, then confirms the result through a separate audience_detail request. The audience test
 * joins an IM group first so the list has a viewer, and quits it in finally. pullUp synthesises
 * the touch stream that triggers load-more.
 */
package cn.ralvefen.cranemachine.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.widget.DialogSendGift;
import cn.ralvefen.cranemachine.txim.manager.TXGroupMgr;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;
import cn.ralvefen.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Another user's profile and a room's audience list. */
@Config(qualifiers = "w360dp-h1400dp")
public class UserInformationTest extends AppTestCase {

    /**
     * Used as the video of the other user's prize, so the replay intent must carry exactly this
     * URL.
     */
    private static final String VIDEO = "http://video.crane.example/game/thome.mp4";

    /** A prize as a caught game leaves it on the server (games are not played by these tests). */
    private static void givePrize(String userId, String wawaId, String video) {
        // The Store also answers the app's requests, so every write holds its monitor; the fields
        // mirror what a finished game records, with an empty gameId because no game was played.
        Store store = serverStore();
        synchronized (store) {
            Store.Prize p = new Store.Prize();
            p.id = store.nextId();
            p.userId = userId;
            p.wawaId = wawaId;
            p.gameId = "";
            p.ctime = Store.now();
            p.video = video;
            // Each prize is keyed by a fresh id from nextId, so repeated calls add prizes rather
            // than overwrite one.
            store.prizes.put(p.id, p);
        }
    }

    private UserInformationActivity openProfile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInformationActivity.class)
                .putExtra("user_id", userId);
        // The profile screen is driven only by the user_id extra.
        return launch(UserInformationActivity.class, intent);
    }

    @Test
    public void profileShowsCatchesReplaysAVideoAndSendsAGift() {
        LoginBean other = newUser();
        givePrize(other.data.id, "3", VIDEO);
        LoginBean me = newUser();
        // The viewer's own prize is what gives the gift dialog its one entry;
        // nothingToGiveAndNoMorePagesAreToasted shows that a viewer without prizes gets a toast
        // instead.
        givePrize(me.data.id, "2", "");
        UserInformationActivity page = openProfile(other.data.id);
        RecyclerView grid = page.findViewById(R.id.rv);
        // Waits for both the nickname and the single grid row, so the assertions below don't race
        // the load.
        idleUntil(() -> other.data.user_nicename.contentEquals(text(page, R.id.name)) && grid.getChildCount() == 1);
        assertEquals(page.getString(R.string.q_id_q, other.data.id), text(page, R.id.ID));
        // Only the profile owner's prizes are counted: "1", although two prizes exist on the
        // server.
        assertEquals("1", text(page, R.id.catch_number));
        assertEquals("熊猫挂件", text(grid.getChildAt(0), R.id.tv_user_wawa_name));

        grid.getChildAt(0).findViewById(R.id.btn_user_wawa_play).performClick();
        Intent vod = nextStarted(page);
        assertEquals(PlayVodActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals(VIDEO, vod.getStringExtra("video_url"));

        page.findViewById(R.id.tv_send).performClick();
        // The dialog may appear only after pending work runs, so the test polls for the latest
        // dialog's type instead of reading it at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSendGift);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.send_gift_to_x, other.data.user_nicename),
                ((TextView) gift.findViewById(R.id.tv_send_gift_title)).getText().toString());
        RecyclerView gifts = gift.findViewById(R.id.rv_send_gift);
        idleUntil(() -> gifts.getChildCount() == 1);
        // The single gift item has to be selected before the send button does anything useful.
        gifts.getChildAt(0).performClick();
        gift.findViewById(R.id.btn_send_gift).performClick();
        awaitLatestToast(page.getString(R.string.send_gift_success));
        assertFalse(gift.isShowing());
        // The server-side effect is read through the app's own API: after one gift the owner's
        // gtotal is "1".
        AudienceDetailBean detail = awaitPost(cb -> CommonProto.get().audience_detail(other.data.id, cb));
        assertEquals("1", detail.data.gtotal);
    }

    @Test
    public void nothingToGiveAndNoMorePagesAreToasted() {
        LoginBean other = newUser();
        // A prize with an empty video, to check that the replay button is hidden.
        givePrize(other.data.id, "4", "");
        // The viewer is a fresh user with no prizes, so tapping send shows toast_txt_16 instead of
        // opening DialogSendGift.
        newUser();
        UserInformationActivity page = openProfile(other.data.id);
        RecyclerView grid = page.findViewById(R.id.rv);
        idleUntil(() -> grid.getChildCount() == 1);
        // No replay button without a video.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.btn_user_wawa_play).getVisibility());

        page.findViewById(R.id.tv_send).performClick();
        awaitLatestToast(page.getString(R.string.toast_txt_16));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogSendGift);

        ViewGroup twinkLy = page.findViewById(R.id.twinkLy);
        // The first page already held the only prize, so load-more gets nothing new, shows
        // no_more_data and leaves one item.
        pullUp(twinkLy);
        awaitLatestToast(page.getString(R.string.no_more_data));
        assertEquals(1, grid.getAdapter().getItemCount());

        // A load-more that the server fails (the user is gone) ends its spinner.
        Store store = serverStore();
        Store.User gone;
        synchronized (store) {
            // Removing the user makes the next load-more request fail; finally puts the record
            // back so other tests find the Store intact even if an assertion here fails.
            gone = store.users.remove(other.data.id);
        }
        try {
            pullUp(twinkLy);
            // The spinner must be visible right after the drag, before any idling, and gone once
            // the failed request has been handled.
            assertEquals(View.VISIBLE, childOf(twinkLy, ProgressBar.class).getVisibility());
            idleUntil(() -> childOf(twinkLy, ProgressBar.class).getVisibility() == View.GONE);
        } finally {
            synchronized (store) {
                store.users.put(gone.id, gone);
            }
        }
    }

    @Test
    public void audienceListShowsTheRoomsViewersAndOpensAProfile() {
        LoginBean me = newUser();
        AtomicBoolean joined = new AtomicBoolean();
        // Joining group 401 puts the current user among the room's viewers; idleUntil waits for
        // the SDK's success callback.
        TXGroupMgr.getInstance().joinGroup("401", callback(joined));
        idleUntil(joined::get);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                    .putExtra("room_id", "401");
            UserListActivity list = launch(UserListActivity.class, intent);
            RecyclerView rv = list.findViewById(R.id.rv_user_list);
            idleUntil(() -> rv.getChildCount() > 0);
            View row = null;
            // Matches the row by nickname because the list may hold other rows; if none matches,
            // row stays null and performClick throws.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (me.data.user_nicename.equals(text(rv.getChildAt(i), R.id.tv_user_list_name))) {
                    row = rv.getChildAt(i);
                }
            }
            row.performClick();
            Intent profile = nextStarted(list);
            assertEquals(UserInformationActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(me.data.id, profile.getStringExtra("user_id"));
        } finally {
            AtomicBoolean quit = new AtomicBoolean();
            // Quitting in finally keeps this group membership from leaking into later tests.
            TXGroupMgr.getInstance().quitGroup("401", callback(quit));
            idleUntil(quit::get);
        }
    }

    /** A finger drag upward across the list (load more). */
    private static void pullUp(View view) {
        // All events share the down time t and are spaced 16 ms apart; x is centred, and y starts
        // 10 px above the view's bottom.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Vertical offsets from the start point: a 60 px move, then a long 1200 px upward drag,
        // released at that same point.
        float[] dys = {0, -60, -1200, -1200};
        for (int i = 0; i < actions.length; i++) {
            // Each event is recycled back to the pool once it has been dispatched.
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], x, y + dys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Any SDK error fails the test via AssertionError; success sets the flag that idleUntil polls.
     */
    private static TIMCallBack callback(AtomicBoolean done) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
                done.set(true);
            }
        };
    }

}
