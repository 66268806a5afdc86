/*
 * Bottom-anchored chat input dialog. Text typed into the field and a tapped quick-phrase tag both
 * go through send(). send() drops blank text, passes the trimmed text to the listener, clears the
 * field and closes the dialog. setTags can replace the tags at any time, and the listener is
 * optional.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

import java.util.List;

/**
 * 聊天输入框：底部弹出，输入文字或点一个快捷语发送
 */
public class InputMethodDialog extends Dialog {

    private final EditText mEtInput;
    private final LinearLayout mLayoutTags;
    private OnTextSendListener mOnTextSendListener;

    public InputMethodDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_input_method);
        // getWindow() can return null for a dialog without a window. When a window exists, it
        // fills the screen width and asks for the keyboard to show when the dialog appears.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mEtInput = (EditText) findViewById(R.id.et_input);
        mLayoutTags = (LinearLayout) findViewById(R.id.layout_tags);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(mEtInput.getText().toString());
            }
        });
    }

    /**
     * 快捷语，每个显示为一个可点击的标签
     */
    public void setTags(List<?> tags) {
        // Old tags are removed first, so calling setTags with null or an empty list just clears
        // them.
        mLayoutTags.removeAllViews();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Object tag : tags) {
            // Inflating with attachToRoot false keeps the layout params from item_game_chip; the
            // view is added by hand below.
            final TextView tvTag = (TextView) inflater.inflate(R.layout.item_game_chip, mLayoutTags, false);
            // String.valueOf accepts any element type: a bean shows its toString(), and a null
            // element shows "null".
            tvTag.setText(String.valueOf(tag));
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the tag's current text rather than the original element, so it
                    // sends exactly what is shown.
                    send(tvTag.getText().toString());
                }
            });
            mLayoutTags.addView(tvTag);
        }
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void send(String text) {
        // 空消息不发送
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(text.trim());
        }
        // The field is cleared and the dialog dismissed even when no listener is set.
        mEtInput.setText("");
        dismiss();
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
