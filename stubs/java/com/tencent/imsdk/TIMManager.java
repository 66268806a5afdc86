// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;

public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return sInstance;
    }

    /**
     * 登录，成功后开始收取消息
     */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        if (identifier == null || identifier.length() == 0) {
            TIMRelay.postError(callback, TIMRelay.ERR_INVALID_PARAM, "identifier is empty");
            return;
        }
        // userSig is only forwarded to the relay, and no init call is needed before login in this
        // stub, unlike the SDK, where the manager must be initialised before login.
        TIMRelay.call("/login", new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject json) {
                loginUser = identifier;
                TIMRelay.startPoll(identifier);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        }, "identifier", identifier, "userSig", userSig);
    }

    /**
     * 登出，停止收取消息
     */
    public void logout(final TIMCallBack callback) {
        String identifier = loginUser;
        loginUser = "";
        TIMRelay.stopPoll();
        if (identifier.length() == 0) {
            TIMRelay.postSuccess(callback);
            return;
        }
        TIMRelay.call("/logout", TIMRelay.forCallBack(callback), "identifier", identifier);
    }

    /**
     * @return 当前登录的用户，未登录时为空串
     */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 主线程：依次交给监听者，返回 true 的监听者之后不再传递 */
    void dispatch(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
