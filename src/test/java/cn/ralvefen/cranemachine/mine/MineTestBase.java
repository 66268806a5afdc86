package cn.ralvefen.cranemachine.mine;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/** Small helpers of the personal-centre tests (helper tmine1's screens). */
public abstract class MineTestBase extends AppTestCase {

    /** The logged-in user's profile, asked through the app's own protocol. */
    protected static GetInfoBean.DataBean myInfo() {
        return AppTestCase.<GetInfoBean>awaitPost(cb -> MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), cb)).data;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap in the same frame). */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Idles until the latest toast reads the given text. */
    protected static void awaitToast(String expected) {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Idles until a dialog newer than the given one shows, and returns it. */
    protected static Dialog awaitDialog(Dialog before) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the list out tall enough for every row and taps the row at position, as a user would. */
    protected static View clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(row);
        return row;
    }

    /** Idles until the list shows at least n rows, and returns the row view at position. */
    protected static View awaitRow(RecyclerView list, int n, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
