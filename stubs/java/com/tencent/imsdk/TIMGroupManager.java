// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager sInstance = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return sInstance;
    }

    /** 加入群组（房间的群号就是房间 id） */
    public void applyJoinGroup(String group, String reason, TIMCallBack callback) {
        groupCall("/join", group, callback);
    }

    public void quitGroup(String group, TIMCallBack callback) {
        groupCall("/quit", group, callback);
    }

    private static void groupCall(String path, String group, TIMCallBack callback) {
        String identifier = TIMManager.getInstance().getLoginUser();
        if (identifier.length() == 0) {
            TIMRelay.postError(callback, TIMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMRelay.call(path, TIMRelay.forCallBack(callback), "identifier", identifier, "group", group);
    }
}
