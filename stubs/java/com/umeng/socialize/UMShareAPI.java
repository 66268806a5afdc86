// Stand-in for UMShareAPI of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in through a platform without reaching it: the identity is made from the platform and this
 * device (the same on every call), never a real account.
 * <ul>
 * <li>{@code get(Context)}: one instance per process.</li>
 * <li>{@code doOauthVerify(activity, platform, listener)}: onStart, then on the main thread
 *     onComplete(platform, ACTION_AUTHORIZE, {uid, openid, unionid, access_token}).</li>
 * <li>{@code getPlatformInfo(activity, platform, listener)}: onStart, then on the main thread
 *     onComplete(platform, ACTION_GET_PROFILE, the same keys plus profile_image_url (""),
 *     screen_name and gender ("男")).</li>
 * <li>{@code onActivityResult(...)}: nothing comes back from a platform here.</li>
 * </ul>
 */
public class UMShareAPI {

    private static final String PREFS = "stubs_umeng_share";
    private static final String KEY_DEVICE = "device";
    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context);
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, identity(platform, false), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, identity(platform, true), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) listener.onError(null, action, new IllegalArgumentException("no platform"));
                else listener.onComplete(platform, action, data);
            }
        });
    }

    private Map<String, String> identity(SHARE_MEDIA platform, boolean profile) {
        Map<String, String> data = new HashMap<>();
        if (platform == null) return data;
        String id = hash("auth:" + platform.name() + ":" + mContext.getPackageName() + ":" + deviceId());
        data.put("uid", id.substring(0, 28));
        data.put("openid", id.substring(0, 28));
        data.put("unionid", id.substring(4, 32));
        data.put("access_token", id.substring(32));
        if (profile) {
            data.put("profile_image_url", "");
            data.put("screen_name", platform.getShowWord() + "用户" + id.substring(0, 4));
            data.put("gender", "男");
        }
        return data;
    }

    private String deviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) return id;
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE, id).apply();
        }
        return id;
    }

    /** 64 hex characters. */
    private static String hash(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
