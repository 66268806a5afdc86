/*
 * Drives GameActivity against the in-process server through whole games. Starts answer the
 * screen-capture consent by refusing or granting; held touches steer, a grab ends the game, and a
 * result dialog follows. Other tests cover play-again until the coins run out, other players
 * acting in the room through a Peer, leaving mid-game, a booked turn, a control socket that cannot
 * be reached, and replaying and sharing a caught game's video. Room setup and screen reads come
 * from GameRoomCase helpers. Several waits poll the server's room info, which shows the current
 * game's id and move total, or no game.
 */
package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.game.cmdsender.TcpCmdSender;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.DialogCommon;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;
import cn.ralvefen.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing: start, steer, grab, the result and what follows it. */
public class GamePlayTest extends GameRoomCase {

    /**
     * The server's move total for the room's current game, as a string. The chain dereferences
     * now_game, which is null once no game runs, so call it only during a game.
     */
    static String moves(String roomId) {
        return await(GameProto.get().rx_room_info(roomId)).data.now_game.totals;
    }

    /**
     * One MotionEvent at (1, 1) with down time and event time both now, dispatched straight to the
     * view. A DOWN and a later UP act as a press held between the two calls.
     */
    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Start with capture refused (the game goes on unrecorded), a held direction repeats, the grab waits for the result. */
    @Test
    public void startSteerAndGrab() throws Exception {
        // The server makes every grab a miss, so the result is CatchFailureDialog.
        catchMode("never");
        newUser();
        GameActivity a = enter("101", null);
        assertEquals(str(R.string.start_fuck_baby), text(a, R.id.tv_start_game));
        click(a, R.id.btn_start_game);
        // Refusing capture does not stop the game: the text47 toast is shown and play still
        // starts.
        refuseCapture(a);
        assertTrue(ShadowToast.showedToast(str(R.string.text47)));
        idleUntil(() -> shown(a, R.id.layout_playing));
        assertFalse(shown(a, R.id.layout_waiting));
        // The countdown shows 30 at the start of play.
        assertEquals("30", text(a, R.id.tv_count_down));
        idleUntil(() -> text(a, R.id.tv_balance).equals(str(R.string.x_coin, 10L)));

        View left = a.findViewById(R.id.btn_left);
        // Left is held, not tapped: the repeat keeps sending moves until the server has counted at
        // least three, which one tap alone would not reach.
        touch(left, MotionEvent.ACTION_DOWN);
        idleUntil(() -> Integer.parseInt(moves("101")) >= 3);
        // The release stops the repeat.
        touch(left, MotionEvent.ACTION_UP);

        click(a, R.id.btn_go);
        stepUntil(() -> shown(a, R.id.tv_game_waitting_result));
        // While the result is pending, go is disabled, so no second grab can be sent.
        assertFalse(a.findViewById(R.id.btn_go).isEnabled());
        idleUntil(() -> dialog(CatchFailureDialog.class) != null);
        assertTrue(shown(a, R.id.layout_waiting));
        // Closing the result dialog returns the screen to waiting; the idle runs the dismissal.
        dialog(CatchFailureDialog.class).findViewById(R.id.btn_close).performClick();
        idle();
    }

    /** Start with capture granted: the game is recorded, and 2 s after the result its video reaches the server. */
    @Test
    public void aGrantedCaptureUploadsTheGamesVideoAfterTheResult() throws Exception {
        catchMode("never");
        newUser();
        GameActivity a = enter("101", null);
        click(a, R.id.btn_start_game);
        // The consent screen's "start now": its answer carries the system's projection token.
        Binder token = new Binder();
        // The Binder carries the IMediaProjection interface under that interface's name, so the
        // app can build a projection from the consent answer.
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.class.getName());
        Intent granted = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        // Answers the consent start with RESULT_OK and the token, as the system screen would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, granted);
        idleUntil(() -> shown(a, R.id.layout_playing));
        // No text47 toast this time, because capture was granted.
        assertFalse(ShadowToast.showedToast(str(R.string.text47)));
        // The current game's id, which also names the cache file the recording is read from.
        String gameId = await(GameProto.get().rx_room_info("101")).data.now_game.id;
        // What the device's encoder writes: Robolectric's MediaRecorder writes nothing.
        Files.write(new File(a.getCacheDir(), "record_" + gameId + ".mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        grab(a, CatchFailureDialog.class);
        // The server's own record of the game; the app has no call that reads its video field.
        Store.Game game = serverStore().games.get(gameId);
        // 300 ms of real time with the main looper's clock held: no upload yet, because it waits
        // on that clock.
        idleFor(300);
        assertEquals("", game.video);
        // Moving the clock 2 s lets the delayed upload run.
        advance(2000);
        // The upload itself finishes off the main thread, so poll until the server has the video.
        idleUntil(() -> !game.video.isEmpty());
    }

    /** A game's control socket that cannot be reached: after its tries the sender reports the failure. */
    @Test
    public void anUnreachableControlSocketIsReported() throws IOException {
        // The host the game socket is pointed at, so the closed port lies on that same interface.
        String host = System.getProperty("cranemachine.game.host");
        int closedPort;
        // Binds an ephemeral port, records it and closes the socket, so nothing listens there when
        // the sender connects.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            closedPort = s.getLocalPort();
        }
        TcpCmdSender sender = new TcpCmdSender(host, closedPort);
        AtomicBoolean failed = new AtomicBoolean();
        // The init listener is what reports the failure here, once the sender has used its tries.
        sender.setInitListener(() -> failed.set(true));
        sender.connect();
        idleUntil(failed::get);
        // After the failure the sender is not connected.
        assertFalse(sender.isConnected());
    }

    /** Grabs less than 2 s apart send one grab: a second would come back "game over" (-1003) as a toast. */
    @Test
    public void aDoubleTappedGrabSendsOneGrab() {
        catchMode("never");
        newUser();
        GameActivity a = enter("101", null);
        start(a);
        View go = a.findViewById(R.id.btn_go);
        // The first grab is sent.
        go.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click debouncer's re-enable, queued first
        // Because the debouncer's re-enable has run, this click reaches the handler. The app's own
        // 2 s guard must drop it, or the server would answer "game over" with a toast.
        go.performClick();
        idleUntil(() -> dialog(CatchFailureDialog.class) != null);
        // No game_over_recover toast: only one grab reached the server.
        assertFalse(ShadowToast.showedToast(str(R.string.game_over_recover)));
        dialog(CatchFailureDialog.class).findViewById(R.id.btn_close).performClick();
        idle();
    }

    /** A catch, play again, a miss, play again: then the coins are gone (-1004). */
    @Test
    public void resultsOfferPlayAgainUntilTheCoinsRunOut() {
        // Every grab catches, so the first result is CatchSuccessDialog.
        catchMode("always");
        LoginBean me = newUser();
        GameActivity a = enter("101", null);
        start(a);
        CatchSuccessDialog win = grab(a, CatchSuccessDialog.class);
        // The prize name of room 101, as the server gives it.
        assertEquals(str(R.string.zhuazhong_x_w, "粉红兔公仔"), text(win, R.id.tv_result));
        // The dialog shows the player's two_number as their code.
        assertEquals(me.data.two_number, text(win, R.id.tv_my_code));
        idleUntil(() -> text(a, R.id.tv_balance).equals(str(R.string.x_coin, 10L)));

        // Switched before play again, so the second game misses.
        catchMode("never");
        win.findViewById(R.id.btn_play_again).performClick();
        idle();
        // Play again closes the win dialog before the new start asks for capture.
        assertFalse(win.isShowing());
        refuseCapture(a);
        idleUntil(() -> shown(a, R.id.layout_playing));
        CatchFailureDialog miss = grab(a, CatchFailureDialog.class);
        assertEquals(str(R.string.play_yiju_again_x, 4), text(miss, R.id.btn_play_again));

        // The third start has no coins left: the server answers -1004 and DialogCommon appears
        // instead of play.
        miss.findViewById(R.id.btn_play_again).performClick();
        idle();
        refuseCapture(a);
        idleUntil(() -> dialog(DialogCommon.class) != null);
        DialogCommon poor = dialog(DialogCommon.class);
        assertEquals("娃娃币不够啊，亲!", text(poor, R.id.tv_dialog_title));
        assertEquals("您的娃娃币不足，本局需要10娃娃币", text(poor, R.id.tv_dialog_content));
        assertEquals("找好友代付", text(poor, R.id.btn_dialog_cancel));
        assertTrue(shown(a, R.id.layout_waiting));
        // The cancel button, "ask a friend to pay", leads to sharing, which shareToFirstPlatform
        // completes.
        poor.findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        shareToFirstPlatform();

        // Tried once more; this time the dialog's confirm opens MyCoinsActivity.
        click(a, R.id.btn_start_game);
        refuseCapture(a);
        idleUntil(() -> dialog(DialogCommon.class) != null);
        dialog(DialogCommon.class).findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
        assertEquals(MyCoinsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Another player's start (type 2) and end (type 10) while watching: shown, no dialog, start button follows the room. */
    @Test
    public void anotherPlayersGameDisablesTheStartButtonUntilTheRoomIsFree() {
        // The other user is made first, so the second newUser leaves this test logged in as the
        // watcher and the Peer acts as the other player.
        LoginBean other = newUser();
        newUser();
        Peer peer = peer(other);
        GameActivity a = enter("101", null);
        View start = a.findViewById(R.id.btn_start_game);
        assertTrue(start.isEnabled());
        JsonObject game = peer.game("room_game_start", "101");
        try {
            String gameId = game.getAsJsonObject("data").get("id").getAsString();
            // The room learns of the other game only through this IM player text, with the game id
            // the server returned.
            peer.say("101", TextMsg.newPlayerText(other.data.id, gameId, other.data.user_nicename, other.data.avatar));
            idleUntil(() -> shown(a, R.id.layout_player_info) && !start.isEnabled());
            assertEquals(other.data.user_nicename, text(a, R.id.tv_nickname));

            // The other player's grab ends their game: the player info hides and no result dialog
            // shows, since the result is not the watcher's.
            peer.game("room_game_cmd", "101", "cmd", "grab");
            idleUntil(() -> !shown(a, R.id.layout_player_info));
            assertNull(dialog(CatchSuccessDialog.class));
            assertNull(dialog(CatchFailureDialog.class));
            // Start is enabled again only once the room's game is cancelled.
            peer.game("room_game_cancel", "101");
            idleUntil(start::isEnabled);
        } finally {
            // Run even after a failed assert: the server is shared by all tests, so room 101 must
            // not be left busy.
            peer.game("room_game_cmd", "101", "cmd", "grab");
            peer.game("room_game_cancel", "101");
        }
    }

    /** While I play, a game-over (type 10) of another user is ignored; mine ends my game. */
    @Test
    public void anotherUsersResultIsIgnoredWhileIPlay() {
        catchMode("never");
        LoginBean other = newUser();
        newUser();
        Peer peer = peer(other);
        GameActivity a = enter("102", null);
        start(a);
        // A hand-made game-over of type 10 from the other user, with a made-up game id, sent while
        // this screen plays.
        TextMsg over = new TextMsg();
        over.type = 10;
        over.user_id = other.data.id;
        over.name = other.data.user_nicename;
        over.success = "0";
        over.room_id = "102";
        over.game_id = "1";
        peer.say("102", over);
        // A chat line sent after the game-over; the wait for its row to show gives the game-over
        // time to arrive too.
        peer.say("102", TextMsg.newChatText(other.data.id, other.data.user_nicename, "看我的"));
        RecyclerView chat = (RecyclerView) a.findViewById(R.id.rv_message);
        idleUntil(() -> chat.getAdapter().getItemCount() == 1);
        // The other user's game-over leaves this game playing and shows no dialog.
        assertTrue(shown(a, R.id.layout_playing));
        assertNull(dialog(CatchFailureDialog.class));
        // This player's own grab still ends the game with its result.
        grab(a, CatchFailureDialog.class).findViewById(R.id.btn_close).performClick();
        idle();
        assertTrue(shown(a, R.id.layout_waiting));
    }

    /** Leaving while playing asks first; confirming grabs for the player and closes the room. */
    @Test
    public void leavingWhilePlayingAsksAndGrabs() {
        newUser();
        GameActivity a = enter("102", null);
        start(a);
        // Back while playing does not leave; it opens an AlertDialog with leave_but_gaming.
        a.onBackPressed();
        idle();
        AlertDialog leave = dialog(AlertDialog.class);
        assertEquals(str(R.string.leave_but_gaming), text(leave, android.R.id.message));
        // The negative button keeps the game and the screen.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        assertTrue(shown(a, R.id.layout_playing));
        click(a, R.id.btn_back);
        // btn_back asks the same question; the positive button finishes the screen.
        dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Polls until the server has ended the room's game, so no game is left behind.
        idleUntil(() -> await(GameProto.get().rx_room_info("102")).data.now_game == null);
    }

    /** A booked turn (type 11) shows the 5 s dialog; "start now" starts the game. */
    @Test
    public void yourTurnDialogStartsTheGame() {
        catchMode("never");
        newUser();
        GameActivity a = enter("102", null);
        // Books the next turn through the app's protocol; the turn's type 11 message brings up
        // CountDownDialog.
        GamePlayTest.<BaseBean>awaitPost(cb -> GameProto.get().roomwait_edit("102", cb));
        idleUntil(() -> dialog(CountDownDialog.class) != null);
        CountDownDialog turn = dialog(CountDownDialog.class);
        // At most 5, as some time may pass before the read.
        assertTrue(Integer.parseInt(text(turn, R.id.tv_count_down)) <= 5);
        // Start now leads to the capture consent, then play.
        turn.findViewById(R.id.btn_start_now).performClick();
        idle();
        refuseCapture(a);
        idleUntil(() -> shown(a, R.id.layout_playing));
        grab(a, CatchFailureDialog.class).findViewById(R.id.btn_close).performClick();
        idle();
    }

    /** Prize detail, the catch shared from the result, its uploaded video replayed and shared from recent catches. */
    @Test
    public void recentCatchesReplayAndShareTheVideo() throws IOException {
        catchMode("always");
        LoginBean me = newUser();
        GameActivity a = enter("102", null);
        // Page 0 of the pager is the prize detail: price 10 and two rows for room 102.
        View pager = a.findViewById(R.id.view_pager);
        assertEquals("10", text(pager, R.id.tv_price));
        assertEquals(2, ((RecyclerView) pager.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        start(a);
        // The share from the win dialog, finished by shareToFirstPlatform.
        grab(a, CatchSuccessDialog.class).findViewById(R.id.btn_share).performClick();
        idle();
        shareToFirstPlatform();

        // The room's newest history row is this catch; its id is the game id the video is uploaded
        // under.
        RoomHistoryBean.DataBean catchRow = await(GameProto.get().rxRoomHistory("102")).data.get(0);
        assertEquals(me.data.id, catchRow.user_id);
        // Gives the catch a video on the server, so its row can offer replay.
        uploadFakeVideo("102", catchRow.id);
        String url = "http://video.crane.example/game/" + catchRow.id + ".mp4";

        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
        // Page 1 lists the recent catches. Waits until the first row exists and shows its play
        // icon.
        idleUntil(() -> row(a, R.id.rv_caught, 0) != null && row(a, R.id.rv_caught, 0).itemView.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        row(a, R.id.rv_caught, 0).itemView.findViewById(R.id.iv_play).performClick();
        // The play icon starts PlayVodActivity, and this intent is then launched as is.
        Intent play = nextStarted(a);
        assertEquals(PlayVodActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video address built from the catch's id and is started.
        VideoView player = (VideoView) launch(PlayVodActivity.class, play).findViewById(R.id.video_view);
        assertEquals(url, shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // The same row's share icon opens the share, which shareToFirstPlatform completes.
        row(a, R.id.rv_caught, 0).itemView.findViewById(R.id.iv_share).performClick();
        shareToFirstPlatform();
    }
}
