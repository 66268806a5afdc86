/*
 * Tests the personal centre: the profile fields loaded from the server, the intent and request
 * code each row starts, and the message badge clearing after a return from the message centre. It
 * also tests the gift-code dialog, whose row is hidden while its click handler still runs.
 * Robolectric records started activities without running them, so a return is simulated with
 * ShadowActivity.receiveResult. myInfo reads the user's state from the server, so balances are
 * checked there after each redemption.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.widget.DialogYYBGift;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.activity.AllWaybillActivity;
import cn.ralvefen.cranemachine.mine.activity.InputInvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MineActivity;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;
import cn.ralvefen.cranemachine.mine.activity.MyChildActivity;
import cn.ralvefen.cranemachine.mine.activity.MyCoinsActivity;
import cn.ralvefen.cranemachine.mine.activity.MyInformaticaActivity;
import cn.ralvefen.cranemachine.mine.activity.MyMessageActivity;
import cn.ralvefen.cranemachine.mine.activity.SuggestionFeedbackActivity;
import cn.ralvefen.cranemachine.mine.activity.SystemSettingActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCenterBean;
import cn.ralvefen.cranemachine.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, refreshed on return, and the app-store gift code, as gated. */
public class MineActivityTest extends MineTestBase {

    @Test
    public void showsMyProfileAndRefreshesOnReturn() {
        newUser();
        GetInfoBean.DataBean me = myInfo();
        MineActivity a = launch(MineActivity.class);
        // The profile loads asynchronously, so the test waits on the nickname before reading the
        // other fields.
        idleUntil(() -> text(a, R.id.name).equals(me.user_nicename));
        assertEquals("ID:" + me.id, text(a, R.id.ID));
        // A new user starts with 20 coins, shown after the yu_e label.
        assertEquals(a.getString(R.string.yu_e) + "20", text(a, R.id.myCoins));
        // One bill is already listed for a new user.
        assertEquals("1", text(a, R.id.bill_number)); // the welcome coins
        assertEquals(View.VISIBLE, a.findViewById(R.id.message_num).getVisibility());
        // One unread message gives a badge of 1.
        assertEquals("1", text(a, R.id.message_num));

        // Each row opens its screen; those with request code 1 refresh the centre on return.
        Object[][] rows = {{R.id.image, MyInformaticaActivity.class, 1}, {R.id.nameorid, MyInformaticaActivity.class, 1},
                {R.id.myCoins_item, MyCoinsActivity.class, 1}, {R.id.myBill, MyBillsActivity.class, 1},
                {R.id.myInvitation, InvitationCodeActivity.class, 1}, {R.id.allBills, AllWaybillActivity.class, 1},
                {R.id.myChild, MyChildActivity.class, 1}, {R.id.inputInvitation, InputInvitationCodeActivity.class, 1},
                {R.id.setting, SystemSettingActivity.class, -1}, {R.id.Address, AddressListActivity.class, -1},
                {R.id.feedback, SuggestionFeedbackActivity.class, -1}};
        // Each table entry is a view id, the activity class it must start and its request code. A
        // row started with plain startActivity reports -1, because Activity forwards it as
        // startActivityForResult with request code -1.
        ShadowActivity shadow = shadowOf(a);
        for (Object[] row : rows) {
            click(a.findViewById((Integer) row[0]));
            // Each call takes the next recorded start, so every row reads the start caused by its
            // own click.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(((Class<?>) row[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(row[2], started.requestCode);
        }

        // The message is read meanwhile; coming back from the message centre clears the badge.
        click(((TitleBar) a.findViewById(R.id.titleBar)).rightImage);
        // The message centre is started for a result, which lets receiveResult report back to it
        // later.
        ShadowActivity.IntentForResult messages = shadow.getNextStartedActivityForResult();
        assertEquals(MyMessageActivity.class.getName(), messages.intent.getComponent().getClassName());
        // The first message's detail is fetched through the API while the centre is away, which
        // marks it as read on the server.
        MessageCenterBean list = awaitPost(cb -> MineNetWorkHttp.get().getMyMessageList(1, 10, cb));
        MineTestBase.<MessageCentreDetailsBean>awaitPost(cb -> MineNetWorkHttp.get().getMyMessageDetail(list.data.get(0).id, cb));
        // A cancelled result is enough; the centre reloads on the return whatever the result code.
        shadow.receiveResult(messages.intent, Activity.RESULT_CANCELED, null);
        // With no unread message left, the badge is hidden.
        idleUntil(() -> a.findViewById(R.id.message_num).getVisibility() == View.GONE);
    }

    @Test
    public void giftCodeDialogAsTheCodeGatesIt() {
        newUser();
        MineActivity a = launch(MineActivity.class);
        View row = a.findViewById(R.id.yingyongbaoGift);
        // The brand gate is never true, so the row is hidden; its handler is what it gates.
        assertEquals(View.GONE, row.getVisibility());

        // A click still runs the handler of a hidden view.
        click(row);
        DialogYYBGift gift = (DialogYYBGift) ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        View confirm = gift.findViewById(R.id.btn_dialog_confirm);
        assertEquals("立即领取", text(gift.getWindow().getDecorView(), R.id.btn_dialog_confirm));
        click(confirm);
        // Confirming with no code entered gives this toast.
        awaitLatestToast("请输入有效的邀请码");

        ((EditText) gift.findViewById(R.id.edit_code)).setText("YYB2026");
        // The code's result arrives in a separate dialog, which is awaited after the gift dialog.
        click(confirm);
        Dialog done = awaitDialog(Dialog.class, gift);
        assertEquals("恭喜", text(done.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("领取成功，获得50娃娃币", text(done.getWindow().getDecorView(), R.id.tv_dialog_content));
        // The gift dialog closes after a successful redemption.
        assertFalse(gift.isShowing());
        // The 20 starting coins plus the 50 from the code give 70.
        assertEquals("70", myInfo().coin);

        // The same code again: an error, and the gift dialog stays open for another try.
        click(row);
        // The row opens a new gift dialog, so the latest dialog is read again.
        DialogYYBGift again = (DialogYYBGift) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edit_code)).setText("YYB2026");
        click(again.findViewById(R.id.btn_dialog_confirm));
        Dialog error = awaitDialog(Dialog.class, again);
        assertEquals("出错了", text(error.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("该兑换码已使用", text(error.getWindow().getDecorView(), R.id.tv_dialog_content));
        // After the error, the gift dialog stays open for another try.
        assertTrue(again.isShowing());
        // The used code adds nothing, so the balance stays at 70.
        assertEquals("70", myInfo().coin);
    }
}
