/*
 * Checks rules that every BaseActivity applies, against the in-process server. An expired token on
 * a screen's request leads to one clear-task start of LoginActivity and an emptied token. An IM
 * ban posted to the server leads to the same start with its own toast. A TextMsg sent through IM
 * to the sender's own C2C conversation reaches a TextMsgObserver with its fields intact. A stored
 * language sets the screen locale and is sent to the server at login. Each test makes its own
 * user, and AppTestCase's teardown destroys the screens it launched.
 */
package cn.ralvefen.cranemachine.base;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.activity.InvitationActivity;
import cn.ralvefen.cranemachine.login.activity.LoginActivity;
import cn.ralvefen.cranemachine.login.activity.MailLoginActivity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.txim.observer.TextMsgObserver;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token error and IM ban, the language, and the IM text format, on every BaseActivity. */
public class BaseRulesTest extends AppTestCase {

    /**
     * Both flags in one mask: the started intent's flags are ANDed with it, so equality proves
     * both flags are set, whatever other flags the intent carries.
     */
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Two submits with a dead token. Each request toasts the server's refusal and the token error
     * adds one login toast, so exactly three toasts and a single LoginActivity start show that the
     * second token error was absorbed.
     */
    @Test
    public void tokenErrorsSendTheUserBackToLoginOnce() {
        // LoginHelper lets one login screen through per 2 s of uptime; it keeps that time across tests
        advance(3_600_000);
        // A token the server does not know; the invitation request carries it.
        UserHelper.get().saveToken("expired-token");
        InvitationActivity screen = launch(InvitationActivity.class);
        ((TextView) screen.findViewById(R.id.num)).setText("12345678");
        // click idles before clicking, which ends the click debounce, so both submits reach the
        // handler and send two requests.
        click(screen, R.id.invitation_submit);
        click(screen, R.id.invitation_submit);

        // Read through the screen, so the text comes from its resources.
        String message = screen.getString(R.string.token_error_login);
        // each request shows the server's refusal; the token error adds the login message
        idleUntil(() -> ShadowToast.showedToast(message) && ShadowToast.shownToastCount() >= 3);
        // One more idle so that anything the last toast's handling posted has run before the
        // starts and toasts are counted.
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // The login start is read from the application's shadow, not the screen's, because it is
        // recorded there.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(CLEAR_TASK, login.getFlags() & CLEAR_TASK);
        // Nothing queued after it: the second token error started no second login screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3, ShadowToast.shownToastCount());
        // The token is emptied, not removed: getToken gives "" afterwards.
        assertEquals("", UserHelper.get().getToken());
    }

    @Test
    public void imBanSendsTheUserBackToLogin() throws Exception {
        // newUser also logs in to IM, so there is an IM session for the ban to end.
        LoginBean me = newUser();
        InvitationActivity screen = launch(InvitationActivity.class);
        // The ban goes straight to the server's IM admin by user id. The app learns of it only
        // through its IM connection.
        postForm("http://im.crane.example/admin/ban", "user_id", me.data.id);

        Intent next = awaitNextStarted(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CLEAR_TASK, next.getFlags() & CLEAR_TASK);
        // shown, though a request answered "token ended" by then may toast after it
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.block_txt_1)));

        // a restart goes home with the stored token, which the ban has ended
        advance(3_000);
        // A fresh HomeActivity reads the stored token, which the server no longer accepts. The
        // advance of 3 s before it moves uptime past the one-per-2-s login gate, so this second
        // login start is let through.
        Intent login = awaitNextStarted(launch(HomeActivity.class));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void imTextSurvivesTheRelayBothWays() {
        LoginBean me = newUser();
        // Set either by the observer or by onError with an empty TextMsg, so the wait ends in both
        // cases and a failed send fails the asserts below instead of timing out.
        AtomicReference<TextMsg> received = new AtomicReference<>();
        TextMsgObserver observer = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage message, TextMsg textMsg) {
                received.set(textMsg);
            }
        };
        MessageEvent.getInstance().addObserver(observer);
        try {
            // Non-ASCII text and an emoji outside the Basic Multilingual Plane check that the IM
            // text format keeps every character.
            TextMsg sent = TextMsg.newChatText(me.data.id, "玩家", "抓到了！娃娃 🧸 ok");
            // the relay hands a C2C message to its peer: here the sender itself
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, me.data.tim_uid)
                    .sendMessage(MessageFactory.makeTextMessage(sent), new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            received.set(new TextMsg());
                        }

                        @Override
                        public void onSuccess(TIMMessage message) {
                        }
                    });
            idleUntil(() -> received.get() != null);
            assertEquals(1, received.get().type);
            assertEquals(me.data.id, received.get().user_id);
            assertEquals("玩家", received.get().name);
            assertEquals(sent.message, received.get().message);
        } finally {
            // Removed in finally, so a failed assert does not leave the observer on the shared
            // MessageEvent for later tests.
            MessageEvent.getInstance().deleteObserver(observer);
        }
    }

    @Test
    public void storedLanguageAppliesToScreensAndLoginSendsIt() {
        // The account stays on the server after the local logout, so its login name can be typed
        // into the mail login screen.
        String phone = newUser().data.user_login;
        UserHelper.get().logout();
        // Saved while logged out; MailLoginActivity applies it when it is created, as the locale
        // assert right after launch shows.
        UserHelper.get().saveLanguage("in-rID");

        MailLoginActivity screen = launch(MailLoginActivity.class);
        assertEquals(new Locale("in", "ID"), screen.getResources().getConfiguration().locale);
        ((TextView) screen.findViewById(R.id.mobile_number)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_password)).setText(PASSWORD);
        // The language goes to the server with this login.
        click(screen, R.id.login);

        // Indonesian is type 3 on the server
        idleUntil(() -> !UserHelper.get().getToken().isEmpty());
        // myInfo asks the server again on each look, so this polls until the login's language
        // update is visible there.
        idleUntil(() -> "3".equals(myInfo().user_setting.lan));
        // The local setting keeps its own form, not the server's number.
        assertEquals("in-rID", UserHelper.get().getLanguage());
    }
}
