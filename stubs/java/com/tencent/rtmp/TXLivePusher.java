// Stand-in for Tencent LiteAV (com.tencent.rtmp): no media; starting play on a non-empty URL reports
// the play-begin (2004) and first-frame (2003) events on the main thread; pushing always succeeds.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

public class TXLivePusher {
    public TXLivePusher(Context context) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    /**
     * @return 0 成功，-1 地址为空
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        return 0;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void stopPusher() {
    }
}
