// Stand-in for the shared web page of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

/**
 * A web page to share: its url, with setTitle / setDescription / setThumb.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
    }
}
