/*
 * Checks the feedback screen under Robolectric. Submitting with both fields empty shows the
 * feedback_empty toast and keeps the activity open. Once content and contact are filled in,
 * submitting shows the feedback_success toast and finishes the activity.
 */
package cn.ralvefen.cranemachine.mine;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.SuggestionFeedbackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback. */
public class SuggestionFeedbackActivityTest extends MineTestBase {

    @Test
    public void sendsFeedback() {
        newUser();
        SuggestionFeedbackActivity a = launch(SuggestionFeedbackActivity.class);
        click(a.findViewById(R.id.btn_feedback_submit));
        assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("希望多上新娃娃");
        ((EditText) a.findViewById(R.id.et_feedback_contact)).setText("13700000000");
        click(a.findViewById(R.id.btn_feedback_submit));
        // Unlike the empty check, which is read right after the click, the success toast is waited
        // for, and the activity only counts as finishing after it has appeared.
        awaitLatestToast(a.getString(R.string.feedback_success));
        assertTrue(a.isFinishing());
    }
}
