// Stand-in for the sign-in listener of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Steps of {@link UMShareAPI#doOauthVerify} (action ACTION_AUTHORIZE) and
 * {@link UMShareAPI#getPlatformInfo} (action ACTION_GET_PROFILE). onStart comes at once, the
 * rest later on the main thread.
 */
public interface UMAuthListener {

    int ACTION_AUTHORIZE = 0;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
