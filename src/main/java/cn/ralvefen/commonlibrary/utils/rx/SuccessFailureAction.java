/*
 * An Observer base that forwards each item to onSuccess and routes every error to onFailure as an
 * ErrorMsgException. Errors that already are one pass through unchanged. An IOException becomes a
 * network error with a fixed message. Anything else becomes an unknown error carrying its own
 * message or a fallback.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 订阅者：每个结果交给 onSuccess，任何错误都转成 ErrorMsgException 交给 onFailure
 */
public abstract class SuccessFailureAction<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ErrorMsgException) {
            onFailure((ErrorMsgException) e);
            return;
        }
        // Only errors that are not already ErrorMsgException are logged.
        LogPlus.e("请求异常", e);
        if (e instanceof IOException) {
            onFailure(new ErrorMsgException(ErrorMsgException.CODE_NET_ERROR, "网络连接失败，请稍后重试", e));
        } else {
            // A null or empty message falls back to the generic retry text; the original throwable
            // is kept as the cause.
            String msg = e.getMessage();
            onFailure(new ErrorMsgException(ErrorMsgException.CODE_UNKNOWN,
                    msg == null || msg.length() == 0 ? "操作失败，请稍后重试" : msg, e));
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ErrorMsgException e);
}
