/*
 * Reaches the game records from the title bar of the prizes screen and checks the single won game.
 * Tapping that game starts the appeal screen with the game id as "hid" and a "video" extra. On the
 * appeal screen, the video is offered, and its play button forwards the same URL as "video_url".
 * An appeal with one reason is then accepted.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.ApplyActivity;
import cn.ralvefen.cranemachine.mine.activity.GameRecordActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game records, opened from the prizes screen, and an appeal sent for one game. */
public class GameRecordActivityTest extends MineTestBase {

    @Test
    public void appealsAGameFromTheRecords() throws Exception {
        String gameId = newUserWithPrize();
        MyChildActivity prizes = launch(MyChildActivity.class);
        ((TitleBar) prizes.findViewById(R.id.titleBar)).rightText.performClick();
        // The records screen is launched from the intent that the prizes screen started.
        GameRecordActivity records = launch(GameRecordActivity.class, awaitNextStarted(prizes));
        RecyclerView rv = (RecyclerView) records.findViewById(R.id.rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("小黄鸭抱枕", text(row, R.id.name));
        // The won game shows catch_success.
        assertEquals(records.getString(R.string.catch_success), text(row, R.id.take_type));
        row.performClick();
        Intent appeal = awaitNextStarted(records);
        assertEquals(ApplyActivity.class.getName(), appeal.getComponent().getClassName());
        // The game id given by newUserWithPrize travels to the appeal screen as "hid".
        assertEquals(gameId, appeal.getStringExtra("hid"));

        ApplyActivity a = launch(ApplyActivity.class, appeal);
        // With a video extra present, the label reads my_video.
        assertEquals(a.getString(R.string.my_video), text(a, R.id.tv_apply_have_video));
        a.findViewById(R.id.play_video).performClick();
        Intent play = nextStarted(a);
        assertEquals(PlayVodActivity.class.getName(), play.getComponent().getClassName());
        // The video URL is forwarded unchanged, under the key "video_url" instead of "video".
        assertEquals(appeal.getStringExtra("video"), play.getStringExtra("video_url"));
        RecyclerView reasons = (RecyclerView) a.findViewById(R.id.recycler_apply_reason);
        // The reasons load on their own, so the test waits for all four before clicking one.
        idleUntil(() -> reasons.getAdapter().getItemCount() == 4);
        row(reasons, 1).findViewById(R.id.cb_item_view_applyreason_reason).performClick();
        click(a, R.id.submit);
        awaitToast("申诉已提交，我们会尽快处理");
        assertTrue(a.isFinishing());
    }
}
