/*
 * enter launches a fresh screen, types a code and taps confirm. The first user exists only to
 * supply a code, and the second newUser becomes the user who enters it. A blank code is refused on
 * the screen itself. The friend's code is accepted, with RESULT_OK and a balance of 30. A second
 * attempt is refused by the server, the balance is unchanged, and the button is enabled again.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.InputInvitationCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enter a friend's invitation code, once. */
public class InputInvitationCodeActivityTest extends MineTestBase {

    private InputInvitationCodeActivity enter(String code) {
        InputInvitationCodeActivity a = launch(InputInvitationCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_invitation_code)).setText(code);
        click(a.findViewById(R.id.btn_invitation_sure));
        return a;
    }

    @Test
    public void entersAFriendsCodeOnce() {
        // The code is read from the first user before the second newUser replaces it as the
        // current user.
        String friend = newUser().data.two_number;
        newUser();
        // A single space counts as empty.
        InputInvitationCodeActivity blank = enter(" ");
        assertEquals(blank.getString(R.string.input_invitation_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());

        InputInvitationCodeActivity a = enter(friend);
        awaitLatestToast(a.getString(R.string.input_invitation_success));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A new user's 20 coins plus 10 for the code give 30.
        assertEquals("30", myInfo().coin);

        // A second code is refused by the server; the screen stays for the user to read why.
        InputInvitationCodeActivity again = enter(friend);
        awaitLatestToast("您已经填写过邀请码了");
        assertFalse(again.isFinishing());
        // The button is enabled again so the user can try another code.
        assertTrue(again.findViewById(R.id.btn_invitation_sure).isEnabled());
        // The refused code adds nothing.
        assertEquals("30", myInfo().coin);
    }
}
