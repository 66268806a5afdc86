/*
 * Resets a forgotten password using a mail address and a verification code. The get-code button
 * checks the mail field and, once the server accepts the request, starts a 60-second countdown
 * tied to that same view. The confirm button checks all three fields and submits them together,
 * opening the finish screen on success. The eye icon toggles whether the new password is shown,
 * tracked by one boolean flag.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mail)
    EditText mMail;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.islook)
    ImageView mIslook;
    @BindView(R.id.sure)
    Button mSure;
    /**
     * Read and flipped by the eye icon. It starts false, so the first tap applies the masked
     * transformation and sets the flag to true; the next tap reveals the text and sets it back.
     */
    private boolean isopen = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
    }

    @OnClick({R.id.getCode, R.id.islook, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                // Empty and too-short mail get different messages. A 5-character mail passes the
                // empty check but fails the length check; only 6 or more characters reach the
                // request.
                if (mMail.getText().toString().length() == 0) {
                    showToast(getString(R.string.toast_txt_1));
                } else {
                    if (mMail.getText().toString().length() < 6) {
                        showToast(getString(R.string.toast_txt_0));
                    } else {
                        String mail = mMail.getText().toString();
                        // The waiting dialog is dismissed in both callbacks, so every request
                        // outcome closes it.
                        showWaitingDialog(getString(R.string.toast_txt_2), true);
                        LoginNetWorkHttp.get().getPhoneForgetPwdCode(mail, new HttpProtocol.Callback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // The countdown object gets the get-code view, a 60 000 ms total
                                // and a 1000 ms tick. It is created only after the server accepts,
                                // so a failed request starts no countdown.
                                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(mGetCode, 60 * 1000, 1000);
                                myCountDownTimer.start();
                                showToast(baseBean.msg);
                                dismissWaitingDialog();
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                showToast(e.getMessage());
                                dismissWaitingDialog();
                            }
                        });
                    }
                }
                break;
            case R.id.islook:
                if (isopen) {
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIslook.setSelected(true);
                    isopen = false;
                } else {
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIslook.setSelected(false);
                    isopen = true;
                }
                break;
            case R.id.sure:
                String mail = mMail.getText().toString();
                String password = mNewPassword.getText().toString();
                String code = mCode.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so only one
                // message shows. An empty mail is reported before an empty password or code, and
                // the length rule is checked last.
                if (mail.isEmpty()) {
                    showToast(getString(R.string.toast_txt_3));
                    return;
                }
                if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                    return;
                }
                if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                    return;
                }
                if(mail.length()<6){
                    showToast(getString(R.string.toast_txt_0));
                    return;
                }
                // On success this screen finishes after opening the finish screen, so the
                // filled-in form is not left on the back stack. On failure the form stays as it is
                // and the server's message is shown.
                LoginNetWorkHttp.get().phoneForgetPwd(mail, password, code, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        startActivity(FinishPwdActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
                break;
        }
    }
}
