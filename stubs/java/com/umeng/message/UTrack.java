// Stand-in for the alias callback holder of the Umeng push SDK (com.umeng.message, not served here).
package com.umeng.message;

/**
 * Holds the callback type of {@link PushAgent#setAlias}.
 */
public class UTrack {

    public interface ICallBack {
        /** Called on the main thread. */
        void onMessage(boolean isSuccess, String message);
    }
}
