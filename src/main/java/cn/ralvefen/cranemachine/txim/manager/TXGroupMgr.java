/*
 * A thin singleton over the IM group manager for joining and leaving groups. Each call forwards
 * its callback unchanged, so results arrive only through that callback.
 */
package cn.ralvefen.cranemachine.txim.manager;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * 进出房间的 IM 群 (群 id 就是房间 id)
 */
public class TXGroupMgr {

    /**
     * Class loading creates the instance lazily and thread-safely on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final TXGroupMgr sInstance = new TXGroupMgr();
    }

    public static TXGroupMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    private TXGroupMgr() {
    }

    public void joinGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
