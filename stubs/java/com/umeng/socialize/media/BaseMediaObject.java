// Stand-in for the media base of the Umeng share SDK (com.umeng.socialize, not served here).
package com.umeng.socialize.media;

/**
 * What is shared besides text: a url or picture with title, description and thumbnail.
 */
public abstract class BaseMediaObject {

    protected String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
