/*
 * Links a game room to its IM group: joins the group whose id is the room id, filters incoming IM
 * elements down to text messages for this room, and passes them to GamePresenter. Outgoing text
 * goes through the group conversation, which exists only after a join succeeds, so joinGroup must
 * complete before sendTextMessage has any effect. The message observer registered in joinGroup is
 * removed again when the join fails or in onDestroy, and onDestroy then leaves the group. Group
 * lifecycle outcomes go to an optional GroupActionCallback, for which BaseGroupActionCallback
 * supplies empty defaults.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.manager.TXGroupMgr;
import cn.ralvefen.cranemachine.txim.manager.TXLoginMgr;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.imsdk.observer.MessageObserver;
import cn.ralvefen.imsdk.observer.TIMElemObserver;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * 房间消息业务
 */

public class MessageBusiness implements GameContract.MessageBusiness {
    GamePresenter mGamePresenter;

    private GameContract.GroupActionCallback mGroupActionCallback;
    private String mRoomId;
    private String mUserId;
    private String mTxUserId;
    /**
     * Created in the constructor, registered with MessageEvent in joinGroup, and deregistered on
     * join failure and in onDestroy.
     */
    private MessageObserver mMessageObserver;
    /**
     * Set only in the join success callback; while null, sendTextMessage drops every message.
     */
    private TIMConversation mConversation;

    private final Gson mGson;
    private final UserHelper mUserHelper;

    public MessageBusiness(String roomId, GamePresenter gamePresenter) {
        mRoomId = roomId;
        mGamePresenter = gamePresenter;
        mUserHelper = UserHelper.get();
        mUserId = mUserHelper.getId();
        mTxUserId = TXLoginMgr.getInstance().getLastUserInfo().identifier;
        mGson = new Gson();

        // Forwards each new IM element, from any conversation, to handleReceiveMessage, which
        // decides whether it belongs to this room.
        mMessageObserver = new TIMElemObserver() {
            @Override
            public void onNewTIMElem(TIMMessage timMessage, TIMElemType elemType, TIMElem newElem) {
                handleReceiveMessage(timMessage, elemType, newElem);
            }
        };
    }

    private void handleReceiveMessage(TIMMessage timMessage, TIMElemType elemType, TIMElem newElem) {
        TIMConversation conversation = timMessage.getConversation();
        LogPlus.e("收到消息 " + timMessage.getMsgUniqueId() + ":" + newElem);
        // 判断这条消息是否在自己当前的群里面
        boolean thisGroup = mRoomId.equals(conversation.getPeer()) || "0".equals(conversation.getPeer());

        // Only group conversations are filtered by peer; messages from other conversation types
        // pass through regardless of peer.
        if (TIMConversationType.Group == conversation.getType() && !thisGroup) {
            // 不在当前群
            return;
        }

        // Non-text elements are ignored, and text that MessageFactory.unzipText cannot turn into a
        // TextMsg (null) is dropped.
        if (elemType == TIMElemType.Text) {
            TextMsg txtMsg = MessageFactory.unzipText(newElem);

            if (txtMsg != null) {
                onReceiveTextMessage(txtMsg);
            }
        }
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mGroupActionCallback = callback;
    }

    @Override
    public void joinGroup() {
        // The observer is registered before the join request so messages delivered as soon as the
        // join completes are not missed; the error branch undoes this registration.
        MessageEvent.getInstance().addMessageObserver(mMessageObserver);

        final String groupId = mRoomId;
        TXGroupMgr.getInstance().joinGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("加群失败,group=" + groupId + "，code=" + code + ",desc=" + desc);

                // Removing the observer on failure stops a room that was never joined from
                // receiving forwarded messages.
                MessageEvent.getInstance().deleteMessageObserver(mMessageObserver);

                if (mGroupActionCallback != null) {
                    mGroupActionCallback.onJoinGroupFailure();
                }
            }

            @Override
            public void onSuccess() {

                // The conversation is fetched only after the join succeeds, which is what enables
                // sendTextMessage.
                mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

                if (mGroupActionCallback != null) {
                    mGroupActionCallback.onJoinGroupSuccess();
                }

            }
        });
    }

    @Override
    public void quitGroup() {
        final String groupId = mRoomId;
        // beforeLeaveGroup runs synchronously, before the quit request is issued.
        if (mGroupActionCallback != null) {
            mGroupActionCallback.beforeLeaveGroup();
        }

        TXGroupMgr.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("退群失败,group=" + groupId + "，code=" + code + ",desc=" + desc);
                if (mGroupActionCallback != null) {
                    mGroupActionCallback.onLeaveGroupFailure();
                }
            }

            @Override
            public void onSuccess() {
                if (mGroupActionCallback != null) {
                    mGroupActionCallback.onLeaveGroupSuccess();
                }
                LogPlus.e("退群成功,group=" + groupId);
            }
        });
    }

    @Override
    public void onReceiveTextMessage(TextMsg textMsg) {
        // Delegates straight to the presenter.
        mGamePresenter.onReceiveTextMessage(textMsg);
    }

    @Override
    public void sendTextMessage(TextMsg textMsg, boolean sendMySelf) {
        // Without a conversation (not yet joined, or the join failed) the message is silently
        // discarded.
        if (mConversation != null) {
            TIMMessage msg = MessageFactory.makeTextMessage(textMsg);

            if (msg == null) {
                return;
            }
            // Passing the message through MessageEvent shows it to local observers at once, before
            // and regardless of the server send result.
            if (sendMySelf) {
                MessageEvent.getInstance().onNewMessage(msg);
            }

            // The send outcome is only logged; callers are not told about failures.
            mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    LogPlus.e("发送消息失败，code: " + code + " desc: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    LogPlus.e("发送消息成功");
                }
            });
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The observer is removed before the quit request, so no messages are forwarded while
        // leaving; quitGroup still reports to mGroupActionCallback.
        MessageEvent.getInstance().deleteMessageObserver(mMessageObserver);
        mMessageObserver = null;

        quitGroup();
    }


    /**
     * No-op implementation of every GroupActionCallback method, so callers can override only the
     * events they need.
     */
    public static class BaseGroupActionCallback implements GameContract.GroupActionCallback {

        @Override
        public void onJoinGroupSuccess() {

        }

        @Override
        public void onJoinGroupFailure() {

        }

        @Override
        public void beforeLeaveGroup() {

        }

        @Override
        public void onLeaveGroupSuccess() {

        }

        @Override
        public void onLeaveGroupFailure() {

        }
    }
}
