/*
 * Supplies a reusable transformer, applied with compose(), that subscribes upstream on the io
 * scheduler and delivers items on the Android main thread.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 工具
 */
public class RxUtil {

    /**
     * 在 io 线程执行，主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> rxIoMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn picks where the source does its work and observeOn picks where
                // downstream receives items; swapping these two calls would not change that.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
