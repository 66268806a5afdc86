/*
 * Declares the four share dialogs a view must offer: a link, a video link, a pay-for-me link with
 * a message, and a room share.
 */
package cn.ralvefen.cranemachine.base.share;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

/**
 * 分享的相关事件
 */
public interface ShareDialogAction {

    void showShareDialog(String shareUrl);

    void showVideoShareDialog(String videoShareUrl);

    void showPayForMeShareDialog(String url, String message);

    void showShareDialog(String msg, RoomInfoBean.RoomInfo roomInfo);
}
