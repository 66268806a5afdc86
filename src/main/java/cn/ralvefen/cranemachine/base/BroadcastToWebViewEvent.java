/*
 * Carries one PushMessage in a public field that stays null until a caller sets it.
 */
package cn.ralvefen.cranemachine.base;

import cn.ralvefen.cranemachine.home.bean.PushMessage;

//向WebView广播事件
public class BroadcastToWebViewEvent {
    public PushMessage event;

    public BroadcastToWebViewEvent(){

    }
}
