// Stand-in for the registration callback of the Umeng push SDK (com.umeng.message, not served here).
package com.umeng.message;

/**
 * Result of {@link PushAgent#register}, delivered on the main thread.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
