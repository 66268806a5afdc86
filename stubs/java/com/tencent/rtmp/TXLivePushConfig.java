// Stand-in for Tencent LiteAV (com.tencent.rtmp): no media; starting play on a non-empty URL reports
// the play-begin (2004) and first-frame (2003) events on the main thread; pushing always succeeds.
package com.tencent.rtmp;

public class TXLivePushConfig {
    public TXLivePushConfig() {
    }

    public void enablePureAudioPush(boolean enable) {
    }
}
