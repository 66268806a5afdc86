/*
 * Login entry screen offering WeChat login and, when a server config flag allows it, a mail login
 * button. WeChat login first requires the agreement checkbox, then runs the social SDK's authorize
 * step and profile request through one listener. It then exchanges the profile for an app login
 * followed by an IM login on a background thread. On success it stores the user and token, reports
 * a country-based language to the server, and opens either the home or the invitation screen. A
 * double back press within two seconds logs out and ends the process when the screen is destroyed.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.AboutUsActivity;
import cn.ralvefen.cranemachine.mine.activity.WebViewActivity;
import cn.ralvefen.cranemachine.mine.bean.SysConfigBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.ShareImgUtils;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_login_bottom_wawa)
    ImageView mIvLoginBottomWawa;
    @BindView(R.id.ibtn_login_wx)
    ImageButton mIbtnLoginWx;
    @BindView(R.id.ibtn_login_phone)
    ImageButton mIbtnLoginPhone;
    @BindView(R.id.iv_login_icon)
    ImageView mIvLoginIcon;
    @BindView(R.id.iv_login_logo)
    ImageView mIvLoginLogo;
    @BindView(R.id.iv_login_bg)
    ImageView mIvLoginBg;
    @BindView(R.id.cb_login_xieyi)
    CheckBox mCbLoginXieyi;

    @BindView(R.id.tv_login_xieyi)
    TextView mTvLoginXieyi;

    private long exitTime = 0;
    private boolean mForceExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The mail login button starts hidden and is shown only when the config below reports
        // is_audit equal to 1. If the config errors or never arrives, the button stays hidden.
        mIbtnLoginPhone.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition explode = TransitionInflater.from(this).inflateTransition(R.transition.login_trans);
            getWindow().setEnterTransition(explode);
        }
        mForceExit = false;
        // The subscription is tied to this activity's lifecycle through bindToLifecycle, so a late
        // config result is not delivered after the screen goes away.
        ShareImgUtils.getInstance().getConfigBeanObservable().compose(bindToLifecycle()).subscribe(new Observer<SysConfigBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SysConfigBean sysConfigBean) {
                if (sysConfigBean.data.is_audit == 1) {
                    mIbtnLoginPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process ends here only after the double back press in exit() sets the flag; leaving
        // through a login does not set it.
        if (mForceExit) {
            System.exit(0);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @OnClick(R.id.ibtn_login_wx)
    public void onMIbtnLoginWxClicked() {
        if (!mCbLoginXieyi.isChecked()) {
            Toast.makeText(this, "请同意《用户协议》", Toast.LENGTH_SHORT).show();
        } else {
            // The listener is called back twice: first for the authorize step, then for the
            // profile request that it starts itself.
            UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    @OnClick(R.id.ibtn_login_phone)
    public void onMIbtnLoginPhoneClicked() {
        startActivity(MailLoginActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a first press at 10 000 ms shows the hint and records the time. A press at 11
        // 500 ms is 1500 ms later, so it logs out and finishes; a press at 12 500 ms would only
        // show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exitTime = System.currentTimeMillis();
        } else {
            UserHelper.get().logout();
            mForceExit = true;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the social SDK, which handles the reply from the
        // authorization screen it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A finished authorization triggers the profile request with this same listener. The
            // next onComplete then arrives with ACTION_GET_PROFILE and carries the user data, and
            // only WeChat profiles lead to a login.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == UMAuthListener.ACTION_GET_PROFILE) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // The unionid value is passed as the first argument, which WxLoging names
                    // openid.
                    WxLoging(data.get("unionid"), data.get("profile_image_url"), data.get("screen_name"), data.get("gender"));
                }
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

    private void WxLoging(String openid, String profile_image_url, String name, String gender) {
        // The gender text is compared with the localized man and woman strings: a match gives "1"
        // or "2", and anything else keeps "0". The gender must be non-null because equals is
        // called on it.
        String sex = "0";
        showWaitingDialog(getString(R.string.toast_txt_7), false);
        if (gender.equals(getString(R.string.man))) {
            sex = "1";
        }
        if (gender.equals(getString(R.string.woman))) {
            sex = "2";
        }
        // The IM login runs only after the app login emits, and it receives that LoginBean. An
        // error in the first request means the IM login is never started. Both requests are
        // subscribed on the io scheduler, and results are handled on the main thread.
        LoginNetWorkHttp.get().rxWechatLogin(openid, profile_image_url, name, sex)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        UserHelper.get().saveToken(loginBean.data.token);
                        // The language code comes from the locale's country: "CN" sends "1", "ID"
                        // sends "3", and any other country, for example "US", sends "2". The
                        // request is not awaited before the navigation below.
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
                        // When invitations are enabled, is_code "1" goes home and "0" opens the
                        // invitation screen. Any other value leaves this screen open, with the
                        // waiting dialog already dismissed.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
                                case "1":
                                    startActivity(HomeActivity.class);
                                    finish();
                                    break;
                                case "0":
                                    startActivity(InvitationActivity.class);
                                    finish();
                                    break;
                            }
                        } else {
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

    public void changeLanguage(String type) {
        // A successful change is ignored; only a failure shows a message.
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

    @OnClick(R.id.tv_login_xieyi)
    public void onViewClicked() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Opens the web view screen with "B" under the AboutUsActivity.WEB_FLAG key; the agreement
        // checkbox is left unchanged.
        intent.putExtra(AboutUsActivity.WEB_FLAG, "B");
        startActivity(intent);
    }
}
