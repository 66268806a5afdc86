package cn.ralvefen.cranemachine.mine.fragment.base;

import android.os.Bundle;
import android.view.View;

import cn.ralvefen.cranemachine.base.fragment.BaseFragment;

/**
 * A page of a ViewPager that loads only when the user can see it: onVisible() runs once the view
 * exists and the page is shown, and again each time the user comes back to the page.
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean mViewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    /**
     * The page became visible to the user.
     */
    protected void onVisible() {
    }
}
