// Stand-in for PushAgent of the Umeng push SDK (com.umeng.message, not served here).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Push registration without a push service: no message ever arrives.
 * <ul>
 * <li>{@code getInstance(Context)}: one agent per process.</li>
 * <li>{@code onAppStart()}: nothing to do here.</li>
 * <li>{@code register(IUmengRegisterCallback)}: hands back, on the main thread, a device token
 *     made from this device and app (the same on every call); from then on
 *     {@code getRegistrationId()} returns it ("" before).</li>
 * <li>{@code setAlias(alias, type, callback)} reports success on the main thread (no messages are
 *     pushed, so the alias is not kept).</li>
 * </ul>
 */
public class PushAgent {

    private static final String PREFS = "stubs_umeng_push";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_DEVICE = "device";
    private static PushAgent sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        mPrefs.edit().putBoolean(KEY_REGISTERED, true).apply();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
    }

    public String getRegistrationId() {
        return mPrefs.getBoolean(KEY_REGISTERED, false) ? deviceToken() : "";
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        report(callback, "Alias set");
    }

    private void report(final UTrack.ICallBack callback, final String message) {
        if (callback == null) return;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, message);
            }
        });
    }

    /** 44 hex characters from this device's id and the app's package. */
    private String deviceToken() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = mPrefs.getString(KEY_DEVICE, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                mPrefs.edit().putString(KEY_DEVICE, id).apply();
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(("push:" + mContext.getPackageName() + ":" + id).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b & 0xff));
            return sb.substring(0, 44);
        } catch (Exception e) {
            return id;
        }
    }
}
