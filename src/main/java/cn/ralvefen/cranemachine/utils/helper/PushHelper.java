/*
 * Registers for Umeng push and, once a user is logged in, uploads the device token to the server
 * and sets the user id as push alias. register triggers an upload when registration succeeds, and
 * uploadDeviceTokenAndAliasOnIO can be called again, for example after login. Each upload runs on
 * an RxJava io thread and reads the token and user state at that moment. A uid and token pair that
 * has already been uploaded is skipped.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import io.reactivex.schedulers.Schedulers;

/**
 * 友盟推送: 注册拿 deviceToken, 登录后把它上传给服务器作为这个用户的推送别名
 */
public class PushHelper {

    private static class InstanceHolder {
        private static final PushHelper sInstance = new PushHelper();
    }

    public static PushHelper get() {
        return InstanceHolder.sInstance;
    }

    private static final String ALIAS_TYPE = "uid";

    /**
     * 已上传成功的 "uid:deviceToken", 相同时不再上传
     */
    private volatile String mUploaded;

    private PushHelper() {
    }

    /**
     * 在 Application 里注册推送; 拿到 token 后尝试上传
     */
    public void register(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogPlus.w("push deviceToken=" + deviceToken);
                // The token passed in is only logged; upload reads the registration id from
                // PushAgent again.
                uploadDeviceTokenAndAliasOnIO();
            }

            @Override
            public void onFailure(String code, String message) {
                LogPlus.e("push register failed:" + code + "," + message);
            }
        });
    }

    /**
     * 在 io 线程上传 deviceToken; 未登录或没有 token 时不传
     */
    public void uploadDeviceTokenAndAliasOnIO() {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void upload() {
        final String deviceToken = PushAgent.getInstance(App.getInstance()).getRegistrationId();
        final String uid = UserHelper.get().getId();
        // Nothing is sent without a device token, a user id and a login token, so calling this
        // before login does no work.
        if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(UserHelper.get().getToken())) {
            return;
        }
        // For uid 42 and token abc the key is 42:abc; a new user or a new token gives a new key
        // and a new upload.
        final String key = uid + ":" + deviceToken;
        if (key.equals(mUploaded)) {
            return;
        }
        MineNetWorkHttp.get().setUmengPushToken(deviceToken, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The key is stored only on success; after a failure it stays unchanged, so the
                // next call tries again.
                mUploaded = key;
                // 推送别名: 用户 id
                PushAgent.getInstance(App.getInstance()).setAlias(uid, ALIAS_TYPE, null);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                LogPlus.e("upload push token failed:" + e.getMessage());
            }
        });
    }
}
