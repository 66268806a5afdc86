/*
 * Sends form POST requests through one shared OkHttpClient and turns each JSON reply into either a
 * Gson bean or an ErrorMsgException. post enqueues the call and hands the result to a Callback on
 * the main thread. rxPost runs the call synchronously inside an Observable, on whichever thread
 * subscribes. Both routes build the request with buildRequest and go through parseResponse, which
 * reads the body and checks the code field. For code 700, parseResponse also posts onTokenError to
 * the main thread before raising the failure. getCommonPageUrl is a separate static helper that
 * appends query parameters to a page URL.
 */
package cn.ralvefen.commonlibrary.http.protocol;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求基类：所有接口都是表单 POST，返回 JSON（code、msg、data）。
 * code 为 0 或 2xx 表示成功；700 表示 token 无效或过期；其它都是错误。
 */
public class HttpProtocol {

    /** token 无效或过期 */
    public static final int CODE_TOKEN_ERROR = 700;

    /**
     * This content type is given to every uploaded file part, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Built lazily and shared by all instances; it is only read through the synchronized
     * getClient.
     */
    private static OkHttpClient sClient;
    /**
     * A single Gson is reused for every bean conversion in parseResponse.
     */
    private static final Gson sGson = new Gson();

    /**
     * Both methods are invoked on the main thread, and onFailed receives the same value as
     * e.getCode().
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed(int code, ErrorMsgException e);
    }

    public HttpProtocol() {
    }

    /**
     * 异步请求，回调都在主线程
     */
    public <T> void post(final String url, HttpParams params, final Class<T> beanClass, final Callback<T> callback) {
        Call call;
        // Building the request can throw a RuntimeException, for example when Request.Builder
        // cannot parse the URL. That case is reported as CODE_UNKNOWN through the callback, not
        // thrown to the caller.
        try {
            call = getClient().newCall(buildRequest(url, params));
        } catch (RuntimeException e) {
            LogPlus.e("请求创建失败 " + url, e);
            deliverFailure(new ErrorMsgException(ErrorMsgException.CODE_UNKNOWN, "请求地址错误", e), callback);
            return;
        }
        // enqueue runs on the client's daemon pool, so both methods below execute off the main
        // thread and must post back through mainHandler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPlus.e("请求失败 " + url, e);
                deliverFailure(new ErrorMsgException(ErrorMsgException.CODE_NET_ERROR, "网络连接失败，请稍后重试", e), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T bean;
                try {
                    // Parsing stays on the OkHttp thread, and only the finished bean is posted to
                    // the UI thread.
                    bean = parseResponse(url, response, beanClass);
                } catch (ErrorMsgException e) {
                    deliverFailure(e, callback);
                    return;
                }
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * 冷的 Observable：订阅时在订阅线程上同步请求，发出一个结果后完成；失败时 onError(ErrorMsgException)
     */
    public <T> Observable<T> rxPost(final String url, final HttpParams params, final Class<T> beanClass) {
        // Nothing is sent until subscription, and each subscription issues a fresh request.
        // Subscribing on the main thread would run the network call there.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T bean;
                try {
                    bean = execute(url, params, beanClass);
                } catch (ErrorMsgException e) {
                    // tryOnError drops the error, instead of passing it to the global RxJava
                    // handler, when the subscriber has already disposed.
                    emitter.tryOnError(e);
                    return;
                }
                // Skips emission if the subscriber disposed during the blocking request.
                if (!emitter.isDisposed()) {
                    emitter.onNext(bean);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * token 失效时调用（主线程），子类处理重新登录
     */
    protected void onTokenError(ErrorMsgException e) {
    }

    /**
     * 把参数拼到网页地址后面
     */
    public static String getCommonPageUrl(String url, Map<String, String> params) {
        // A null url, or null or empty params, returns url unchanged.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A '?' anywhere in url is taken to mean a query already exists, so later pairs are joined
        // with '&'.
        boolean hasQuery = url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, where a space becomes '+'. Pairs with a
            // null key or value were skipped above, and the rest follow the map's iteration order.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the encoding is unavailable, the raw text is used unencoded.
            return s;
        }
    }

    /**
     * This is the blocking counterpart of post, used by rxPost. An IOException from execute means
     * no usable response arrived (CODE_NET_ERROR). A RuntimeException from building the request
     * becomes CODE_UNKNOWN.
     */
    private <T> T execute(String url, HttpParams params, Class<T> beanClass) throws ErrorMsgException {
        Response response;
        try {
            response = getClient().newCall(buildRequest(url, params)).execute();
        } catch (IOException e) {
            LogPlus.e("请求失败 " + url, e);
            throw new ErrorMsgException(ErrorMsgException.CODE_NET_ERROR, "网络连接失败，请稍后重试", e);
        } catch (RuntimeException e) {
            LogPlus.e("请求失败 " + url, e);
            throw new ErrorMsgException(ErrorMsgException.CODE_UNKNOWN, "请求地址错误", e);
        }
        // parseResponse closes the response, so the caller needs no cleanup.
        return parseResponse(url, response, beanClass);
    }

    /**
     * Converts a finished HTTP response into a bean or throws ErrorMsgException. The business code
     * in the JSON decides success, not the HTTP status.
     */
    private <T> T parseResponse(String url, Response response, Class<T> beanClass) throws ErrorMsgException {
        String body;
        try {
            ResponseBody responseBody = response.body();
            // A missing body becomes an empty string, which is not a JSON object and so reaches
            // the parse-failure branch below.
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            throw new ErrorMsgException(ErrorMsgException.CODE_NET_ERROR, "网络连接失败，请稍后重试", e);
        } finally {
            // The response is closed in finally, so the connection is released even when reading
            // fails. The status code read below is still available afterwards.
            response.close();
        }

        JsonObject json;
        try {
            JsonElement element = new JsonParser().parse(body);
            if (!element.isJsonObject()) {
                // Arrays and primitives are pushed into the same catch as malformed JSON.
                throw new IllegalStateException("not a json object");
            }
            json = element.getAsJsonObject();
        } catch (RuntimeException e) {
            LogPlus.e("返回数据错误 " + url + " http=" + response.code() + " body=" + body);
            // Example: an HTML error page with HTTP 502 yields code 502 and the busy message. A
            // 200 reply with bad JSON yields CODE_PARSE_ERROR.
            if (!response.isSuccessful()) {
                throw new ErrorMsgException(response.code(), "服务器繁忙，请稍后重试", e);
            }
            throw new ErrorMsgException(ErrorMsgException.CODE_PARSE_ERROR, "数据解析失败", e);
        }

        // A missing or unreadable code becomes CODE_PARSE_ERROR (-2). That value is not a success
        // code, so such replies end in the error branch below.
        int code = readInt(json.get("code"), ErrorMsgException.CODE_PARSE_ERROR);
        // Example: 0, 200 and 299 succeed; 300, 700 and -2 fall through to the error path.
        if (code == 0 || (code >= 200 && code < 300)) {
            try {
                // The whole top-level object is mapped onto beanClass, so the bean sees code, msg
                // and data as fields.
                return sGson.fromJson(json, beanClass);
            } catch (RuntimeException e) {
                LogPlus.e("数据解析失败 " + url + " body=" + body, e);
                throw new ErrorMsgException(ErrorMsgException.CODE_PARSE_ERROR, "数据解析失败", e);
            }
        }

        String msg = readString(json.get("msg"));
        if (msg == null || msg.length() == 0) {
            // Example: code 500 with an empty msg gives the message "请求失败(500)".
            msg = "请求失败(" + code + ")";
        }
        ErrorMsgException e = new ErrorMsgException(code, msg);
        // This is null when the reply has no agent_url or it is JSON null.
        e.agent_url = readString(json.get("agent_url"));
        LogPlus.w("接口错误 " + url + " code=" + code + " msg=" + msg);
        if (code == CODE_TOKEN_ERROR) {
            // Both posts go to the main looper, and this one is queued first, so for post()
            // onTokenError runs before onFailed. The exception is still thrown to the caller
            // afterwards.
            postTokenError(e);
        }
        throw e;
    }

    /**
     * Posts the failure to the main thread; a null callback silently drops it.
     */
    private <T> void deliverFailure(final ErrorMsgException e, final Callback<T> callback) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(e.getCode(), e);
                }
            }
        });
    }

    private void postTokenError(final ErrorMsgException e) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                onTokenError(e);
            }
        });
    }

    /**
     * When params holds files, the body is multipart: text fields first, then file parts named
     * after each file. Otherwise it is a URL-encoded form, empty when params is null. Each value
     * in a key's list becomes its own field, so a key with two values is sent twice.
     */
    private static Request buildRequest(String url, HttpParams params) {
        RequestBody body;
        if (params != null && params.hasFile()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    for (String value : entry.getValue()) {
                        builder.add(entry.getKey(), value);
                    }
                }
            }
            body = builder.build();
        }
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, which both
        // callers map to CODE_UNKNOWN.
        return new Request.Builder().url(url).post(body).build();
    }

    private static Handler mainHandler() {
        // Runnables posted through any Handler on the main Looper run on the UI thread in posting
        // order.
        return new Handler(Looper.getMainLooper());
    }

    private static synchronized OkHttpClient getClient() {
        // The first call builds the client and later calls reuse it. The pool has core size 0 and
        // a SynchronousQueue, so a call with no idle thread gets a new thread, and idle threads
        // end after 60 seconds.
        if (sClient == null) {
            // 请求线程设为守护线程，不拖住进程退出
            ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "HttpProtocol");
                            t.setDaemon(true);
                            return t;
                        }
                    });
            // Connecting may take 15 s, and the read and write timeouts are 30 s and 60 s, the
            // longer write allowing for file uploads.
            sClient = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(executor))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * A JSON number or a numeric string, which is trimmed first, gives its int value, so " 200 "
     * gives 200. Objects, arrays, null and text such as "ok" give defValue.
     */
    private static int readInt(JsonElement element, int defValue) {
        if (element == null || !element.isJsonPrimitive()) {
            return defValue;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            if (primitive.isNumber()) {
                return primitive.getAsInt();
            }
            return Integer.parseInt(primitive.getAsString().trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /**
     * Returns null for a missing field or JSON null, and the plain text of a primitive, so the
     * number 5 gives "5". Objects and arrays come back as their JSON text.
     */
    private static String readString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
