/*
 * Shows the screen reached after a password reset succeeds. The title bar's left button closes it,
 * and the back button opens the login screen and finishes this one so it does not stay on the back
 * stack.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

public class FinishPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.back)
    Button mBack;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_finish_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        startActivity(LoginActivity.class);
        finish();
    }
}
