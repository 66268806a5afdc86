/*
 * The Fragment side of an MVP pair extends LifecycleProvider, so presenters can bind Rx streams to
 * Fragment events, and it exposes toasts and a waiting dialog.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.support.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * MVP 中 Fragment 一侧的基础界面：可绑定生命周期，能提示和显示等待框
 */
public interface BaseRxFragmentView extends LifecycleProvider<FragmentEvent> {

    void showOneToast(String msg);

    void showOneToast(@StringRes int resId);

    void showWaitingDialog(@StringRes int resId, boolean cancelable);

    void dismissWaitingDialog();
}
