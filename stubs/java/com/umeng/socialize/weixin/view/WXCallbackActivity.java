// Stand-in for the WeChat callback screen of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's wxapi.WXEntryActivity. No WeChat answer ever comes here, so it just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
