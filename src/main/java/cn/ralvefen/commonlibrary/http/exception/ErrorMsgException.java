/*
 * Carries an error code plus a message meant for the user. The negative constants are local codes.
 * Any other code comes from the server reply or the HTTP status. HttpProtocol sets agent_url from
 * the error reply when the server includes it.
 */
package cn.ralvefen.commonlibrary.http.exception;

/**
 * 接口错误：code 为服务器返回的错误码（或本地错误码），message 为可直接提示给用户的文字
 */
public class ErrorMsgException extends Exception {

    /** 本地错误码：网络失败 */
    public static final int CODE_NET_ERROR = -1;
    /** 本地错误码：数据解析失败 */
    public static final int CODE_PARSE_ERROR = -2;
    /** 本地错误码：其它异常 */
    public static final int CODE_UNKNOWN = -3;

    private final int code;
    /** 错误时服务器附带的代付/分享地址 */
    public String agent_url;

    public ErrorMsgException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ErrorMsgException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorMsgException{code=" + code + ", msg=" + getMessage() + ", agent_url=" + agent_url + "}";
    }
}
