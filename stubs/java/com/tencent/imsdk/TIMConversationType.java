// Stand-in for the Tencent IM SDK (old TIM API, com.tencent.imsdk): a small IM client over the
// stand-in server's IM relay (http://im.crane.example, see TIMRelay).
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid,
    C2C,
    Group
}
