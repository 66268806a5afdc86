package cn.ralvefen.cranemachine.base;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0 时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
