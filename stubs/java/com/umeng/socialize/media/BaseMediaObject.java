// Stand-in for the media base of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

/**
 * What is shared besides text: a url or picture with title, description and thumbnail. Nothing is
 * sent anywhere, so they are not kept.
 */
public abstract class BaseMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
