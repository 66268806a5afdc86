/*
 * Tests the room screen for a user who only watches and never plays a game of their own. Each test
 * first makes a fresh user with newUser(), then opens a room through enter() or through an
 * ActivityController it drives itself. It then checks the views, the IM messages a Peer receives,
 * or the intent the screen starts next. Peers and any game left running are cleaned up by the base
 * class's @After method. The machine-list test also frees room 102 in its own finally block, so
 * later tests find that room idle.
 */
package cn.ralvefen.cranemachine.game;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.CommonWebActivity;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.activity.PersonServiceActivity;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a room: the jobs that need no game of one's own. */
public class GameRoomTest extends GameRoomCase {

    /**
     * Overload for list rows. It looks the view up inside the row's itemView with the base helper,
     * so a ViewHolder can be passed straight from row().
     */
    static String text(RecyclerView.ViewHolder row, int id) {
        return text(row.itemView, id);
    }

    @Test
    public void enteringShowsTheRoom() {
        newUser();
        GameActivity a = enter("101", null);
        // The balance loads asynchronously, so the looper is run until it reads 20 coins, the
        // balance a freshly made user starts with in these tests.
        idleUntil(() -> text(a, R.id.tv_balance).equals(str(R.string.x_coin, 20L)));
        assertEquals("粉红兔公仔", text(a, R.id.tv_game_title));
        assertEquals(str(R.string.x_coin_per_time, 10), text(a, R.id.tv_price));
        // Moves the clock 300 ms forward so the placeholder's alpha has reached 0. Only then is
        // video_view1 uncovered and the next checks meaningful.
        advance(300);
        assertEquals(0f, a.findViewById(R.id.iv_video_default_holder).getAlpha(), 0f);
        assertTrue(shown(a, R.id.video_view1));
        assertTrue(a.findViewById(R.id.btn_start_game).isEnabled());
    }

    @Test
    public void presenceIsSentOnEnterAndLeave() {
        // The second newUser() becomes the app's logged-in user, so every audience check below
        // uses me. The peer speaks for the first user.
        LoginBean other = newUser();
        LoginBean me = newUser();
        Peer peer = peer(other);
        peer.join("101");
        // The controller is built here instead of using enter(), because the test must run pause,
        // stop and destroy itself before the leave message can be observed.
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class,
                GameActivity.newIntent(RuntimeEnvironment.getApplication(), freeRoom("101"), null, false)).setup();
        GameActivity a = c.get();
        // Polls the IM relay until a type-3 message from this user arrives, which is sent once the
        // screen has been set up.
        peer.awaitHeard(3, me.data.id);
        assertTrue(inAudience("101", me.data.id));
        // Back only finishes the activity. The leave message (type 4) is expected only after the
        // lifecycle is driven through destroy below.
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        peer.awaitHeard(4, me.data.id);
        // The server updates the audience list after the message, so removal is awaited rather
        // than asserted at once.
        idleUntil(() -> !inAudience("101", me.data.id));
    }

    /** The room listens to calls while open; leaving it hands its listener back to the phone service. */
    @Test
    public void leavingStopsListeningToCalls() {
        newUser();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class,
                GameActivity.newIntent(RuntimeEnvironment.getApplication(), freeRoom("101"), null, false)).setup();
        // The phone shadow remembers the last listener passed to listen(), so this captures the
        // one the room registered during setup.
        PhoneStateListener listener = shadowOf(phone).getListener();
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(phone).getEventFlags());
        click(c.get(), R.id.btn_back);
        c.pause().stop().destroy();
        // After destroy the same listener object is still recorded but with LISTEN_NONE. This
        // shows the room unregistered its own listener instead of registering a different one.
        assertSame(listener, shadowOf(phone).getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    @Test
    public void switchCameraShowsTheOtherVideo() {
        newUser();
        GameActivity a = enter("101", null);
        // Each tap swaps which of the two video views is visible, so a second tap restores the
        // first camera.
        click(a, R.id.btn_switch_camera);
        assertTrue(shown(a, R.id.video_view2));
        assertFalse(shown(a, R.id.video_view1));
        click(a, R.id.btn_switch_camera);
        assertTrue(shown(a, R.id.video_view1));
        assertFalse(shown(a, R.id.video_view2));
    }

    @Test
    public void chatIsFilteredSentAndListed() {
        LoginBean other = newUser();
        LoginBean me = newUser();
        Peer peer = peer(other);
        peer.join("101");
        GameActivity a = enter("101", null);
        click(a, R.id.btn_message);
        InputMethodDialog ime = dialog(InputMethodDialog.class);
        ((EditText) ime.findViewById(R.id.et_input)).setText("不要开外挂");
        ime.findViewById(R.id.btn_send).performClick();
        idle();
        assertFalse(ime.isShowing());
        // The peer hears the sent text with its last two characters masked as asterisks, which is
        // what the test calls filtering.
        assertEquals("不要开**", peer.awaitHeard(1, me.data.id).message);
        peer.say("101", TextMsg.newChatText(other.data.id, other.data.user_nicename, "一起抓"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_message);
        // Two rows are expected: this user's own filtered line and the peer's line. Each is shown
        // as nickname, full-width colon, then the text.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(me.data.user_nicename + "：不要开**", text(row(a, R.id.rv_message, 0), R.id.tv_message));
        assertEquals(other.data.user_nicename + "：一起抓", text(row(a, R.id.rv_message, 1), R.id.tv_message));
    }

    /** Busy machines first; a status change (type 15) re-sorts; tapping the own room only tells so. */
    @Test
    public void machineListFollowsStatusAndSwitchesRoom() {
        LoginBean other = newUser();
        newUser();
        Peer peer = peer(other);
        // Prize 1's detail carries its machine list. Passing it to enter() makes the room show
        // recyclerview_game_machinelist.
        NewHomeItemEntity.WawaItemEntity wawa = await(GameProto.get().getWawaDetail("1")).data;
        GameActivity a = enter("101", wawa);
        // Row 0 is the summary: before any game both machines are idle, so the idle count reads 2.
        assertEquals("2", text(row(a, R.id.recyclerview_game_machinelist, 0), R.id.tv_item_game_machinelist_idlecount));
        // The peer starts a game on 102 through the room API; code 0 means the server accepted it.
        assertEquals(0, peer.game("room_game_start", "102").get("code").getAsInt());
        try {
            // When 102 turns busy the idle count drops to 1 while the total stays 2. The busy
            // machine (102) sorts to row 1 and the idle one (101, this room) to row 2.
            idleUntil(() -> "1".equals(text(row(a, R.id.recyclerview_game_machinelist, 0), R.id.tv_item_game_machinelist_idlecount)));
            assertEquals("2", text(row(a, R.id.recyclerview_game_machinelist, 0), R.id.tv_item_game_machinelist_totalcount));
            assertEquals(str(R.string.status_gaming), text(row(a, R.id.recyclerview_game_machinelist, 1), R.id.tv_item_game_machinelist_status));
            assertEquals(str(R.string.status_idle), text(row(a, R.id.recyclerview_game_machinelist, 2), R.id.tv_item_game_machinelist_status));
            // Tapping the row for the current room only shows a toast and starts nothing.
            row(a, R.id.recyclerview_game_machinelist, 2).itemView.performClick();
            assertEquals("您当前正在此房间里哦", ShadowToast.getTextOfLatestToast());
            // Tapping the busy machine finishes this screen and starts a GameActivity with room_id
            // 102.
            row(a, R.id.recyclerview_game_machinelist, 1).itemView.performClick();
            idleUntil(a::isFinishing);
            Intent next = nextStarted(a);
            assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("102", next.getStringExtra("room_id"));
        } finally {
            // Grab and cancel end the peer's game on 102, even when an assertion above failed.
            peer.game("room_game_cmd", "102", "cmd", "grab");
            peer.game("room_game_cancel", "102");
        }
    }

    @Test
    public void shareSendsTheInviteLink() {
        newUser();
        GameActivity a = enter("101", null);
        click(a, R.id.btn_share);
        // The test passes once the share-success toast appears; shareToFirstPlatform fails if no
        // share sheet is showing.
        shareToFirstPlatform();
    }

    @Test
    public void rechargeOpensTheCoinShop() {
        newUser();
        GameActivity a = enter("101", null);
        click(a, R.id.btn_recharge);
        assertEquals(MyCoinsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void customerServiceSendsAtMostOnceInFiveSeconds() {
        newUser();
        GameActivity a = enter("101", null);
        // The service button appears only after the room finishes loading, so it is awaited before
        // the click.
        idleUntil(() -> shown(a, R.id.btn_service));
        click(a, R.id.btn_service);
        Intent intent = nextStarted(a);
        assertEquals("101", intent.getStringExtra("roomId"));
        // The started intent is launched by hand, since Robolectric records started activities but
        // does not create them.
        PersonServiceActivity service = launch(PersonServiceActivity.class, intent);
        RecyclerView list = (RecyclerView) service.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        row(service, R.id.recyclerView, 0).itemView.performClick();
        awaitLatestToast(str(R.string.text5));
        // The clock is not advanced between the two taps, so the second request falls inside the
        // five-second window and is refused with that toast.
        row(service, R.id.recyclerView, 1).itemView.performClick();
        assertEquals("5秒内只能发送一次请求，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventButtonOpensTheEventPage() {
        newUser();
        // The event button depends on the prize detail, so it is passed in and the button is
        // awaited.
        GameActivity a = enter("101", await(GameProto.get().getWawaDetail("1")).data);
        idleUntil(() -> shown(a, R.id.ibtn_game_duowawa));
        click(a, R.id.ibtn_game_duowawa);
        String url = nextStarted(a).getStringExtra(CommonWebActivity.WEBURL_WEBACTIVITY_EXTRA);
        assertTrue(url, url.startsWith("http://api.crane.example/event/duowawa.html?"));
        assertTrue(url, url.contains("id=1"));
        assertTrue(url, url.contains("token=" + UserHelper.get().getToken()));
    }

    @Test
    public void musicPausesDuringAPhoneCall() {
        newUser();
        // Every media source reports a duration of 60 000 ms with no preparation delay, so prepare
        // and start can complete under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ShadowMediaPlayer[] bgm = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of the most recently created player, which here is the
        // room's background music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bgm[0] = shadow);
        enter("101", null);
        idleUntil(() -> bgm[0] != null && bgm[0].getState() == ShadowMediaPlayer.State.STARTED);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing must pause the player, and returning to CALL_STATE_IDLE must start it again.
        // Each change is followed by idle() so the listener's work runs first.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, bgm[0].getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm[0].getState());
    }
}
