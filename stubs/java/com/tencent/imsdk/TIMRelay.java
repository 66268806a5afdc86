// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IM 中转的客户端：表单 POST 到 http://im.crane.example/<path>，应答 {"code":0,...}。
 * 登录后一个后台线程每 300 毫秒 /poll 一次，把收到的消息在主线程交给 TIMManager 的监听者。
 */
final class TIMRelay {
    static final String BASE_URL = "http://im.crane.example";
    static final int ERR_NETWORK = 6012;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAM = 6017;

    private static final String TAG = "TIMRelay";
    private static final long POLL_INTERVAL_MS = 300;
    private static final long POLL_ERROR_INTERVAL_MS = 1000;

    interface Result {
        void onSuccess(JsonObject json);

        void onError(int code, String desc);
    }

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TIMRelay");
            t.setDaemon(true);
            return t;
        }
    });

    /** 每次开始/停止收取都加一，旧的收取线程看到后退出 */
    private static volatile int sPollGeneration;

    private TIMRelay() {
    }

    /** 异步请求，结果在主线程回调；keyValues 为 键,值,键,值… */
    static void call(final String path, final Result result, final String... keyValues) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject json;
                try {
                    json = post(path, keyValues);
                } catch (IOException e) {
                    Log.e(TAG, path + " failed", e);
                    postResultError(result, ERR_NETWORK, "network error: " + e.getMessage());
                    return;
                }
                final int code = json.has("code") ? (int) num(json, "code") : -1;
                if (code == 0) {
                    final JsonObject ok = json;
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            result.onSuccess(ok);
                        }
                    });
                } else {
                    String msg = str(json, "msg");
                    postResultError(result, code, msg.length() > 0 ? msg : "error " + code);
                }
            }
        });
    }

    static Result forCallBack(final TIMCallBack callback) {
        return new Result() {
            @Override
            public void onSuccess(JsonObject json) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
    }

    static void postSuccess(final TIMCallBack callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    static void postError(final TIMCallBack callback, final int code, final String desc) {
        postResultError(forCallBack(callback), code, desc);
    }

    static void postError(final TIMValueCallBack<?> callback, final int code, final String desc) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    private static void postResultError(final Result result, final int code, final String desc) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                result.onError(code, desc);
            }
        });
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** 开始为 identifier 收取消息（替换之前的收取） */
    static synchronized void startPoll(final String identifier) {
        // New messages come only from this loop, which asks the relay every 300 ms (or 1 s after a
        // failed or non-zero answer) in this stub, unlike the SDK, where the server pushes them.
        final int generation = ++sPollGeneration;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (generation == sPollGeneration) {
                    long interval = POLL_INTERVAL_MS;
                    try {
                        JsonObject json = post("/poll", "identifier", identifier);
                        if (num(json, "code") == 0 && json.has("messages") && json.get("messages").isJsonArray()) {
                            deliver(generation, parseMessages(json.getAsJsonArray("messages")));
                        } else {
                            interval = POLL_ERROR_INTERVAL_MS;
                        }
                    } catch (IOException | RuntimeException e) {
                        Log.w(TAG, "poll failed: " + e);
                        interval = POLL_ERROR_INTERVAL_MS;
                    }
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "TIMRelay-poll");
        thread.setDaemon(true);
        thread.start();
    }

    static synchronized void stopPoll() {
        sPollGeneration++;
    }

    private static void deliver(final int generation, final List<TIMMessage> msgs) {
        if (msgs.isEmpty()) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (generation == sPollGeneration) {
                    TIMManager.getInstance().dispatch(msgs);
                }
            }
        });
    }

    private static List<TIMMessage> parseMessages(JsonArray array) {
        List<TIMMessage> msgs = new ArrayList<>();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject m = element.getAsJsonObject();
            // Each received message is rebuilt as a single text element, typed Group only for the
            // exact string "Group" and C2C for anything else, so other element kinds that the SDK
            // would deliver never appear here.
            TIMConversationType type = "Group".equals(str(m, "type")) ? TIMConversationType.Group : TIMConversationType.C2C;
            TIMTextElem elem = new TIMTextElem();
            elem.setText(str(m, "text"));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            msg.setDelivered(str(m, "msgId"), str(m, "sender"), new TIMConversation(type, str(m, "peer")));
            msgs.add(msg);
        }
        return msgs;
    }

    private static JsonObject post(String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.add(keyValues[i], keyValues[i + 1]);
            }
        }
        Request request = new Request.Builder().url(BASE_URL + path).post(form.build()).build();
        try (Response response = sClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            try {
                JsonElement element = new JsonParser().parse(text);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // 落到下面
            }
            throw new IOException("bad answer " + response.code() + " from " + path + ": " + text);
        }
    }

    static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : Long.parseLong(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
