/*
 * The Activity side of an MVP pair exposes its Activity and a string-resource toast;
 * BaseCommonActivity implements both.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.app.Activity;
import android.support.annotation.StringRes;

/**
 * MVP 中 Activity 一侧的基础界面
 */
public interface BaseActivityView {

    Activity getActivity();

    void showOneToast(@StringRes int resId);
}
