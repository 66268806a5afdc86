/*
 * Fills the add-address form one field at a time and submits after each step, checking that each
 * gap gives its own toast and leaves the form open. The last submit completes the form, and the
 * test checks that the address was saved. addresses reads the saved list back through
 * MineNetWorkHttp, so the final checks look at server data rather than only the UI. The order of
 * the steps matters, because a submit only reaches a field's check once every earlier field
 * passes.
 */
package cn.ralvefen.cranemachine.mine;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AddNewAddressActivity;
import cn.ralvefen.cranemachine.mine.bean.AddListBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address form's checks: name, phone (11 or 8 characters), region, detail, in that order. */
public class AddNewAddressActivityTest extends MineTestBase {

    private static AddListBean addresses() {
        // Blocks until getAddList calls back, then returns the bean it delivered.
        return AppTestCase.<AddListBean>awaitPost(cb -> MineNetWorkHttp.get().getAddList(cb));
    }

    @Test
    public void eachMissingFieldIsRefusedUntilTheFormIsComplete() {
        newUser();
        AddNewAddressActivity a = launch(AddNewAddressActivity.class);
        EditText name = (EditText) a.findViewById(R.id.name);
        EditText phone = (EditText) a.findViewById(R.id.phoen);

        // a phone is given but no name: the name is checked first
        phone.setText("13800138000");
        // A valid phone with no name still gives text52, which shows that the name is checked
        // before the phone.
        submitRefused(a, R.string.text52);
        name.setText("王五");
        phone.setText("1380013800"); // 10 characters
        // Ten characters match neither allowed length, 11 or 8, so the phone message text53 is
        // shown.
        submitRefused(a, R.string.text53);
        phone.setText("12345678"); // 8 characters: a landline passes
        // Eight characters pass the phone check, so the refusal moves on to the region message
        // text54.
        submitRefused(a, R.string.text54);
        ((TextView) a.findViewById(R.id.address1)).setText("上海市上海市黄浦区");
        submitRefused(a, R.string.text55);
        // None of the four refused submits reached the server.
        assertTrue(addresses().data.isEmpty());

        ((EditText) a.findViewById(R.id.address)).setText("南京路2号");
        a.findViewById(R.id.btn_sure).performClick();
        awaitToast("保存成功");
        // The new address is the only one stored, so it is at index 0.
        AddListBean.DataBean saved = addresses().data.get(0);
        assertEquals("12345678", saved.mobile);
        assertEquals("上海市上海市黄浦区", saved.addr);
    }

    private static void submitRefused(AddNewAddressActivity a, int message) {
        click(a, R.id.btn_sure);
        // Only the latest toast is compared, so each call checks the message from its own click.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
        // Besides showing the message, the form must still be open.
        assertFalse(a.isFinishing());
    }
}
