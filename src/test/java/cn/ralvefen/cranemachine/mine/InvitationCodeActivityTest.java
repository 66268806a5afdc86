/*
 * Shows a new user's six-character code one character per box, waits for the invited count and
 * checks the reward text. It then shares through the first platform in the share dialog and
 * expects the share_success toast.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;

import static org.junit.Assert.assertEquals;

/** My invitation code and its share. */
public class InvitationCodeActivityTest extends MineTestBase {

    @Test
    public void showsMyCodeAndSharesIt() {
        String code = newUser().data.two_number;
        InvitationCodeActivity a = launch(InvitationCodeActivity.class);
        int[] boxes = {R.id.tv_invitation_1, R.id.tv_invitation_2, R.id.tv_invitation_3,
                R.id.tv_invitation_4, R.id.tv_invitation_5, R.id.tv_invitation_6};
        // Box i holds character i of the code; for example, a code "ABC123" puts "A" in the first
        // box and "3" in the sixth.
        for (int i = 0; i < 6; i++) {
            assertEquals(code.substring(i, i + 1), text(a, boxes[i]));
        }
        // The invited count loads later than the code, so the test waits for it.
        idleUntil(() -> text(a, R.id.tv_invited_count).equals("已邀请0人"));
        assertEquals("好友填写您的邀请码，双方各得10娃娃币", text(a, R.id.tv_content));

        click(a.findViewById(R.id.btn_share));
        Dialog platforms = ShadowDialog.getLatestDialog();
        ViewGroup list = platforms.findViewById(R.id.layout_share_platforms);
        // The first child of the platform list is tapped; which platform that is goes unchecked.
        click(list.getChildAt(0));
        awaitLatestToast(a.getString(R.string.share_success));
    }
}
