/*
 * Checks how CommonPushMessageHandler turns a push or banner message into an Intent, and where
 * each messageType leads. openPage builds a type-1 intent for PAGE and launches CommonWebActivity
 * with it. It also confirms that the logged-in user's token was appended as a query parameter, so
 * every test needs a user from newUser before calling it. The web-page test feeds JSON strings to
 * the page's JavaScript bridge through the shadow WebView. The other tests call handleCommonEvent
 * directly and read each resulting intent with nextStarted.
 */
package cn.ralvefen.cranemachine.home;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.AliulianAndroidJSInterface;
import cn.ralvefen.cranemachine.base.activity.CommonWebActivity;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.home.bean.PushMessage;
import cn.ralvefen.cranemachine.login.activity.SplashActivity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.utils.CommonPushMessageHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push and banner routing: the web page with its JS bridge, then each jump type. */
public class PushRoutingTest extends AppTestCase {

    /**
     * PAGE is the URL that gets "?token=" appended in these tests, while the other host used in
     * onlyAPageOnTheAppsOwnHostGetsTheToken is loaded unchanged.
     */
    private static final String PAGE = "http://api.crane.example/event/duowawa.html";

    /**
     * messageType picks the destination, data.targetId carries the room id for type 3, and
     * data.url the address for types 1 and 2; a null url is passed on purpose to test the no-url
     * case.
     */
    private static PushMessage message(int type, String targetId, String url) {
        PushMessage m = new PushMessage();
        m.messageType = type;
        m.data = new PushMessage.CommonData();
        m.data.targetId = targetId;
        m.data.url = url;
        return m;
    }

    private CommonWebActivity openPage(LoginBean me) {
        // Jump type 1 is the in-app page, the same type that eachJumpTypeOpensItsScreen shows
        // opening CommonWebActivity; targetId is unused for it, so null is passed.
        Intent intent = CommonPushMessageHandler.createIntent(RuntimeEnvironment.getApplication(), 1, null, PAGE);
        CommonWebActivity web = launch(CommonWebActivity.class, intent);
        WebView view = web.findViewById(R.id.web_view);
        // Fixes the token format: for a token "abc" the loaded URL is PAGE + "?token=abc".
        assertEquals(PAGE + "?token=" + me.data.token, shadowOf(view).getLastLoadedUrl());
        return web;
    }

    @Test
    public void webPageLoadsWithTokenAndItsBridgeJumpsOrCloses() {
        LoginBean me = newUser();
        CommonWebActivity web = openPage(me);
        WebView view = web.findViewById(R.id.web_view);
        // The lookup uses the name the page registers the bridge under; a different registered
        // name gives null here and the calls below throw.
        AliulianAndroidJSInterface bridge =
                (AliulianAndroidJSInterface) shadowOf(view).getJavascriptInterface("AliulianAndroidJSInterface");

        // messageType 4 sent through the bridge routes exactly like handleCommonEvent type 4, to
        // MyCoinsActivity.
        bridge.commonOperate("{\"messageType\":4}");
        assertEquals(MyCoinsActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        // Unparseable and empty payloads must be ignored: nothing is started and the page stays
        // open.
        bridge.commonOperate("not json");
        bridge.commonOperate("");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        // Type 20 starts nothing; it only finishes the web page.
        bridge.commonOperate("{\"messageType\":20}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlyAPageOnTheAppsOwnHostGetsTheToken() {
        CommonWebActivity from = openPage(newUser());
        String foreign = "http://pages.other.example/event.html";
        // handleCommonEvent returns true once it has started something; the foreign URL reaches
        // the new page without "?token=".
        assertTrue(CommonPushMessageHandler.handleCommonEvent(from, message(1, "", foreign)));
        CommonWebActivity web = launch(CommonWebActivity.class, nextStarted(from));
        assertEquals(foreign, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachJumpTypeOpensItsScreen() {
        LoginBean me = newUser();
        CommonWebActivity from = openPage(me);

        // Types 1 and 2 both append the token: type 1 passes the URL to CommonWebActivity in the
        // WEBURL_WEBACTIVITY_EXTRA extra, and type 2 hands it to an external ACTION_VIEW intent.
        assertTrue(CommonPushMessageHandler.handleCommonEvent(from, message(1, "", PAGE)));
        Intent web = nextStarted(from);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE + "?token=" + me.data.token, web.getStringExtra("WEBURL_WEBACTIVITY_EXTRA"));

        assertTrue(CommonPushMessageHandler.handleCommonEvent(from, message(2, "", PAGE)));
        Intent browser = nextStarted(from);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE + "?token=" + me.data.token, browser.getDataString());

        // Type 3 ignores url and uses targetId as the game room id, here "301".
        assertTrue(CommonPushMessageHandler.handleCommonEvent(from, message(3, "301", null)));
        Intent room = nextStarted(from);
        assertEquals(GameActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("301", room.getStringExtra("room_id"));

        // Types 4 to 6 map in order onto this array, so for example type 5 gives index 1,
        // InvitationCodeActivity.
        Class<?>[] screens = {MyCoinsActivity.class, InvitationCodeActivity.class, MyChildActivity.class};
        for (int type = 4; type <= 6; type++) {
            assertTrue(CommonPushMessageHandler.handleCommonEvent(from, message(type, "", null)));
            assertEquals(screens[type - 4].getName(), nextStarted(from).getComponent().getClassName());
        }

        // Any other type relaunches the app from its launcher screen.
        PushMessage unknown = new PushMessage();
        // This message has no data object at all, and it still routes; the launcher intent must
        // carry FLAG_ACTIVITY_NEW_TASK.
        unknown.messageType = 9;
        assertTrue(CommonPushMessageHandler.handleCommonEvent(from, unknown));
        Intent launcher = nextStarted(from);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A page or browser jump without a url goes nowhere.
        assertFalse(CommonPushMessageHandler.handleCommonEvent(from, message(1, "", null)));
        assertFalse(CommonPushMessageHandler.handleCommonEvent(from, message(2, "", null)));
        // A null message also returns false, and the final assertNull proves none of the three
        // false cases queued an intent.
        assertFalse(CommonPushMessageHandler.handleCommonEvent(from, null));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
