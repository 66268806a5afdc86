/*
 * Measures round-trip time to a host by timing a plain HTTP request to its root path every few
 * seconds. startPing builds an RxJava chain that ticks on the io scheduler, runs the blocking
 * request there and switches to the main thread to hand the result to the listener. stopPing
 * disposes that chain. startPing calls stopPing first, so each instance runs at most one timer.
 */
package cn.ralvefen.cranemachine.utils;


import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络延迟探测: 每隔一段时间向 host 发一次 HTTP 请求 (走系统的 http 代理设置), 在主线程报告
 * 耗时 (毫秒); 连不上时报告 -1
 */
public class NetPing {

    /**
     * Both connect and read use this limit, so a single probe can block for up to about four
     * seconds.
     */
    private static final int TIMEOUT_MS = 2000;
    private static final long INTERVAL_SECONDS = 3;

    private final String mHost;
    private PingListener mPingListener;
    private Disposable mDisposable;

    public NetPing(String host) {
        mHost = host;
    }

    public void setPingListener(PingListener listener) {
        mPingListener = listener;
    }

    public void startPing() {
        stopPing();
        // An initial delay of 0 runs the first probe at once, then one every three seconds.
        mDisposable = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Float>() {
                    @Override
                    public Float apply(Long tick) throws Exception {
                        return ping();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float cost) throws Exception {
                        if (mPingListener != null) {
                            mPingListener.onReturnPing(cost);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void stopPing() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    private float ping() {
        HttpURLConnection connection = null;
        long start = System.nanoTime();
        try {
            connection = (HttpURLConnection) new URL("http://" + mHost + "/").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only the time to get a status line counts; the status itself is ignored, so a 404
            // still reports a time.
            connection.getResponseCode();
            // Converts nanoseconds to milliseconds with a floor of 1: 250,000,000 ns gives 250,
            // and a sub-millisecond reply gives 1, so a success never reports 0.
            return Math.max(1f, (System.nanoTime() - start) / 1000000f);
        } catch (IOException | IllegalArgumentException e) {
            // A bad host and a timeout both report -1.
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface PingListener {
        void onReturnPing(float pingCost);
    }
}
