/*
 * Converts between TextMsg objects and IM messages. makeTextMessage serializes to JSON, gzips the
 * UTF-8 bytes and Base64-encodes them into the text of one element; unzipText runs the same steps
 * backwards. Both public entry points catch failures and return null, so callers need only a null
 * check.
 */
package cn.ralvefen.cranemachine.txim;

import android.util.Base64;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * TextMsg 和 IM 消息之间的转换: TextMsg 的 JSON 先 gzip 再 Base64, 放进一个文本元素
 */
public class MessageFactory {

    /**
     * An explicit charset keeps both ends independent of the device's default encoding.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson sGson = new Gson();

    /**
     * 打包成一条文本消息; 失败时为 null
     */
    public static TIMMessage makeTextMessage(TextMsg textMsg) {
        if (textMsg == null) {
            return null;
        }
        try {
            String text = zip(sGson.toJson(textMsg));
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            TIMMessage message = new TIMMessage();
            // A non-zero result from addElement means the element was not added.
            if (message.addElement(elem) != 0) {
                return null;
            }
            return message;
        } catch (Exception e) {
            LogPlus.e("打包消息失败:" + e);
            return null;
        }
    }

    /**
     * 解开一个文本元素; 不是 TextMsg 时为 null
     */
    public static TextMsg unzipText(TIMElem elem) {
        if (!(elem instanceof TIMTextElem)) {
            return null;
        }
        String text = ((TIMTextElem) elem).getText();
        // Empty text cannot hold a gzip stream, so it is rejected before decoding.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return sGson.fromJson(unzip(text), TextMsg.class);
        } catch (Exception e) {
            LogPlus.e("解析消息失败:" + e);
            return null;
        }
    }

    static String zip(String json) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(json.getBytes(UTF_8));
        // Closing the gzip stream writes its trailer; reading bos before this would give truncated
        // data.
        gzip.close();
        // NO_WRAP keeps the encoded text on one line, with no newlines.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    static String unzip(String text) throws IOException {
        // DEFAULT decoding also accepts the unwrapped output that zip produces.
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((len = gzip.read(buf)) > 0) {
            bos.write(buf, 0, len);
        }
        gzip.close();
        return new String(bos.toByteArray(), UTF_8);
    }
}
