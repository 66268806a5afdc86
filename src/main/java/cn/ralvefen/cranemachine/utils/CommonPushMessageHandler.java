/*
 * Turns a push message into an Intent and launches it. handleCommonEvent takes the type, room id
 * and URL from the message and hands them to createIntent, which can also be called directly when
 * a push arrives. createIntent picks the target by message type: CommonWebActivity, the external
 * browser, InvitationCodeActivity, MyCoinsActivity, MyChildActivity or GameActivity. Any other
 * type falls back to the app's own launcher entry. The user token is added to the URL only when
 * its host is in OWN_HOSTS.
 */
package cn.ralvefen.cranemachine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.base.activity.CommonWebActivity;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.home.bean.PushMessage;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 推送消息的公共跳转处理.
 * 推送消息到达时可以直接使用 {@link #createIntent(Context, int, String, String)} 创建推送要启动的页面
 */
public class CommonPushMessageHandler {

    /** The app's own hosts, which already receive the token; a page elsewhere gets none. */
    private static final List<String> OWN_HOSTS =
            Arrays.asList("api.crane.example", "api.cranemachine.example", "server.clawroom.example");

    /**
     * 遇到公共的跳转事件 触发一下跳转事件
     *
     * @return true：跳转成功；false：消息为空 或者 跳转失败
     */
    public static boolean handleCommonEvent(Activity activity, PushMessage pushMessage) {
        return handleCommonEvent(activity, pushMessage, true);
    }


    /**
     * 遇到公共的跳转事件 触发一下跳转事件
     *
     * @param pushMessage      推送消息
     * @param continueIfFailed 暂未使用
     * @return true：跳转成功；false：消息为空 或者 跳转失败
     */
    public static boolean handleCommonEvent(Activity activity, PushMessage pushMessage, boolean continueIfFailed) {
        // A null message is reported as failure without touching the activity.
        if (pushMessage == null) {
            return false;
        }

        boolean handleSuccess = false;

        Intent intent;

        // A message without a data payload still launches, but with no room id or URL, so the
        // web-view and browser types get a null intent.
        if (pushMessage.data == null) {
            intent = createIntent(activity, pushMessage.messageType, null, null);

        } else {
            String url = pushMessage.data.url;
            intent = createIntent(activity, pushMessage.messageType, pushMessage.data.targetId, url);
        }

        // Any exception thrown by startActivity is caught and reported as false instead of
        // crashing the caller.
        try {
            activity.startActivity(intent);
            handleSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handleSuccess) {
            return true;
        }

        return false;
    }

    /**
     * 准备{@link Intent} 处理跳转事件
     *
     * @param jumpType         跳转类型
     * @param roomId           房间id
     * @param url              网页地址，jumpType 不是 网页 时 可以传null；只有本应用的主机才带上 token
     * @return 要启动的 Intent，无法跳转时为 null
     */

    public static Intent createIntent(Context context, int jumpType, String roomId, String url) {
        // Uri.getHost returns null for a URL without a host, and the list never contains null, so
        // such a URL passes through unchanged. A page on an unlisted host likewise gets no token.
        if (url != null && OWN_HOSTS.contains(Uri.parse(url).getHost())) {
            url = HttpProtocol.getCommonPageUrl(url, new HashMap<String, String>() {
                {
                    put("token", UserHelper.get().getToken());
                }
            });

        }
        // Default target: the app's launcher activity, with flags that start it in a new task or
        // bring the existing task forward. It is used when jumpType matches none of the cases
        // below.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName()).getComponent());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The web-view and browser types need a URL. Without one the method returns null rather
        // than the launcher default.
        if (jumpType == PushMessage.MessageType_webview) {
            if (url != null) {
                i = new Intent(context, CommonWebActivity.class);
                i.putExtra("WEBURL_WEBACTIVITY_EXTRA", url);

            } else {
                i = null;
            }

        } else if (jumpType == PushMessage.MessageType_brownser) {
            if (url != null) {
                i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                i.setDataAndType(content_url, "text/html");
                i.addCategory(Intent.CATEGORY_BROWSABLE);
            } else {
                i = null;
            }

        } else if (jumpType == PushMessage.MessageType_invite) {
            i = new Intent(context, InvitationCodeActivity.class);

        } else if (jumpType == PushMessage.MessageType_recharge) {
            i = new Intent(context, MyCoinsActivity.class);

        } else if (jumpType == PushMessage.MessageType_mywwa) {
            i = new Intent(context, MyChildActivity.class);

        } else if (jumpType == PushMessage.MessageType_room) {
            // Only the id is filled in, so the game screen gets a RoomInfo with every other field
            // left at its default.
            RoomInfoBean.RoomInfo roomInfo = new RoomInfoBean.RoomInfo();
            roomInfo.id = roomId;
            i = GameActivity.newIntent(context, roomInfo, null);

        }

        return i;
    }
}
