/*
 * Exercises the address list together with the add and edit form that it opens. The list is built
 * through a Robolectric ActivityController held in listController, so after the form finishes the
 * test can pause and resume the list and watch it reload. openList must therefore run before
 * returnToList, and each test destroys the controller in its finally block. The first test picks a
 * region in the three-level picker dialog and checks the joined region text on the form and on the
 * saved row. The second test edits a saved address, then deletes it through a confirm dialog.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AddNewAddressActivity;
import cn.ralvefen.cranemachine.mine.activity.AddressListActivity;
import cn.ralvefen.cranemachine.mine.widget.DialogSelectAddress;
import cn.ralvefen.cranemachine.utils.AddressParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address list; adding with the region picker, editing and deleting. */
public class AddressListActivityTest extends MineTestBase {

    /**
     * Set by openList; read by returnToList and by the teardown in each test's finally block.
     */
    private ActivityController<AddressListActivity> listController;

    /** The list, kept as a controller so the test can return to it (onResume). */
    private AddressListActivity openList() {
        listController = Robolectric.buildActivity(AddressListActivity.class).setup();
        return listController.get();
    }

    private void returnToList() {
        // Pausing and then resuming drives the list through onResume, which is where it is
        // expected to reload after the form closes.
        listController.pause().resume();
    }

    @Test
    public void addsAnAddressWithTheRegionPicker() {
        newUser();
        try {
            AddressListActivity list = openList();
            // A new user has no addresses, so the empty label must appear before anything is
            // added.
            idleUntil(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
            list.findViewById(R.id.btn_add).performClick();
            // Robolectric records started activities without running them, so the form is launched
            // by hand from the intent the add button started.
            AddNewAddressActivity add = launch(AddNewAddressActivity.class, nextStarted(list));
            ((EditText) add.findViewById(R.id.name)).setText("张三");
            ((EditText) add.findViewById(R.id.phoen)).setText("13800138000");

            add.findViewById(R.id.address_ly).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker instanceof DialogSelectAddress && picker.isShowing());
            // The expected province (index 2) and city (index 1) come from the same AddressParser
            // data the picker shows, so the test follows that data.
            AddressParser.Province province = AddressParser.getProvinces(add).get(2);
            AddressParser.City city = province.city.get(1);
            ListView provinces = (ListView) picker.findViewById(R.id.lv_province);
            // The province list holds one entry per parsed province.
            assertEquals(AddressParser.getProvinces(add).size(), provinces.getAdapter().getCount());
            // Clicking province 2 fills the city list, and clicking city 1 then fills the district
            // list, so these clicks must run in this order.
            provinces.performItemClick(null, 2, 2);
            ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
            ListView districts = (ListView) picker.findViewById(R.id.lv_district);
            assertEquals(city.area.size(), districts.getAdapter().getCount());
            districts.performItemClick(null, 0, 0);
            // Choosing a district closes the picker.
            assertFalse(picker.isShowing());
            // The region text is the province, city and district names joined with no separator;
            // for example, the names A, B and C give "ABC".
            String region = province.name + city.name + city.area.get(0);
            assertEquals(region, text(add, R.id.address1));

            ((EditText) add.findViewById(R.id.address)).setText("科技园1号");
            add.findViewById(R.id.btn_sure).performClick();
            awaitToast("保存成功");
            assertTrue(add.isFinishing());

            returnToList();
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);
            View row = row(rv, 0);
            assertEquals("张三", text(row, R.id.name));
            // A row shows the region, one space, then the detail line.
            assertEquals(region + " 科技园1号", text(row, R.id.address));
            assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
        } finally {
            // Destroys the list activity even when an assertion above fails.
            listController.pause().stop().destroy();
        }
    }

    @Test
    public void editsThenDeletesAnAddress() {
        newUser();
        // The address is saved on the server before the list opens, so the first load already
        // shows one row.
        addAddress();
        try {
            AddressListActivity list = openList();
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);

            row(rv, 0).findViewById(R.id.btn_edit).performClick();
            Intent edit = nextStarted(list);
            AddNewAddressActivity form = launch(AddNewAddressActivity.class, edit);
            // Opened from a row's edit button, the form shows the text51 title and is prefilled
            // with the stored phone.
            assertEquals(form.getString(R.string.text51), ((TitleBar) form.findViewById(R.id.titleBar)).titleText.getText().toString());
            assertEquals("13800138000", text(form, R.id.phoen));
            ((EditText) form.findViewById(R.id.name)).setText("李四");
            form.findViewById(R.id.btn_sure).performClick();
            awaitToast("保存成功");

            returnToList();
            // The wait is on the row's text rather than the row count, because an edit keeps
            // exactly one row.
            idleUntil(() -> "李四".equals(text(row(rv, 0), R.id.name)));
            // The edit changed the existing address in place instead of adding a second one.
            assertEquals(1, rv.getAdapter().getItemCount());

            row(rv, 0).findViewById(R.id.btn_delete).performClick();
            // Pressing the confirm dialog's positive button is what sends the delete; the toast
            // and the empty list follow it.
            awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitToast("删除成功");
            idleUntil(() -> rv.getAdapter().getItemCount() == 0);
            // The empty label returns once the last address is gone.
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        } finally {
            listController.pause().stop().destroy();
        }
    }
}
