package cn.ralvefen.cranemachine.base.share;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

/**
 * 分享的相关事件
 */
public interface ShareDialogAction {

    void showShareDialog(String shareMessage);

    void showVideoShareDialog(String videoShareName);

    void showPayForMeShareDialog(String img, String message);

    /**
     * Variant of the share dialog that also receives the room info.
     */
    void showShareDialog(String msg, RoomInfoBean.RoomInfo roomInfo);
}
