package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.NewHomeItemEntity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import static org.robolectric.Shadows.shadowOf;

/** The room screen driven as a user would: enter, start (refusing screen capture), grab. */
abstract class GameRoomCase extends AppTestCase {

    private final List<Peer> mPeers = new ArrayList<>();
    private String mCatchMode;

    /** Ends a game this user may have left running (a failed test), so the next test finds the room free. */
    @After
    public void endGamesLeaveRoomsAndRestore() {
        for (String room : new String[]{"101", "102"}) {
            AtomicBoolean answered = new AtomicBoolean();
            GameProto.get().room_game_cmd(room, Cmd.GRAB, 1, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    answered.set(true);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    answered.set(true);
                }
            });
            idleUntil(answered::get);
        }
        for (Peer peer : mPeers) peer.quit();
        if (mCatchMode != null) System.clearProperty("cranemachine.stub.catch");
    }

    /** The stand-in server's catch result for this test: always or never. */
    void catchMode(String mode) {
        mCatchMode = mode;
        System.setProperty("cranemachine.stub.catch", mode);
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Runs the main looper's due tasks one at a time until the condition holds (it may hold only between two). */
    static void stepUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            while (!main.isIdle()) {
                main.runOneTask();
                if (condition.call()) return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    /** The showing dialog of the given type, or null. */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    /** Picks the first platform of the share sheet and waits for the share stand-in's answer. */
    static void shareToFirstPlatform() {
        Dialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.layout_share_platforms) != null) sheet = d;
        }
        ((ViewGroup) sheet.findViewById(R.id.layout_share_platforms)).getChildAt(0).performClick();
        awaitLatestToast(str(R.string.share_success));
    }

    /** A list's row views after a layout pass. */
    static RecyclerView.ViewHolder row(Activity a, int listId, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        advance(50);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The room as the logged-in user sees it, once it is free for them (a last game's turn may be held). */
    static RoomInfoBean.RoomInfo freeRoom(String roomId) {
        final RoomInfoBean.RoomInfo[] info = new RoomInfoBean.RoomInfo[1];
        idleUntil(() -> (info[0] = await(GameProto.get().rx_room_info(roomId)).data).my_wait_rownum == 1);
        return info[0];
    }

    static boolean inAudience(String roomId, String userId) {
        AudienceListBean list = awaitPost(cb -> CommonProto.get().game_audience(roomId, cb));
        for (AudienceListBean.DataBean u : list.data) if (u.user_id.equals(userId)) return true;
        return false;
    }

    /** Opens the room (with its prize's machine list when given) and waits until it has joined the room's group. */
    GameActivity enter(String roomId, NewHomeItemEntity.WawaItemEntity wawa) {
        GameActivity a = launch(GameActivity.class,
                GameActivity.newIntent(RuntimeEnvironment.getApplication(), freeRoom(roomId), wawa, false));
        idleUntil(() -> inAudience(roomId, UserHelper.get().getId()));
        return a;
    }

    /** Answers the screen-capture consent screen the app opened with "refuse". */
    static void refuseCapture(GameActivity a) {
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    /** Taps start, refuses capture and waits for the playing panel. */
    static void start(GameActivity a) {
        click(a, R.id.btn_start_game);
        refuseCapture(a);
        idleUntil(() -> shown(a, R.id.layout_playing));
    }

    /** Taps grab and waits for this user's result dialog. */
    static <T extends Dialog> T grab(GameActivity a, Class<T> result) {
        click(a, R.id.btn_go);
        idleUntil(() -> dialog(result) != null);
        return dialog(result);
    }

    /** Another user of the room, talking to the stand-in server's IM relay and game API directly. */
    Peer peer(LoginBean login) {
        Peer peer = new Peer(login.data);
        mPeers.add(peer);
        return peer;
    }

    static final class Peer {
        final LoginBean.DataBean user;
        final List<TextMsg> heard = new ArrayList<>();

        Peer(LoginBean.DataBean user) {
            this.user = user;
            im("/login", "userSig", user.tim_pwd);
        }

        JsonObject im(String path, String... kv) {
            String[] all = new String[kv.length + 2];
            all[0] = "identifier";
            all[1] = user.tim_uid;
            System.arraycopy(kv, 0, all, 2, kv.length);
            return post("http://im.crane.example" + path, all);
        }

        void join(String roomId) {
            im("/join", "group", roomId);
        }

        void quit() {
            im("/logout");
        }

        /** Sends a room message as the app does (zipped TextMsg). */
        void say(String roomId, TextMsg msg) {
            im("/send", "type", "Group", "peer", roomId, "text", imTextOf(msg));
        }

        /** Waits until a message of the type from the user has reached this peer. */
        TextMsg awaitHeard(int type, String userId) {
            final TextMsg[] found = new TextMsg[1];
            idleUntil(() -> {
                for (JsonElement m : im("/poll").getAsJsonArray("messages")) {
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(m.getAsJsonObject().get("text").getAsString());
                    TextMsg msg = MessageFactory.unzipText(elem);
                    if (msg != null) heard.add(msg);
                }
                for (TextMsg msg : heard) if (msg.type == type && userId.equals(msg.user_id)) found[0] = msg;
                return found[0] != null;
            });
            return found[0];
        }

        /** A call of the room API with this user's token. */
        JsonObject game(String apiName, String roomId, String... kv) {
            String[] all = new String[kv.length + 6];
            String[] head = {"api_name", apiName, "room_id", roomId, "token", user.token};
            System.arraycopy(head, 0, all, 0, 6);
            System.arraycopy(kv, 0, all, 6, kv.length);
            return post("http://server.clawroom.example/api/room/api", all);
        }
    }

    /** A form POST to the stand-in server, its JSON answer parsed. */
    static JsonObject post(String url, String... kv) {
        return new Gson().fromJson(postForm(url, kv), JsonObject.class);
    }
}
