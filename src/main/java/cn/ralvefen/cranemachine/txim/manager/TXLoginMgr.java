/*
 * Signs the user into the IM service and remembers the last account in private SharedPreferences
 * so that checkAutoLogin can sign in again without the caller. rxPwdLogin is the interactive path
 * and stores the identifier and password on success. checkAutoLogin replays that stored pair and
 * is guarded by mLoggingIn against overlapping attempts. logout wipes the stored pair, so no later
 * auto login happens.
 */
package cn.ralvefen.cranemachine.txim.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.home.App;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * IM 登录: 用登录接口给的 tim_uid / tim_pwd 登录, 记住最后一次的账号以便自动重登
 */
public class TXLoginMgr {

    private static final String PREF_NAME = "tx_login";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_USER_SIG = "user_sig";

    private static class InstanceHolder {
        private static final TXLoginMgr sInstance = new TXLoginMgr();
    }

    public static TXLoginMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * True while an auto login started by checkAutoLogin is in flight; it is reset in both of that
     * login's callbacks.
     */
    private boolean mLoggingIn;

    private TXLoginMgr() {
    }

    /**
     * 登录 IM, 成功后原样发出 passThrough; 失败时发出 ErrorMsgException
     */
    public <T> Observable<T> rxPwdLogin(final String identifier, final String pwd, final T passThrough) {
        // Observable.create is lazy: nothing happens until subscribe, and each subscription runs
        // its own login.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // An empty account fails at once, without calling the IM service.
                if (TextUtils.isEmpty(identifier)) {
                    emitter.onError(new ErrorMsgException(ErrorMsgException.CODE_UNKNOWN, "IM 账号为空"));
                    return;
                }
                TIMManager.getInstance().login(identifier, pwd, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("IM 登录失败,code=" + code + ",desc=" + desc);
                        // After disposal RxJava would pass a late error to its global error
                        // handler, so the result is dropped instead.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new ErrorMsgException(code, desc));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Saved before the disposal check, so a successful login is remembered
                        // even when nobody is still subscribed.
                        saveLastUser(identifier, pwd);
                        if (!emitter.isDisposed()) {
                            // passThrough lets a caller carry a value from an earlier step of its
                            // chain through this one.
                            emitter.onNext(passThrough);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * IM 未登录而有上次的账号时重新登录
     */
    public void checkAutoLogin() {
        final UserInfo info = getLastUserInfo();
        if (TextUtils.isEmpty(info.identifier) || mLoggingIn) {
            return;
        }
        // Already signed in as the stored account, so there is nothing to do.
        if (info.identifier.equals(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        mLoggingIn = true;
        // The stored password is passed here as the second login argument, just as rxPwdLogin
        // passes it.
        TIMManager.getInstance().login(info.identifier, info.userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                mLoggingIn = false;
                LogPlus.e("IM 自动登录失败,code=" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
                mLoggingIn = false;
                LogPlus.e("IM 自动登录成功," + info.identifier);
            }
        });
    }

    /**
     * 退出 IM 并忘掉上次的账号
     */
    public void logout() {
        // Cleared before the login check, so the stored account is forgotten even when nobody is
        // signed in.
        sp().edit().clear().apply();
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return;
        }
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("IM 退出失败,code=" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 最后一次登录的 IM 账号; 没有时字段为空串, 从不为 null
     */
    public UserInfo getLastUserInfo() {
        UserInfo info = new UserInfo();
        info.identifier = sp().getString(KEY_IDENTIFIER, "");
        info.userSig = sp().getString(KEY_USER_SIG, "");
        return info;
    }

    /**
     * Looked up through the application singleton on each call, so callers need no Context.
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void saveLastUser(String identifier, String userSig) {
        sp().edit().putString(KEY_IDENTIFIER, identifier).putString(KEY_USER_SIG, userSig).apply();
    }

    public static class UserInfo {
        public String identifier;
        public String userSig;
    }
}
