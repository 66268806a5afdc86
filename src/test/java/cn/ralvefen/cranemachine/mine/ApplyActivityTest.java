/*
 * Opens the appeal screen for one game, passing its id as the "hid" extra, and waits for the four
 * reasons to load. It then checks the submission rules: submitting with no reason, after ticking
 * and unticking one, and with two reasons. Finally it appeals the same game a second time. The
 * server remembers the first appeal, so the second one is refused there, and that screen stays
 * open.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.ApplyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Appeal reasons: none chosen (or chosen and taken back) is refused; a game is appealed only once. */
public class ApplyActivityTest extends MineTestBase {

    private ApplyActivity open(String hid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("hid", hid);
        ApplyActivity a = launch(ApplyActivity.class, intent);
        RecyclerView reasons = (RecyclerView) a.findViewById(R.id.recycler_apply_reason);
        // The screen can only be used once all four reasons have loaded, so open waits for them
        // before returning.
        idleUntil(() -> reasons.getAdapter().getItemCount() == 4);
        return a;
    }

    private static View reason(ApplyActivity a, int position) {
        // Returns the reason's check box at the given row, which is the view that toggles the
        // choice.
        return row((RecyclerView) a.findViewById(R.id.recycler_apply_reason), position)
                .findViewById(R.id.cb_item_view_applyreason_reason);
    }

    @Test
    public void reasonsMustBeChosenAndAGameIsAppealedOnce() throws Exception {
        String gameId = newUserWithPrize();
        ApplyActivity a = open(gameId);
        // The intent carries only "hid" and no video, so the play button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.play_video).getVisibility());

        click(a, R.id.submit);
        assertEquals(a.getString(R.string.text57), ShadowToast.getTextOfLatestToast());
        reason(a, 2).performClick();
        reason(a, 2).performClick(); // taken back
        // The toast is reset so that the next assertion sees the toast from the new submit, not
        // the identical earlier one.
        ShadowToast.reset();
        click(a, R.id.submit);
        assertEquals(a.getString(R.string.text57), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Two reasons, 0 and 3, are chosen together, which shows more than one reason is allowed.
        reason(a, 0).performClick();
        reason(a, 3).performClick();
        click(a, R.id.submit);
        awaitToast("申诉已提交，我们会尽快处理");
        assertTrue(a.isFinishing());

        ApplyActivity again = open(gameId);
        reason(again, 1).performClick();
        click(again, R.id.submit);
        // The server refuses a second appeal for the same game, and the screen stays open.
        awaitToast("该局已申诉，请耐心等待处理");
        assertFalse(again.isFinishing());
    }
}
