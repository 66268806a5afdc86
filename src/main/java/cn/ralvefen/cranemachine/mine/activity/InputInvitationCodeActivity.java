/*
 * Sends a trimmed invitation code with LoginNetWorkHttp.exchangeTwoNumber when the sure button is
 * pressed. The button stays disabled while the request is pending and is enabled again on either
 * outcome.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

/**
 * 输入邀请码: the user enters a friend's invitation code, the same request the invitation step
 * after login sends. A success finishes with RESULT_OK, so the personal centre reloads the balance.
 */
public class InputInvitationCodeActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mEtCode;
    private Button mBtnSure;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mEtCode = (EditText) findViewById(R.id.et_invitation_code);
        mBtnSure = (Button) findViewById(R.id.btn_invitation_sure);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.input_invitation_title);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Surrounding spaces are removed before sending, so " AB12 " goes out as "AB12", and a
        // field holding only spaces counts as empty.
        String code = mEtCode.getText().toString().trim();
        if (code.isEmpty()) {
            showToast(getString(R.string.input_invitation_empty));
            return;
        }
        // Disabling the button stops repeat taps from sending the same code twice while a request
        // is still pending.
        mBtnSure.setEnabled(false);
        LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mBtnSure.setEnabled(true);
                showToast(getString(R.string.input_invitation_success));
                // The result is set before finish() so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // After a failure the button works again and the typed code stays in the field for
                // another try.
                mBtnSure.setEnabled(true);
                showToast(e.getMessage());
            }
        });
    }
}
