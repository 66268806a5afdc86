/*
 * Builds the account requests as form posts through the inherited rxPost and post helpers. These
 * cover login by mail, phone or third-party id, verification codes, registration, password reset,
 * a settings query, an online report and code redemption. Login calls return Observables for the
 * caller to subscribe to, while the other calls deliver results to a callback. rxImLogin takes a
 * LoginBean from a login and passes its tim_uid and tim_pwd, together with the bean, to
 * TXLoginMgr. A shared instance is reached through get().
 */
package cn.ralvefen.cranemachine.login;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.login.bean.WelcomeLoginBean;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

/**
 * 登录相关的网络请求类
 */

public class LoginNetWorkHttp extends WrapHttpProtocol {
    /**
     * The JVM initialises InstanceHolder on the first get() call, so the shared instance is
     * created lazily and only once, without explicit locking.
     */
    private static class InstanceHolder{
        private static final LoginNetWorkHttp sProtocol = new LoginNetWorkHttp();
    }

    public static LoginNetWorkHttp get(){
        return InstanceHolder.sProtocol;
    }

    public Observable<LoginBean> rxMailLogin(String mail, String pwd) {
        String url = "https://api.cranemachine.example/api/public/?service=Login.userLogin";
        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", pwd);
        // Mail login adds sys=1, which the phone login does not send. Both post to the same login
        // service with the account in user_login.
        params.put("sys", 1);

        return rxPost(url, params, LoginBean.class);
    }

    public Observable<LoginBean> rxPhoneLogin(String phone, String pwd) {
        String url = "https://api.cranemachine.example/api/public/?service=Login.userLogin";
        HttpParams params = new HttpParams();
        params.put("user_login", phone);
        params.put("user_pass", pwd);

        return rxPost(url, params, LoginBean.class);
    }

    /**
     * The third-party openid and profile fields go to a separate login service. icon is sent as
     * avatar, and sys is 1 as in mail login.
     */
    public Observable<LoginBean> rxWechatLogin(String openid, String icon, String nicename, String sex) {
        String url = "https://api.cranemachine.example/api/public/?service=Login.userLoginByThird";
        HttpParams params = new HttpParams();
        params.put("type", "phone");
        params.put("openid", openid);
        params.put("nicename", nicename);
        params.put("avatar", icon);
        params.put("sex", sex);
        params.put("sys", 1);

        return rxPost(url, params, LoginBean.class);
    }

    public Observable<LoginBean> rxImLogin(LoginBean bean) {

        // bean.data must be non-null, because it supplies the logged id and the tim_uid and
        // tim_pwd credentials.
        LogPlus.w("userId=" + bean.data.id);
        // What this Observable emits, and when, is decided by TXLoginMgr, which also receives the
        // original bean.
        return TXLoginMgr.getInstance().rxPwdLogin(bean.data.tim_uid, bean.data.tim_pwd, bean);
    }

    /**
     * 获取邮箱验证码 (1 注册, 2 忘记密码)
     */
    public void getCode(String mail, int type, HttpProtocol.Callback<BaseBean> callback) {
        String url = "http://api.cranemachine.example/api/mail/send";

        HttpParams params = new HttpParams();
        params.put("email", mail);

        // Any type other than 1 or 2 sends the request with only the email and no action
        // parameter.
        switch (type) {
            case 1://注册
                params.put("action", "register");
                break;

            case 2://忘记密码
                params.put("action", "forget_password");
                break;
        }

        post(url, params, BaseBean.class, callback);
    }

    /**
     * 获取验证码 (注册)
     */
    public void getPhoneRegistCode(String phone, HttpProtocol.Callback<BaseBean> callback) {
        // The registration and forget-password code requests send the same single mobile field and
        // differ only in the service they call.
        String url = "http://api.cranemachine.example/api/public/?service=Login.getCode";

        HttpParams params = new HttpParams();
        params.put("mobile", phone);

        post(url, params, BaseBean.class, callback);
    }
    /**
     * 获取验证码 (忘记密码)
     */
    public void getPhoneForgetPwdCode(String phone, HttpProtocol.Callback<BaseBean> callback){
        String url = "http://api.cranemachine.example/api/public/?service=Login.getForgetCode";

        HttpParams params = new HttpParams();
        params.put("mobile", phone);

        post(url, params, BaseBean.class, callback);
    }

    /**
     * 注册
     *
     * @param mail     邮箱地址
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    public void mailRegist(String mail, String password, String code, HttpProtocol.Callback<LoginBean> callback) {
        String url = "https://api.cranemachine.example/api/public/?service=Login.userReg";

        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", password);
        params.put("code", code);

        // Registration parses the reply as a LoginBean, unlike the password resets, which parse a
        // BaseBean.
        post(url, params, LoginBean.class, callback);
    }
    public void phoneRegist(String phone, String password, String code, HttpProtocol.Callback<LoginBean> callback) {
        // Sends the same fields as mailRegist, with the phone number in user_login, to the mobile
        // registration service.
        String url = "https://api.cranemachine.example/api/public/?service=Login.userMobileReg";

        HttpParams params = new HttpParams();
        params.put("user_login", phone);
        params.put("user_pass", password);
        params.put("code", code);

        post(url, params, LoginBean.class, callback);
    }

    /**
     * 邮箱 忘记密码
     *
     * @param mail     邮箱
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    public void mailForgetPwd(String mail, String password, String code, HttpProtocol.Callback<BaseBean> callback) {
        String url = "https://api.cranemachine.example/api/public/?service=Login.userFindPass";

        HttpParams params = new HttpParams();
        params.put("user_login", mail);
        params.put("user_pass", password);
        params.put("code", code);

        post(url, params, BaseBean.class, callback);
    }

    /**
     * 手机 忘记密码
     */
    public void phoneForgetPwd(String phone, String password, String code, HttpProtocol.Callback<BaseBean> callback) {
        // Sends the same fields as mailForgetPwd, with the phone number in user_login, to the
        // mobile password-reset service.
        String url = "https://api.cranemachine.example/api/public/?service=Login.userMobileFindPass";

        HttpParams params = new HttpParams();
        params.put("user_login", phone);
        params.put("user_pass", password);
        params.put("code", code);

        post(url, params, BaseBean.class, callback);
    }

    /**
     * 请求邮箱配置参数
     *
     * @param callback 回调
     */
    public void getEmailStatus(HttpProtocol.Callback<WelcomeLoginBean> callback) {
        String url = "http://api.cranemachine.example/api/set/api";

        HttpParams params = new HttpParams();
        // This endpoint picks the operation by api_name. Here it asks for email_status, and the
        // reply is parsed as a WelcomeLoginBean.
        params.put("api_name", "email_status");

        post(url, params, WelcomeLoginBean.class, callback);
    }

    /**
     * 请求 online 接口
     */
    public Observable<BaseBean> rxOnline() {
        String url = "http://api.cranemachine.example/api/usercode/api";

        HttpParams params = new HttpParams();
        params.put("api_name", "online");
        // The token is read from UserHelper when this method runs, so a user must already be
        // logged in.
        params.put("token", UserHelper.get().getToken());

        return rxPost(url, params, BaseBean.class);
    }

    /**
     * 兑换码兑换
     * @param callback 回调
     */
    public void exchangeTwoNumber(String code, HttpProtocol.Callback<BaseBean> callback){
        String url = "http://api.cranemachine.example/api/usercode/api";

        HttpParams params = new HttpParams();
        // Shares the usercode endpoint with rxOnline and is told apart by api_name convert_code
        // plus the extra code field.
        params.put("api_name", "convert_code");
        params.put("token", UserHelper.get().getToken());
        params.put("code", code);

        post(url, params, BaseBean.class, callback);
    }
}
