/*
 * Registration screen where the user enters a value in the mail field, requests a verification
 * code, and then registers with that value, a password and the code. The getCode and regist clicks
 * check the input first and then call LoginNetWorkHttp with callbacks. A successful registration
 * runs login() at once, which logs in through the same account-then-IM RxJava chain used on the
 * login screen, here with rxMailLogin. The islook toggle switches password masking using the
 * isopen flag, and the login link replaces the whole task with MailLoginActivity.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.widget.MyCountDownTimer;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegistActivity extends BaseActivity {
    /**
     * State of the eye toggle: when false the next tap masks the password, when true it reveals
     * it. It starts false, so the first tap applies masking.
     */
    private boolean isopen = false;
    @BindView(R.id.profile_image)
    CircleImageView mProfileImage;
    @BindView(R.id.mail)
    EditText mMail;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.regist)
    Button mRegist;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.islook)
    ImageView mIslook;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();

        setDarkTheme();
    }

    @OnClick({R.id.getCode, R.id.regist, R.id.islook, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                // A code request needs a non-empty value of at least 6 characters. A 5-character
                // entry shows toast_txt_0 and sends nothing.
                if (mMail.getText().toString().length() == 0) {
                    showToast(getString(R.string.toast_txt_1));
                } else if (mMail.getText().toString().length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                } else {
                    String mail = mMail.getText().toString();
                    showWaitingDialog(getString(R.string.toast_txt_2), true);
                    // The mail field text is what getPhoneRegistCode sends.
                    LoginNetWorkHttp.get().getPhoneRegistCode(mail, new HttpProtocol.Callback<BaseBean>() {

                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // The countdown starts only after the server accepts the request. The
                            // timer gets the get-code view, 60000 ms in total and 1000 ms per
                            // step, and each successful request creates a new timer.
                            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(mGetCode, 60000, 1000);
                            myCountDownTimer.start();
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }
                    });

                }

                break;
            case R.id.regist:
                //注册
                final String mail = mMail.getText().toString();
                // Checks stop at the first failure: empty mail, empty password, empty code, and
                // last a mail value shorter than 6 characters.
                String password = mPassword.getText().toString();
                final String code = mCode.getText().toString();
                if (mail.isEmpty()) {
                    showToast(getString(R.string.toast_txt_3));
                } else if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                } else if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                } else if (mail.length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                } else {


                    showWaitingDialog(getString(R.string.toast_txt_6), false);

                    LoginNetWorkHttp.get().phoneRegist(mail, password, code, new HttpProtocol.Callback<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean registBean) {
                            dismissWaitingDialog();
                            // After registering, the user is logged in with the same fields and
                            // does not retype them. login() reads and checks the fields again and
                            // ignores registBean.
                            login();
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e) {
                            dismissWaitingDialog();

                            showToast(e.getMessage());
                        }
                    });
                }

                break;
            case R.id.islook:
                // Reveals the password with HideReturnsTransformationMethod and selects the icon,
                // or masks it with PasswordTransformationMethod and deselects it, flipping isopen
                // each time.
                if (isopen) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIslook.setSelected(true);
                    isopen = false;
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIslook.setSelected(false);
                    isopen = true;
                }

                break;
            case R.id.login:
                Intent intent = new Intent(this, MailLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, so MailLoginActivity
                // becomes its only activity and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    //邮箱登录
    private void login() {
        // Same checks in the same order as the phone login: empty mail, empty password, then fewer
        // than 6 characters, each stopping with its own toast.
        String mail = mMail.getText().toString();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
            return;
        }
        if (mail.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
            return;
        }

        showWaitingDialog(getString(R.string.toast_txt_7), true);
        // rxMailLogin runs on io, flatMap chains rxImLogin on the returned LoginBean, and results
        // come back on the main thread. A failure at either step closes the dialog and shows the
        // message.
        LoginNetWorkHttp.get().rxMailLogin(mail, password)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@io.reactivex.annotations.NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        dismissWaitingDialog();
                        UserHelper.get().saveToken(loginBean.data.token);

                        UserHelper.get().saveUserInfo(loginBean);
                        // 切换语言
                        String country = getResources().getConfiguration().locale.getCountry();
                        // Country to language type: "CN" gives "1", "ID" gives "3", and any other
                        // country gives "2".
                        switch (country) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            case "ID":
                                changeLanguage("3");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }
                        // Routing by is_code as on the login screen: "0" goes to invitation, "1"
                        // goes home, and other values leave this screen open. With invitations
                        // disabled the user always goes home.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
                                case "0":
                                    startActivity(InvitationActivity.class);
                                    finish();
                                    break;
                                case "1":
                                    startActivity(HomeActivity.class);
                                    finish();
                                    break;
                            }
                        }else {
                            startActivity(HomeActivity.class);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });

    }

    /**
     * Sends the language type without waiting; success is ignored and failure only shows a toast.
     */
    public void changeLanguage(String type) {

        MineNetWorkHttp.get().changeLangue(type, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean transBean) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

}
