// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * 收到新消息（主线程）；返回 true 表示已处理，不再交给后面的监听者
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
