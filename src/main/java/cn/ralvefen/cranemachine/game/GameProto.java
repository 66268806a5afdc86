/*
 * Builds form-parameter POST requests for the claw-machine room, prize and user endpoints and
 * sends them through the inherited post (result to a callback) or rxPost (result as an Observable)
 * helpers. Every request carries an api_name that selects the server operation and the current
 * user's token, read from UserHelper at call time. Several operations come in callback and Rx
 * pairs that send the same parameters, except the game-command pair, where only the callback form
 * sends cameraIdx. One lazily created instance is shared through get().
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.home.bean.SimpleBean;
import cn.ralvefen.cranemachine.home.bean.WawaDetailItemEntity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;

public class GameProto extends WrapHttpProtocol {

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private GameProto() {
    }

    /**
     * Holder idiom: the JVM initialises InstanceHolder on the first get() call, so sProtocol is
     * created lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {

        private static final GameProto sProtocol = new GameProto();
    }

    public static GameProto get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Sends room_info for roomId to the room endpoint and hands the response, parsed as
     * RoomInfoBean, or the failure to callback; rx_room_info sends the same parameters but returns
     * an Observable.
     */
    public void room_info(String roomId, HttpProtocol.Callback<RoomInfoBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_info");
        params.put("room_id", roomId);
        // The token is looked up on each call, so a token change in UserHelper takes effect on the
        // next request.
        params.put("token", UserHelper.get().getToken());

        post("http://server.clawroom.example/api/room/api", params, RoomInfoBean.class, callback);
    }

    public Observable<RoomInfoBean> rx_room_info(String roomId) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_info");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        return rxPost("http://server.clawroom.example/api/room/api", params, RoomInfoBean.class);
    }

    /**
     * 获取娃娃详情
     */
    public Observable<WawaDetailItemEntity> getWawaDetail(String wawaId) {
        // Unlike the room calls, this goes to the mywawa endpoint and passes the identifier under
        // "id" rather than "room_id".
        HttpParams params = new HttpParams();
        params.put("api_name", "get_wawa_room_detail");
        params.put("token", UserHelper.get().getToken());
        params.put("id", wawaId);

        return rxPost("http://server.clawroom.example/api/mywawa/api", params, WawaDetailItemEntity.class);
    }

    /**
     * Callback form of room_history; rxRoomHistory below sends the same three parameters and
     * parses the same RoomHistoryBean.
     */
    public void room_history(String roomId, HttpProtocol.Callback<RoomHistoryBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_history");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("http://server.clawroom.example/api/room/api", params, RoomHistoryBean.class, callback);
    }

    public Observable<RoomHistoryBean> rxRoomHistory(String roomId) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_history");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        return rxPost("http://server.clawroom.example/api/room/api", params, RoomHistoryBean.class);
    }

    /**
     * Only a callback form exists, and the response is read as a plain BaseBean.
     */
    public void roomwait_edit(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "roomwait_edit");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("http://server.clawroom.example/api/room/api", params, BaseBean.class, callback);
    }

    /**
     * Callback form of room_game_start, with the response parsed as StartGameBean;
     * rx_room_game_start sends identical parameters.
     */
    public void room_game_start(String roomId, HttpProtocol.Callback<StartGameBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_start");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("http://server.clawroom.example/api/room/api", params, StartGameBean.class, callback);
    }

    public Observable<StartGameBean> rx_room_game_start(String roomId) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_start");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        return rxPost("http://server.clawroom.example/api/room/api", params, StartGameBean.class);
    }

    /**
     * 使用奖励码
     */
    public Observable<SimpleBean> rx_yyb_code(String code) {
        // Sent to the user endpoint rather than the room endpoint, with api_name use_unique_code
        // and the code under reward_code; the response is parsed as SimpleBean.
        HttpParams params = new HttpParams();
        params.put("api_name", "use_unique_code");
        params.put("reward_code", code);
        params.put("token", UserHelper.get().getToken());

        return rxPost("http://server.clawroom.example/api/user/api", params, SimpleBean.class);
    }

    /**
     * The command goes on the wire as cmd.getCmd(), with cameraIdx as an extra field that tells
     * the server which camera view the player used.
     */
    public void room_game_cmd(String roomId, Cmd cmd, int cameraIdx, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("cmd", cmd.getCmd());
        params.put("cameraIdx", cameraIdx);

        post("http://server.clawroom.example/api/room/api", params, BaseBean.class, callback);
    }

    /**
     * Unlike room_game_cmd, this form sends no cameraIdx parameter, so the request only names the
     * room, token and command.
     */
    public Observable<BaseBean> rx_room_game_cmd(String roomId, Cmd cmd) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("cmd", cmd.getCmd());

        return rxPost("http://server.clawroom.example/api/room/api", params, BaseBean.class);
    }

    /**
     * 上传视频文件
     */
    public Observable<BaseBean> room_video_upload(String roomId, String gameId, File file) {
        // Logs the room id, game id and file path at error level before the upload starts.
        LogPlus.e("上传文件,room_id=" + roomId + "," +
                "game_id=" + gameId + "," +
                "file=" + file);
        HttpParams params = new HttpParams();
        params.put("api_name", "room_video_upload");
        params.put("room_id", roomId);
        params.put("game_id", gameId);
        params.put("token", UserHelper.get().getToken());
        // Putting a File into OkGo's HttpParams adds it as a file part instead of a text field, so
        // the video is uploaded alongside the other form fields.
        params.put("video", file);

        return rxPost("http://server.clawroom.example/api/room/api", params, BaseBean.class);
    }

    public void exit_room(String roomId) {
        HttpParams params = new HttpParams();
        params.put("api_name", "exit_room");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        // The anonymous callback ignores both outcomes, so exit_room gives its caller no signal of
        // success or failure.
        post("http://server.clawroom.example/api/room/api", params, BaseBean.class, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
            }

            @Override
            public void onFailed(int code, ErrorMsgException err) {
            }
        });
    }

    /**
     * Sends room_game_cancel for roomId and reports the BaseBean result or failure through
     * callback.
     */
    public void room_game_cancel(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_cancel");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());

        post("http://server.clawroom.example/api/room/api", params, BaseBean.class, callback);
    }
}
