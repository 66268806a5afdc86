/*
 * Keeps login state in the user_info SharedPreferences: token, user id and profile fields from the
 * login and profile responses, sound settings, service switch and language. Every access fetches
 * the preferences from the App instance, so App must exist before any call. The save methods write
 * only non-null fields and apply asynchronously. logout removes the account keys and keeps
 * language and sound settings.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;

/**
 * 保存的登录状态: token、用户 id 和资料、开关, 存在 SharedPreferences 里
 */
public class UserHelper {

    private static final String PREF_NAME = "user_info";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_ID = "id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_TWO_NUMBER = "two_number";
    private static final String KEY_INVITE = "is_invite";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_BGM = "bgmusic";
    /**
     * Key names bgmusic and yx match the fields of user_setting they are filled from.
     */
    private static final String KEY_SOUND = "yx";
    private static final String KEY_SERVICE = "service_switch";

    /**
     * Returned by getLanguage until a non-empty language is saved.
     */
    private static final String DEFAULT_LANGUAGE = "zh-rCN";

    private static class InstanceHolder {
        private static final UserHelper sInstance = new UserHelper();
    }

    public static UserHelper get() {
        return InstanceHolder.sInstance;
    }


    private UserHelper() {
    }

    /**
     * 登录返回的资料
     */
    public void saveUserInfo(LoginBean loginBean) {
        if (loginBean == null || loginBean.data == null) {
            return;
        }
        LoginBean.DataBean data = loginBean.data;
        SharedPreferences.Editor editor = sp().edit();
        // Null fields are skipped, so a partial response keeps earlier stored values instead of
        // erasing them.
        putIfNotNull(editor, KEY_ID, data.id);
        putIfNotNull(editor, KEY_NICKNAME, data.user_nicename);
        putIfNotNull(editor, KEY_AVATAR, data.avatar);
        putIfNotNull(editor, KEY_TWO_NUMBER, data.two_number);
        // is_invite is stored as a string and read back by isInviteEnable, which accepts only "1".
        putIfNotNull(editor, KEY_INVITE, data.is_invite);
        editor.apply();
    }

    /**
     * 个人资料接口的返回; 没有的字段保留原值
     */
    public void saveUserInfo(GetInfoBean getInfoBean) {
        if (getInfoBean == null || getInfoBean.data == null) {
            return;
        }
        GetInfoBean.DataBean data = getInfoBean.data;
        SharedPreferences.Editor editor = sp().edit();
        putIfNotNull(editor, KEY_ID, data.id);
        putIfNotNull(editor, KEY_NICKNAME, data.user_nicename);
        putIfNotNull(editor, KEY_AVATAR, data.avatar);
        // Sound settings are written only when the response has a user_setting object.
        if (data.user_setting != null) {
            putIfNotNull(editor, KEY_BGM, data.user_setting.bgmusic);
            putIfNotNull(editor, KEY_SOUND, data.user_setting.yx);
        }
        editor.apply();
    }

    public void saveToken(String token) {
        // The token is stored separately from saveUserInfo; LoginHelper treats a login as present
        // only when both it and the id are non-empty.
        sp().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        // Missing keys read as an empty string, not null, so callers check with TextUtils.isEmpty.
        return sp().getString(KEY_TOKEN, "");
    }

    public String getId() {
        return sp().getString(KEY_ID, "");
    }

    public String getNickname() {
        return sp().getString(KEY_NICKNAME, "");
    }

    public String getAvatar() {
        return sp().getString(KEY_AVATAR, "");
    }

    /**
     * 自己的邀请码
     */
    public String getTwoNumber() {
        return sp().getString(KEY_TWO_NUMBER, "");
    }

    /**
     * 登录后是否要填邀请码 ("1" 开启)
     */
    public boolean isInviteEnable() {
        // A missing key reads as "0", giving false.
        return "1".equals(sp().getString(KEY_INVITE, "0"));
    }

    /**
     * 背景音乐, 默认开
     */
    public boolean isBgmEnable() {
        return isSwitchOn(sp().getString(KEY_BGM, "1"));
    }

    /**
     * 音效, 默认开
     */
    public boolean isSoundEnable() {
        return isSwitchOn(sp().getString(KEY_SOUND, "1"));
    }

    /**
     * 设置开关: "2" (或 "0") 为关, 其他 (含空) 为开
     */
    private static boolean isSwitchOn(String value) {
        // "2" and "0" give false; "1", "", any other text and null give true, because null equals
        // neither constant.
        return !"2".equals(value) && !"0".equals(value);
    }

    public void saveSwitchService(ServiceSwitchBean.DataBean data) {
        // Null data or a null service_switch is stored as "0", so isServiceEnable returns false.
        String value = data == null ? "0" : data.service_switch;
        sp().edit().putString(KEY_SERVICE, value == null ? "0" : value).apply();
    }

    /**
     * 人工客服开关, "1" 开
     */
    public boolean isServiceEnable() {
        return "1".equals(sp().getString(KEY_SERVICE, "0"));
    }

    /**
     * 从不为 null
     */
    public String getLanguage() {
        String language = sp().getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
        // The extra null check keeps the stated contract even if the stored value is null.
        return language == null ? DEFAULT_LANGUAGE : language;
    }

    public void saveLanguage(String language) {
        // Null or empty input is ignored and the previous language stays.
        if (!TextUtils.isEmpty(language)) {
            sp().edit().putString(KEY_LANGUAGE, language).apply();
        }
    }

    /**
     * 清掉 token 和用户资料; 语言和开关保留
     */
    public void logout() {
        // KEY_SERVICE is removed as well, so isServiceEnable is false after logout until
        // saveSwitchService runs again.
        sp().edit()
                .remove(KEY_TOKEN)
                .remove(KEY_ID)
                .remove(KEY_NICKNAME)
                .remove(KEY_AVATAR)
                .remove(KEY_TWO_NUMBER)
                .remove(KEY_INVITE)
                .remove(KEY_SERVICE)
                .apply();
    }

    /**
     * 每次从当前 Application 取, 不缓存
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void putIfNotNull(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }
}
