/*
 * Drives the message list under Robolectric: the welcome message's row starts with its unread
 * marker visible, and clicking it opens a dialog showing the message's title and full text. After
 * that, the row's marker is hidden, the activity has set RESULT_OK, and the user info from
 * myInfo() reports no unread messages.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and a message's detail, which marks it read. */
public class MyMessageActivityTest extends MineTestBase {

    @Test
    public void opensAMessageAndMarksItRead() {
        newUser();
        MyMessageActivity a = launch(MyMessageActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_my_message);
        View row = awaitRow(list, 1, 0);
        assertEquals("欢迎", text(row, R.id.tv_item_message_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_message_unread).getVisibility());

        clickRow(list, 0);
        View detail = awaitDialog(Dialog.class, null).getWindow().getDecorView();
        assertEquals("欢迎", text(detail, R.id.tv_dialog_title));
        assertEquals("欢迎来到娃娃机！注册赠送的20娃娃币已到账。", text(detail, R.id.tv_dialog_content));
        // The same row position is looked up again after the dialog has opened, and its unread
        // marker is now INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, awaitRow(list, 1, 0).findViewById(R.id.iv_item_message_unread).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // noread drops to 0 after this one message is opened, so the welcome message was the
        // user's only unread one.
        assertEquals(0, myInfo().noread);
    }
}
