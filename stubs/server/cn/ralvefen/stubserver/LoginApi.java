/*
 * Stand-in for the game's backend, IM relay and control socket: the login calls of
 * LoginNetWorkHttp (host api.cranemachine.example). No SMS or mail is sent: the verification code
 * is always 1234.
 */
package cn.ralvefen.stubserver;

import java.util.Map;

class LoginApi extends ApiBase {

    private static final String H = StubServer.HOST_LOGIN;
    static final int INVITE_REWARD = 10;

    LoginApi(StubServer server) {
        super(server);
        on(H, "/api/public", "Login.userLogin", this::userLogin);
        on(H, "/api/public", "Login.userLoginByThird", this::userLoginByThird);
        on(H, "/api/public", "Login.getCode", this::getCode);
        on(H, "/api/public", "Login.getForgetCode", this::getForgetCode);
        on(H, "/api/public", "Login.userReg", this::userReg);
        on(H, "/api/public", "Login.userMobileReg", this::userReg);
        on(H, "/api/public", "Login.userFindPass", this::findPass);
        on(H, "/api/public", "Login.userMobileFindPass", this::findPass);
        on(H, "/api/mail/send", "register", this::mailCode);
        on(H, "/api/mail/send", "forget_password", this::mailCode);
        on(H, "/api/set/api", "email_status", this::emailStatus);
        on(H, "/api/usercode/api", "online", this::online);
        on(H, "/api/usercode/api", "convert_code", this::convertCode);
    }

    static final String SMS_CODE = "1234";

    /** LoginBean for u, with a fresh token. */
    private Map<String, Object> loginBean(Store.User u, String msg) {
        store.newToken(u);
        u.lastOnline = Store.now();
        return obj("code", 0, "msg", msg, "data", obj(
                "id", u.id, "user_login", u.login, "user_nicename", u.nickname, "avatar", u.avatar,
                "sex", u.sex, "coin", s(u.coin), "token", u.token, "tim_uid", u.timUid, "tim_pwd", u.timPwd,
                "is_code", u.inputCode.isEmpty() ? "0" : "1", "two_number", u.twoNumber, "is_invite", "1"));
    }

    private Object userLogin(Req r) throws Req.ApiError {
        String login = r.need("user_login");
        String pass = r.need("user_pass");
        Store.User u = store.userByLogin(login);
        if (u == null || !pass.equals(u.password)) throw fail("账号或密码错误");
        if (u.banned) throw fail("该账号已被封禁");
        return loginBean(u, "登录成功");
    }

    /** Third-party login: the openid (or unionid) names the account; a new one is made on first use. */
    private Object userLoginByThird(Req r) throws Req.ApiError {
        String openid = r.need("openid");
        Store.User u = store.userByOpenid(openid);
        if (u == null) {
            u = store.newUser(null, null, r.p("nicename", "玩家"));
            u.openid = openid;
            String avatar = r.p("avatar");
            if (avatar != null && !avatar.isEmpty()) u.avatar = avatar;
            u.sex = r.p("sex", "0");
            store.welcome(u);
        }
        if (u.banned) throw fail("该账号已被封禁");
        return loginBean(u, "登录成功");
    }

    private Object getCode(Req r) throws Req.ApiError {
        String mobile = r.need("mobile");
        if (store.userByLogin(mobile) != null) throw fail("该手机号已注册");
        store.smsCodes.put(mobile, SMS_CODE);
        return done("验证码已发送");
    }

    private Object getForgetCode(Req r) throws Req.ApiError {
        String mobile = r.need("mobile");
        if (store.userByLogin(mobile) == null) throw fail("该手机号未注册");
        store.smsCodes.put(mobile, SMS_CODE);
        return done("验证码已发送");
    }

    private Object mailCode(Req r) throws Req.ApiError {
        String mail = r.need("email");
        boolean exists = store.userByLogin(mail) != null;
        if ("register".equals(r.p("action")) && exists) throw fail("该邮箱已注册");
        if ("forget_password".equals(r.p("action")) && !exists) throw fail("该邮箱未注册");
        store.smsCodes.put(mail, SMS_CODE);
        return done("验证码已发送");
    }

    private void checkCode(String login, String code) throws Req.ApiError {
        String sent = store.smsCodes.get(login);
        if (sent == null || !sent.equals(code)) throw fail("验证码错误");
        store.smsCodes.remove(login);
    }

    private Object userReg(Req r) throws Req.ApiError {
        String login = r.need("user_login");
        String pass = r.need("user_pass");
        if (store.userByLogin(login) != null) throw fail("该账号已注册");
        checkCode(login, r.need("code"));
        String tail = login.length() > 4 ? login.substring(login.length() - 4) : login;
        Store.User u = store.newUser(login, pass, "玩家" + tail);
        store.welcome(u);
        return loginBean(u, "注册成功");
    }

    private Object findPass(Req r) throws Req.ApiError {
        String login = r.need("user_login");
        String pass = r.need("user_pass");
        Store.User u = store.userByLogin(login);
        if (u == null) throw fail("该账号未注册");
        checkCode(login, r.need("code"));
        u.password = pass;
        return done("密码已修改");
    }

    private Object emailStatus(Req r) {
        return ok(obj("status", "1"));
    }

    private Object online(Req r) throws Req.ApiError {
        me(r).lastOnline = Store.now();
        return done("ok");
    }

    /** Entering another user's invitation code rewards both once. */
    private Object convertCode(Req r) throws Req.ApiError {
        Store.User u = me(r);
        String code = r.need("code");
        if (!u.inputCode.isEmpty()) throw fail("您已经填写过邀请码了");
        Store.User owner = store.userByTwoNumber(code);
        if (owner == null) throw fail("邀请码不存在");
        if (owner == u) throw fail("不能填写自己的邀请码");
        u.inputCode = owner.twoNumber;
        store.addCoin(u, INVITE_REWARD, "填写邀请码奖励");
        store.addCoin(owner, INVITE_REWARD, "邀请好友奖励");
        store.addMessage(owner.id, "邀请奖励", u.nickname + " 填写了您的邀请码，奖励" + INVITE_REWARD + "娃娃币");
        return done("兑换成功，获得" + INVITE_REWARD + "娃娃币");
    }
}
