/*
 * Login screen with phone-number and password login, WeChat login through Umeng, and links to
 * password recovery and registration. Both login paths run an RxJava chain on the io scheduler:
 * the account login returns a LoginBean, flatMap passes it to the IM login, and the result is
 * handled on the main thread. On success the token and user info are saved through UserHelper. A
 * language type taken from the device country is sent to the server, and the user is sent to the
 * invitation screen or home before this activity finishes. WeChat login needs an authorization
 * step and then a profile fetch, both reported to one listener, and onActivityResult must forward
 * results to Umeng for those callbacks to arrive.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Objects;

public class MailLoginActivity extends BaseActivity {


    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.mobile_number)
    EditText mMobileNumber;
    @BindView(R.id.forget_psd)
    TextView mForgetPsd;
    @BindView(R.id.profile_image)
    CircleImageView mProfileImage;
    @BindView(R.id.regist_tv)
    TextView mRegistTv;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mail_login;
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


    /**
     * One handler serves all four clicks; the WeChat button id is wired here even though it has no
     * bound field.
     */
    @OnClick({R.id.login, R.id.forget_psd, R.id.regist_tv, R.id.weiXin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                //手机登录
                login();
                break;
            case R.id.forget_psd:
                //忘记密码
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.weiXin_login:
                //微信登录
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);

                break;
            case R.id.regist_tv:
                //注册
                startActivity(RegistActivity.class);

                break;
        }
    }

    /**
     * Drives the two-step WeChat flow, authorization and then profile fetch. An error or cancel at
     * either step only shows a toast and leaves this screen as it is.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The first completion is the authorization. The same listener is passed to the
            // profile request, so the next onComplete arrives with ACTION_GET_PROFILE and takes
            // the branch below.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == UMAuthListener.ACTION_GET_PROFILE && platform == SHARE_MEDIA.WEIXIN) {
                // Only a WeChat profile result starts the server login. Map.get returns null for a
                // missing key, and such nulls are passed on unchanged.
                WxLoging(
                        data.get("unionid") //unionId
                        , data.get("profile_image_url")    //avatar
                        , data.get("screen_name")  //nickname
                        , data.get("gender")  //sex
                );

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng gets the WeChat authorization result through this activity's result; without this
        // forwarding umAuthListener would never be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs in with the WeChat profile, and the first argument receives the unionid value. gender
     * is compared with the localized man and woman strings: it gives "1" when it equals
     * getString(R.string.man), "2" when it equals getString(R.string.woman), and stays "0" for
     * null or any other text. Objects.equals lets a null gender pass without an exception.
     */
    private void WxLoging(String openid, String profile_image_url, String name, String gender) {
        String sex = "0";
        showWaitingDialog(getString(R.string.toast_txt_7), false);


        if (Objects.equals(gender, getString(R.string.man))) {
            sex = "1";
        }
        if (Objects.equals(gender, getString(R.string.woman))) {
            sex = "2";
        }

        // flatMap starts rxImLogin only after the WeChat login emits its LoginBean, so IM login
        // always follows a successful account login. An error from either call ends in onFailure,
        // which shows the message and closes the waiting dialog.
        LoginNetWorkHttp.get().rxWechatLogin(openid, profile_image_url, name, sex)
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
                        // User info and token are stored before any navigation, so the next screen
                        // can read them.
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(loginBean.data.token);
                        // 切换语言
                        String country = getResources().getConfiguration().locale.getCountry();
                        // Maps the locale country to the language type sent to the server: "CN"
                        // gives "1", "ID" gives "3", and any other country, e.g. "US", gives "2".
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

                        // With invitations enabled, is_code picks the next screen: "0" opens
                        // InvitationActivity and "1" opens HomeActivity, each finishing this one.
                        // Any other value starts nothing and leaves this screen open. With
                        // invitations disabled the user always goes home.
                        if (UserHelper.get().isInviteEnable()){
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
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });
    }


    //手机登录
    private void login() {
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // number, empty password, then a number shorter than 6 characters. For example "12345" is
        // rejected and "123456" goes on to the request.
        String mobileNum = mMobileNumber.getText().toString();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(mobileNum)) {
            ToastUtil.show(this, getString(R.string.toast_txt_3));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.toast_txt_4));
            return;
        }
        if (mobileNum.length() < 6) {
            ToastUtil.show(this, getString(R.string.toast_txt_0));
            return;
        }

        showWaitingDialog(getString(R.string.toast_txt_7), true);
        // Same account-then-IM chain as the WeChat path, but it starts from rxPhoneLogin with the
        // typed number and password.
        LoginNetWorkHttp.get().rxPhoneLogin(mobileNum, password)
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
                        // Saves the token and then the user info before routing; the steps after
                        // this match the WeChat success handler.
                        UserHelper.get().saveToken(loginBean.data.token);
                        UserHelper.get().saveUserInfo(loginBean);
                        // 切换语言
                        String country = getResources().getConfiguration().locale.getCountry();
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
                        if (UserHelper.get().isInviteEnable()){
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
     * Sends the language type to the server and does not wait for the reply. Success is ignored
     * and failure only shows a toast. The screen change right after this call does not wait for
     * it, so that toast may appear after this activity has finished.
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
