package cn.ralvefen.cranemachine.base;

import java.text.SimpleDateFormat;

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

    /**
     * Seconds since the epoch in the given pattern; any other text is shown as it is, null as "".
     */
    public static String formatSeconds(String ctime, String pattern) {
        if (ctime == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern).format(Long.parseLong(ctime) * 1000L);
        } catch (NumberFormatException e) {
            return ctime;
        }
    }
}
