/*
 * Drives the login, registration, password reset and invitation-code screens as a user would: it
 * types into fields by id, clicks, and idles the main looper so the server's answers arrive.
 * phoneLogin is the shared helper and leaves its request in flight. Callers then either check the
 * state before the response, such as the dialog, or wait with nextScreen, awaitLatestToast or
 * idleUntil. Input-check cases assert the toast right after the click without idling, which shows
 * the checks run before any request. sPhones gives each registration a fresh number.
 */
package cn.ralvefen.cranemachine.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.activity.FinishPwdActivity;
import cn.ralvefen.cranemachine.login.activity.ForgetPwdActivity;
import cn.ralvefen.cranemachine.login.activity.InvitationActivity;
import cn.ralvefen.cranemachine.login.activity.LoginActivity;
import cn.ralvefen.cranemachine.login.activity.MailLoginActivity;
import cn.ralvefen.cranemachine.login.activity.RegistActivity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import static cn.ralvefen.cranemachine.login.StartTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat and phone login, register, reset password, invitation code; the input checks. */
public class LoginTest extends AppTestCase {

    /**
     * Counter behind unique phone numbers: the first registration uses "1366%07d" with 1, giving
     * 13660000001.
     */
    private static int sPhones;

    /**
     * Sets the text directly; the field's text watchers run, but no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the phone screen as a user would. */
    private MailLoginActivity phoneLogin(String phone, String password) {
        MailLoginActivity screen = launch(MailLoginActivity.class);
        type(screen, R.id.mobile_number, phone);
        type(screen, R.id.et_password, password);
        // Idles after typing so any work started by the text changes settles before the tap.
        idle();
        // not idled after the tap, so the answer can't have arrived yet
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    @Test
    public void wechatLoginNeedsTheAgreementThenAsksForAnInvitationCode() {
        LoginActivity screen = launch(LoginActivity.class);
        // the server's config (is_audit 1) reveals the phone login
        idleUntil(() -> screen.findViewById(R.id.ibtn_login_phone).isShown());

        ((CheckBox) screen.findViewById(R.id.cb_login_xieyi)).setChecked(false);
        // With the agreement unchecked, the tap only shows a toast and starts nothing.
        click(screen, R.id.ibtn_login_wx);
        idle();
        assertEquals("请同意《用户协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((CheckBox) screen.findViewById(R.id.cb_login_xieyi)).setChecked(true);
        click(screen, R.id.ibtn_login_wx);
        assertEquals(InvitationActivity.class.getName(), nextScreen(screen));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.toast_txt_8)));
        // A successful login leaves a stored token and a logged-in IM user.
        assertNotEquals("", UserHelper.get().getToken());
        assertNotEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void phoneLoginOfANewUserAsksForAnInvitationCode() {
        String phone = newUser().data.user_login;
        // logout drops the session newUser left, so the login below starts from none.
        UserHelper.get().logout();

        MailLoginActivity screen = phoneLogin(phone, PASSWORD);
        // The progress dialog is up while the request is in flight and is dismissed once the next
        // screen has opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(InvitationActivity.class.getName(), nextScreen(screen));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("", UserHelper.get().getToken());
    }

    @Test
    public void passwordsAndCodesTravelOverTls() {
        String phone = newUser().data.user_login;
        AppTestCase.<BaseBean>awaitPost(cb -> LoginNetWorkHttp.get().getPhoneForgetPwdCode(phone, cb));
        // Resets the password through the API with code "1234", the code the registration test
        // also uses, then logs in with the new password.
        AppTestCase.<BaseBean>awaitPost(cb -> LoginNetWorkHttp.get().phoneForgetPwd(phone, "654321", "1234", cb));
        assertEquals(InvitationActivity.class.getName(), nextScreen(phoneLogin(phone, "654321")));
        // cameOverTls checks that each of these endpoints received its request over TLS.
        assertTrue(server.cameOverTls("Login.userMobileReg"));
        assertTrue(server.cameOverTls("Login.userMobileFindPass"));
        assertTrue(server.cameOverTls("Login.userLogin"));
    }

    @Test
    public void inputChecksStopBeforeAnyRequest() {
        // An empty phone, an empty password and a five-digit phone each fail locally; the absence
        // of any dialog shows no request began.
        MailLoginActivity login = phoneLogin("", PASSWORD);
        assertEquals(login.getString(R.string.toast_txt_3), ShadowToast.getTextOfLatestToast());
        login = phoneLogin(RICH_PHONE, "");
        assertEquals(login.getString(R.string.toast_txt_4), ShadowToast.getTextOfLatestToast());
        login = phoneLogin("13800", PASSWORD);
        assertEquals(login.getString(R.string.toast_txt_0), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        RegistActivity regist = launch(RegistActivity.class);
        click(regist, R.id.getCode);
        assertEquals(regist.getString(R.string.toast_txt_1), ShadowToast.getTextOfLatestToast());
        // "13600" is too short and gets the same toast_txt_0 as the login's short number; with 11
        // digits and no code typed, register shows toast_txt_5.
        type(regist, R.id.mail, "13600");
        click(regist, R.id.getCode);
        assertEquals(regist.getString(R.string.toast_txt_0), ShadowToast.getTextOfLatestToast());
        type(regist, R.id.mail, "13600000000");
        type(regist, R.id.password, PASSWORD);
        click(regist, R.id.regist);
        assertEquals(regist.getString(R.string.toast_txt_5), ShadowToast.getTextOfLatestToast());

        ForgetPwdActivity forget = launch(ForgetPwdActivity.class);
        // A phone with no new password gets the same toast_txt_4 as the login's empty password.
        type(forget, R.id.mail, RICH_PHONE);
        click(forget, R.id.sure);
        assertEquals(forget.getString(R.string.toast_txt_4), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // the server's refusal is shown as it says
        login = phoneLogin(RICH_PHONE, "wrong-password");
        awaitLatestToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerCountsDownTheCodeButtonThenLogsIn() {
        // A number no earlier test has registered, from the sPhones counter.
        String phone = String.format("1366%07d", ++sPhones);
        RegistActivity screen = launch(RegistActivity.class);
        TextView getCode = screen.findViewById(R.id.getCode);
        type(screen, R.id.mail, phone);
        click(screen, R.id.getCode);
        // Once the button is disabled it reads 60; advancing the clock by 1000 ms makes it read
        // 59.
        idleUntil(() -> !getCode.isEnabled());
        assertEquals(screen.getString(R.string.count_down_resend_x, 60), getCode.getText().toString());
        advance(1000);
        assertEquals(screen.getString(R.string.count_down_resend_x, 59), getCode.getText().toString());

        type(screen, R.id.password, PASSWORD);
        type(screen, R.id.code, "1234");
        click(screen, R.id.regist);
        assertEquals(InvitationActivity.class.getName(), nextScreen(screen));
        assertNotEquals("", UserHelper.get().getToken());
    }

    @Test
    public void resetPasswordThenBackToLogin() {
        String phone = newUser().data.user_login;
        ForgetPwdActivity screen = launch(ForgetPwdActivity.class);
        type(screen, R.id.mail, phone);
        click(screen, R.id.getCode);
        idleUntil(() -> ShadowToast.showedToast("验证码已发送"));
        assertFalse(screen.findViewById(R.id.getCode).isEnabled());

        type(screen, R.id.new_password, "654321");
        type(screen, R.id.code, "1234");
        click(screen, R.id.sure);
        assertEquals(FinishPwdActivity.class.getName(), nextScreen(screen));

        // A fresh FinishPwdActivity is launched rather than started from the intent above.
        FinishPwdActivity done = launch(FinishPwdActivity.class);
        click(done, R.id.back);
        assertEquals(LoginActivity.class.getName(), nextScreen(done));
        // the new password logs in
        assertEquals(phone, await(LoginNetWorkHttp.get().rxPhoneLogin(phone, "654321")).data.user_login);
    }

    @Test
    public void invitationCodeIsExchangedThenLoginGoesHome() {
        // The code is another user's two_number, which the invitation screen accepts.
        String code = newUser().data.two_number;
        LoginBean me = newUser();
        InvitationActivity screen = launch(InvitationActivity.class);
        click(screen, R.id.invitation_submit);
        // An empty code shows text50 and stays on the screen.
        assertEquals(screen.getString(R.string.text50), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.num, code);
        click(screen, R.id.invitation_submit);
        assertEquals(HomeActivity.class.getName(), nextScreen(screen));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.toast_txt_11)));

        // with a code entered, the next login goes straight home
        assertEquals(HomeActivity.class.getName(), nextScreen(phoneLogin(me.data.user_login, PASSWORD)));
    }

    @Test
    public void skippingTheInvitationGoesHome() {
        newUser();
        InvitationActivity screen = launch(InvitationActivity.class);
        ((TitleBar) screen.findViewById(R.id.titleBar)).rightText.performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(screen));
    }
}
