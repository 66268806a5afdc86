// Stand-in for the platform enum of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.bean;

/**
 * The platforms of sign-in and sharing, each with its Chinese name.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String mShowWord;

    SHARE_MEDIA(String showWord) {
        mShowWord = showWord;
    }

    /** The platform's name for the user. */
    public String getShowWord() {
        return mShowWord;
    }
}
