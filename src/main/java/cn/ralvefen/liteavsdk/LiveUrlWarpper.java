/*
 * Stateless static helper that normalizes a live-stream address string.
 */
package cn.ralvefen.liteavsdk;

/**
 * 直播地址处理：去掉首尾空白，null 仍为 null
 */
public class LiveUrlWarpper {

    public static String wrapUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.trim();
    }
}
