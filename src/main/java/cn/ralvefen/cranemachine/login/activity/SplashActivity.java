/*
 * Startup screen that inflates its layout in the background and then decides where to go. If the
 * guide has not been shown it opens WelcomeActivity. Otherwise LoginHelper.checkLogin sends the
 * user to home or to the login screen. When login is needed, the IM session is logged out first,
 * and the stored user is logged out only if a token existed. Each route finishes the splash.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated off the main thread and set inside the callback rather than
        // through getLayoutID, which returns 0. Routing starts only after inflation has finished.
        new AsyncLayoutInflater(this).inflate(R.layout.activity_splash, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                setContentView(view);
                if (!LoginHelper.hasShownGuide(SplashActivity.this)){
                    Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    nextScene();
                }
            }
        });
    }

    @Override
    public int getLayoutID() {
        return 0;
    }

    private void nextScene() {
        // Only reached when the guide flag is already set, so this writes true again.
        LoginHelper.setShowGuide(this, true);
        final LoginHelper loginHelper = new LoginHelper(this);
        loginHelper.checkLogin(100, new LoginHelper.CheckLoginCallback() {
            @Override
            public void notNeedLogin() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void needLogin(boolean hasToken) {
                TXLoginMgr.getInstance().logout();
                // UserHelper logout runs only when a token was present; the IM logout above runs
                // in both cases.
                if (hasToken) {
                    UserHelper.get().logout();
                }
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                // Opens LoginActivity with a scene-transition animation bundle made from this
                // activity, then finishes the splash.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this);
                startActivity(intent, activityOptionsCompat.toBundle());
                finish();
            }
        });
    }

}
