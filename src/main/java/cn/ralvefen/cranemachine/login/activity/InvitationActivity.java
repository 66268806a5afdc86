/*
 * Asks a newly logged-in user for an invitation code before entering the home screen. The title
 * bar's right text skips straight to home, and a code the server accepts also leads home; both
 * paths finish this screen. Back presses are intercepted: a second press within 500 ms finishes
 * the screen and marks it so that destruction ends the process.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

public class InvitationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.num)
    EditText mNumber;
    /**
     * Time of the last back press that showed the hint, in milliseconds. Starting at 0 means the
     * first press only shows the hint.
     */
    private long exittime = 0;
    private boolean mForceExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForceExit = false;
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only by a double back press in exit(), so skipping or submitting a code does not end
        // the process.
        if (mForceExit) {
            System.exit(0);
        }
    }

    @OnClick(2131296430)
    public void onViewClicked() {
        String code = mNumber.getText().toString();
        // An empty code is rejected locally without sending a request.
        if (code.isEmpty()) {
            showToast(getString(R.string.text50));
        } else {
            LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    showToast(getString(R.string.toast_txt_11));
                    startActivity(HomeActivity.class);
                    finish();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: presses at 1000 and 1300 ms are 300 ms apart, so the second one finishes the
        // screen. Presses at 1000 and 1600 ms instead show the hint again and restart the window.
        if ((System.currentTimeMillis() - exittime) > 500) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            mForceExit = true;
            finish();
        }
    }
}
