// Stand-in for the shared video of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

/**
 * A video to share: its url, with setTitle / setDescription / setThumb.
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        mUrl = url;
    }
}
