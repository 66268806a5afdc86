/*
 * Drives the profile screen: findEditText digs the nickname field out of a dialog's view tree, and
 * nicknameDialog opens that dialog by tapping its row. One test checks that a blank nickname is
 * refused and leaves the stored one unchanged. It then saves a nickname, a sex and a gallery
 * picture, reading each back through myInfo. The other test submits a nickname, destroys the
 * screen at once, and checks that the change still reaches the local user and the server.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.MyInformaticaActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile (nickname, sex, avatar upload). */
public class MyInformaticaActivityTest extends MineTestBase {

    /**
     * Depth-first search of the view tree; returns the first EditText in child order, or null when
     * there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AlertDialog nicknameDialog(Activity a) {
        click(a.findViewById(R.id.info_nickname_ly));
        // Takes the latest dialog without idling, so the tap must show the dialog at once.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editsNicknameSexAndAvatar() {
        newUser();
        GetInfoBean.DataBean me = myInfo();
        MyInformaticaActivity a = launch(MyInformaticaActivity.class);
        idleUntil(() -> text(a, R.id.tv_info_nickname).equals(me.user_nicename));
        assertEquals(me.id, text(a, R.id.tv_info_id));
        assertEquals(a.getString(R.string.info_sex_none), text(a, R.id.tv_info_sex));

        // An empty nickname is refused on the phone.
        AlertDialog dialog = nicknameDialog(a);
        // Two spaces, so the refusal covers blank text and not only the empty string.
        findEditText(dialog.getWindow().getDecorView()).setText("  ");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitLatestToast(a.getString(R.string.info_nickname_empty));
        // Checked against the server's copy through myInfo, not only against the screen.
        assertEquals(me.user_nicename, myInfo().user_nicename);

        dialog = nicknameDialog(a);
        findEditText(dialog.getWindow().getDecorView()).setText("抓娃娃小能手");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> text(a, R.id.tv_info_nickname).equals("抓娃娃小能手"));
        assertEquals(a.getString(R.string.info_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals("抓娃娃小能手", myInfo().user_nicename);
        // A successful change also sets the screen's result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        click(a.findViewById(R.id.info_sex_ly));
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 in the sex list shows as the lady option on screen and is stored as "2" on
        // the server.
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
        idleUntil(() -> text(a, R.id.tv_info_sex).equals(a.getString(R.string.info_sex_lady)));
        assertEquals("2", myInfo().sex);

        // The avatar: a picture is picked from the gallery and uploaded.
        click(a.findViewById(R.id.info_avatar_ly));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers a few bytes as the picture's content, so the content resolver can open the
        // picked URI.
        shadowOf(a.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The avatar counts as uploaded once the server reports a value that differs from the one
        // read at the start.
        idleUntil(() -> !me.avatar.equals(myInfo().avatar));
        awaitLatestToast(a.getString(R.string.info_change_success));
    }

    @Test
    public void leavingBeforeTheAnswerIsSafe() {
        newUser();
        // Built through a controller so the test can destroy the activity while the request is
        // still pending.
        ActivityController<MyInformaticaActivity> screen = Robolectric.buildActivity(MyInformaticaActivity.class).setup();
        AlertDialog dialog = nicknameDialog(screen.get());
        findEditText(dialog.getWindow().getDecorView()).setText("走得快");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Back pressed at once: the change still lands, and its answers find the screen gone.
        dialog.dismiss();
        // Destroyed before any idling, so the answers arrive only after the screen is gone.
        screen.pause().stop().destroy();
        // The local user record is still updated, even though no screen is left to show the
        // change.
        idleUntil(() -> "走得快".equals(UserHelper.get().getNickname()));
        assertEquals("走得快", myInfo().user_nicename);
    }
}
