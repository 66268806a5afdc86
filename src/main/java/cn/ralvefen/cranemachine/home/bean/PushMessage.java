/*
 * Carries a push or slide event: a messageType that picks the action and optional data with a
 * target id and URL. It is Serializable, so it can travel inside HomeHotBean slides and Intents.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Values that messageType may take.
     */
    public static final int MessageType_ClosePage = 20;
    public static final int MessageType_brownser = 2;
    public static final int MessageType_invite = 5;
    public static final int MessageType_mywwa = 6;
    public static final int MessageType_recharge = 4;
    public static final int MessageType_room = 3;
    public static final int MessageType_webview = 1;
    /**
     * An event code outside the messageType values, used for signals sent to web pages.
     */
    public static final int BroadcastToWebEvent_refresh = 1001;

    public CommonData data;
    public int messageType;// 消息类型

    public static class CommonData implements Serializable {

        /**
         * Id of the thing the message points at, such as a room when messageType is
         * MessageType_room.
         */
        public String targetId;
        public String url;
    }
}
