/*
 * Views bound in onCreateView are released in onDestroyView, so bound fields are valid only
 * between these two calls. The toast and dialog helpers check for a host activity first and do
 * nothing once the fragment is detached. The waiting dialog works only when the host is a
 * BaseCommonActivity.
 */
package cn.ralvefen.cranemachine.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.ui.activity.BaseCommonActivity;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds ButterKnife to that view and hands
 * toasts and the waiting dialog to the hosting activity.
 */
public abstract class BaseFragment extends RxFragment implements BaseRxFragmentView {

    /**
     * Binding for the current view; null before onCreateView and after onDestroyView.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so that a later onDestroyView without a new binding does not unbind twice.
            mUnbinder = null;
        }
    }

    public void startActivity(Class<?> cls) {
        // Builds an explicit intent with the host activity as the context.
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 同一个 Toast 反复使用，新的文字替换旧的
     */
    public void showOneToast(String msg) {
        if (getActivity() != null) {
            ToastUtil.showOne(getActivity(), msg);
        }
    }

    public void showOneToast(@StringRes int resId) {
        if (getActivity() != null) {
            // getString needs the fragment to be attached, which the check above ensures.
            showOneToast(getString(resId));
        }
    }

    public void showWaitingDialog(@StringRes int resId, boolean cancelable) {
        // When the host is not a BaseCommonActivity, no dialog is shown and the call does nothing.
        if (getActivity() instanceof BaseCommonActivity) {
            ((BaseCommonActivity) getActivity()).showWaitingDialog(resId, cancelable);
        }
    }

    public void dismissWaitingDialog() {
        if (getActivity() instanceof BaseCommonActivity) {
            ((BaseCommonActivity) getActivity()).dismissWaitingDialog();
        }
    }
}
