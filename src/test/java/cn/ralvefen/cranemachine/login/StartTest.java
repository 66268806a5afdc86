/*
 * Drives the app's start-up routing on a Robolectric runtime. Each test starts the splash screen,
 * or the guide, and reads which screen it opens next through nextScreen, which waits on the shared
 * AppTestCase helpers. Which route is taken depends on state held by LoginHelper and UserHelper:
 * whether the guide flag is set, and what token and user are stored. The second test changes that
 * state between launches, so its steps must stay in their order. The last test walks the guide
 * pager to its final page and taps the button shown there.
 */
package cn.ralvefen.cranemachine.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.login.activity.LoginActivity;
import cn.ralvefen.cranemachine.login.activity.SplashActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's routing (guide, home, login) and the first-run guide. */
public class StartTest extends AppTestCase {

    /** The screen the activity opens next; moves the clock on for the login check's delay. */
    static String nextScreen(Activity activity) {
        // Only the class name of the next started intent is returned, so callers compare it with
        // Class.getName() and never with the Intent itself.
        return awaitNextStarted(activity, 100).getComponent().getClassName();
    }

    @Test
    public void launcherSendsTheFirstRunToTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest through the package manager. The
        // assertion on the next line therefore proves SplashActivity is the declared entry point,
        // not just a screen that can be started.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = launch(SplashActivity.class, launcher);
        assertEquals(WelcomeActivity.class.getName(), nextScreen(splash));
        // After routing, the splash screen must be finishing, so only the guide is left running.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunsGoToLoginOrHomeByTheStoredLogin() {
        // With the guide flag set and no token or user stored, the splash screen routes to login.
        LoginHelper.setShowGuide(RuntimeEnvironment.getApplication(), true);
        assertEquals(LoginActivity.class.getName(), nextScreen(launch(SplashActivity.class)));

        // a token without a user is no login: it is cleared
        UserHelper.get().saveToken("stale-token");
        assertEquals(LoginActivity.class.getName(), nextScreen(launch(SplashActivity.class)));
        // Reading back an empty token proves the splash screen cleared the stale token, rather
        // than only ignoring it.
        assertEquals("", UserHelper.get().getToken());

        // Once newUser has run, the same launch routes to HomeActivity instead of login.
        newUser();
        assertEquals(HomeActivity.class.getName(), nextScreen(launch(SplashActivity.class)));
    }

    @Test
    public void guideShowsPagesWithDotsAndItsButtonOnTheLastPage() {
        WelcomeActivity guide = launch(WelcomeActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        MagicIndicator dots = guide.findViewById(R.id.magic_indicator);
        // The expected page count comes from the guide_images array, so adding or removing a guide
        // image leaves this test valid.
        int pages = guide.getResources().obtainTypedArray(R.array.guide_images).length();
        assertEquals(pages, pager.getAdapter().getCount());

        pager.setCurrentItem(pages - 1);
        // The visibility checks below depend on the page switch having been handled first.
        idle();
        View button = guide.findViewById(R.id.ibtn_guide_catch_now);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, dots.getVisibility());

        button.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
        // Tapping the button records the guide flag that the second test sets by hand in order to
        // skip the guide.
        assertTrue(LoginHelper.hasShownGuide(guide));
    }
}
