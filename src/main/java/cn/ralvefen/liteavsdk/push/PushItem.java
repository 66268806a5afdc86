/*
 * Operations of one stream push: start with a URL, pause and resume, stop, and destroy.
 */
package cn.ralvefen.liteavsdk.push;

/**
 * 一路推流
 */
public interface PushItem {

    void startPush(String url);

    void resumePush();

    void pausePush();

    void stopPush();

    void destroyPush();
}
