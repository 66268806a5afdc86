/*
 * Lets a WebView's JavaScript drive the hosting activity: commonOperate parses a JSON string into
 * a PushMessage, then either finishes the activity or passes the message to
 * CommonPushMessageHandler. The activity is held only weakly, so the bridge does not keep a
 * destroyed page alive.
 */
package cn.ralvefen.cranemachine.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.ralvefen.cranemachine.home.bean.PushMessage;
import cn.ralvefen.cranemachine.utils.CommonPushMessageHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;

public class AliulianAndroidJSInterface {

    private WeakReference<Activity> activityWeakReference;

    public AliulianAndroidJSInterface(Activity ac) {
        activityWeakReference = new WeakReference<Activity>(ac);
    }

    @JavascriptInterface
    public void commonOperate(String jsonStr) {
        // Null once the activity has been garbage-collected, and the call is then ignored.
        final Activity activity = activityWeakReference.get();
        if (activity != null && !StringUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = new GsonBuilder().create();
                PushMessage pushMessage = gson.fromJson(jsonStr, PushMessage.class);
                if (pushMessage != null) {
                    // 20: 关闭当前页面
                    if (pushMessage.messageType == PushMessage.MessageType_ClosePage) {
                        activity.finish();
                    } else {
                        CommonPushMessageHandler.handleCommonEvent(activity, pushMessage);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON and handler failures are only logged, so nothing is thrown back
                // to the JavaScript caller.
                e.printStackTrace();
            }
        }
    }

}
