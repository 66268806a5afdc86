/*
 * Robolectric tests of the settings screens. The first test turns background music and game sound
 * off and checks both UserHelper and the user info. It then switches the language to traditional
 * Chinese through the dialog's list and checks that the About us row starts AboutUsActivity. The
 * second test checks the About us texts and that its FAQ and agreement rows start WebViewActivity
 * with the matching WEB_FLAG. It also checks that both pages load their text into the WebView, the
 * agreement even after logout. The helpers title() and page() read a TitleBar's text and open a
 * web page by its flag.
 */
package cn.ralvefen.cranemachine.mine;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.mine.activity.AboutUsActivity;
import cn.ralvefen.cranemachine.mine.activity.SystemSettingActivity;
import cn.ralvefen.cranemachine.mine.activity.WebViewActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (language, background music, game sound), About us, FAQ and agreement. */
public class SystemSettingActivityTest extends MineTestBase {

    /**
     * Reads the text of the TitleBar in the given activity through its public titleText field, so
     * the tests can check titles that depend on the language or on the web page flag.
     */
    private static String title(android.app.Activity a) {
        return ((TitleBar) a.findViewById(R.id.titleBar)).titleText.getText().toString();
    }

    /**
     * Launches WebViewActivity directly with an intent whose WEB_FLAG extra selects the page,
     * without going through AboutUsActivity.
     */
    private WebViewActivity page(String flag) {
        return launch(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(AboutUsActivity.WEB_FLAG, flag));
    }

    @Test
    public void switchesMusicSoundAndLanguage() {
        newUser();
        SystemSettingActivity a = launch(SystemSettingActivity.class);
        assertEquals("简体中文", text(a, R.id.tv_setting_language));
        CompoundButton bgm = a.findViewById(R.id.switch_setting_bgm);
        CompoundButton sound = a.findViewById(R.id.switch_setting_sound);
        assertTrue(bgm.isChecked() && sound.isChecked());

        click(bgm);
        // Each switch is checked through UserHelper only after waiting, so the change has reached
        // it before the user info is read below.
        idleUntil(() -> !UserHelper.get().isBgmEnable());
        click(sound);
        idleUntil(() -> !UserHelper.get().isSoundEnable());
        GetInfoBean.DataBean.UserSettingBean setting = myInfo().user_setting;
        // With both switches turned off, bgmusic and yx both come back as "2" in the user info.
        assertEquals("2", setting.bgmusic);
        assertEquals("2", setting.yx);
        assertFalse(bgm.isChecked() || sound.isChecked());

        click(a.findViewById(R.id.setting_language_ly));
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the second entry (index 1) of the language dialog's list; the wait below shows
        // that this entry is zh-rTW, which the user info stores as lan "2".
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        idleUntil(() -> "zh-rTW".equals(UserHelper.get().getLanguage()));
        assertEquals("2", myInfo().user_setting.lan);
        // A settings screen launched after the change shows its title in traditional Chinese, so
        // the choice applies to activities created afterwards.
        assertEquals("設定", title(launch(SystemSettingActivity.class)));

        click(a.findViewById(R.id.setting_about_ly));
        // The About us row is checked only by the class named in the intent it starts.
        assertEquals(AboutUsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void aboutUsOpensFaqAndAgreement() throws Exception {
        newUser();
        AboutUsActivity a = launch(AboutUsActivity.class);
        // The Chinese company name is waited for rather than read at once; the English name and
        // version are checked only after it appears.
        idleUntil(() -> text(a, R.id.company_name).equals("娃娃机测试公司"));
        assertEquals("Crane Machine Test Co.", text(a, R.id.company_name_en));
        assertEquals("V1.0", text(a, R.id.tv_version));

        click(a.findViewById(R.id.question_ly));
        Intent faq = nextStarted(a);
        assertEquals(AboutUsActivity.FAQ, faq.getStringExtra(AboutUsActivity.WEB_FLAG));
        // The intent started by the FAQ row is launched as it is, so the flag it carries is what
        // selects the FAQ page and its title.
        WebViewActivity faqPage = launch(WebViewActivity.class, faq);
        WebView faqView = faqPage.findViewById(R.id.web_view);
        // Page content is checked through Robolectric's record of the last loadDataWithBaseURL
        // call, which stays null until the page text has been loaded.
        idleUntil(() -> shadowOf(faqView).getLastLoadDataWithBaseURL() != null);
        assertEquals("常见问题", title(faqPage));
        assertTrue(shadowOf(faqView).getLastLoadDataWithBaseURL().data.startsWith("1. 每局游戏消耗娃娃币"));

        click(a.findViewById(R.id.agreement_ly));
        assertEquals(AboutUsActivity.AGREEMENT, nextStarted(a).getStringExtra(AboutUsActivity.WEB_FLAG));

        // The login screen opens the agreement before anyone has logged in.
        UserHelper.get().logout();
        WebViewActivity agreement = page(AboutUsActivity.AGREEMENT);
        WebView view = agreement.findViewById(R.id.web_view);
        idleUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertEquals("用户协议", title(agreement));
        // The agreement text still loads and gets its title while no user is logged in.
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.startsWith("欢迎使用娃娃机"));
    }
}
