/*
 * Shows and changes the user's language, background-music switch and sound switch, and opens About
 * us. The switches first show the values stored in UserHelper, then the server's values once
 * loadSetting answers. Each switch change is sent to the server, and on success the profile is
 * fetched again and saved into UserHelper. A language change is sent first, and only when it
 * succeeds is the language applied and the screen rebuilt.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * 设置: language, background music and game sound, and the way to About us. The switches send
 * Trans.ONE for on and Trans.TWO for off; the language sends ONE simplified Chinese, TWO
 * traditional Chinese, TREE Indonesian, the same codes login sends. After each change the profile
 * is fetched again into UserHelper, which the game reads.
 */
public class SystemSettingActivity extends BaseActivity {

    /**
     * LANGUAGES and LANGUAGE_TRANS are matched by index, and the same index selects the entry in
     * R.array.setting_languages. All three lists must keep the same length and order.
     */
    private static final String[] LANGUAGES = {"zh-rCN", "zh-rTW", "in-rID"};
    private static final MineNetWorkHttp.Trans[] LANGUAGE_TRANS = {
            MineNetWorkHttp.Trans.ONE, MineNetWorkHttp.Trans.TWO, MineNetWorkHttp.Trans.TREE};

    private TitleBar mTitleBar;
    private TextView mTvLanguage;
    private CompoundButton mSwitchBgm;
    private CompoundButton mSwitchSound;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvLanguage = (TextView) findViewById(R.id.tv_setting_language);
        mSwitchBgm = (CompoundButton) findViewById(R.id.switch_setting_bgm);
        mSwitchSound = (CompoundButton) findViewById(R.id.switch_setting_sound);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.setting_title);

        // The label comes from the stored language. A stored value not in LANGUAGES shows the
        // first entry.
        mTvLanguage.setText(getResources().getStringArray(R.array.setting_languages)[languageIndex()]);
        // The stored values are shown at once; loadSetting can replace them when the server
        // answers.
        showSwitches(UserHelper.get().isBgmEnable(), UserHelper.get().isSoundEnable());

        findViewById(R.id.setting_language_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage();
            }
        });
        findViewById(R.id.setting_about_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.class);
            }
        });
        loadSetting();
    }

    /**
     * Returns the position of the stored language in LANGUAGES, or 0 if it matches none. For
     * example, "zh-rTW" gives 1, and null or "en" gives 0.
     */
    private int languageIndex() {
        String language = UserHelper.get().getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The server's settings win over the stored ones.
     */
    private void loadSetting() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean response) {
                // If the answer has no user_setting, the stored values shown earlier stay.
                if (response.data != null && response.data.user_setting != null) {
                    showSwitches(isOn(response.data.user_setting.bgmusic), isOn(response.data.user_setting.yx));
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * A setting counts as on unless it equals Trans.TWO's string or "0"; null and unknown values
     * count as on.
     */
    private static boolean isOn(String value) {
        return !MineNetWorkHttp.Trans.TWO.getStirng().equals(value) && !"0".equals(value);
    }

    /**
     * The listeners are removed before setChecked so that showing a value does not send it back to
     * the server, then attached again for the user's own taps.
     */
    private void showSwitches(boolean bgm, boolean sound) {
        mSwitchBgm.setOnCheckedChangeListener(null);
        mSwitchSound.setOnCheckedChangeListener(null);
        mSwitchBgm.setChecked(bgm);
        mSwitchSound.setChecked(sound);
        mSwitchBgm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The request does not wait: the switch already shows the new state, and a failure
                // only shows a toast without moving the switch back.
                MineNetWorkHttp.get().setBgmusic(toTrans(isChecked), settingCallback());
            }
        });
        mSwitchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MineNetWorkHttp.get().setYX(toTrans(isChecked), settingCallback());
            }
        });
    }

    private static MineNetWorkHttp.Trans toTrans(boolean on) {
        return on ? MineNetWorkHttp.Trans.ONE : MineNetWorkHttp.Trans.TWO;
    }

    /**
     * A new callback is made for each change. Success fetches the profile again; failure shows the
     * server's message.
     */
    private HttpProtocol.Callback<BaseBean> settingCallback() {
        return new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                refreshUserInfo();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        };
    }

    /**
     * The fresh profile is saved so the game reads the new settings. A failed fetch is ignored,
     * and UserHelper keeps its old values.
     */
    private void refreshUserInfo() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean response) {
                UserHelper.get().saveUserInfo(response);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    /**
     * The dialog marks the current language, found the same way as the label.
     */
    private void chooseLanguage() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_language)
                .setSingleChoiceItems(R.array.setting_languages, languageIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing any row, including the one already selected, closes the dialog
                        // and sends the change.
                        dialog.dismiss();
                        changeLanguage(which);
                    }
                }).show();
    }

    private void changeLanguage(final int which) {
        // which indexes both LANGUAGE_TRANS and LANGUAGES, so it must stay within their length.
        MineNetWorkHttp.get().setTrans(LANGUAGE_TRANS[which], new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Saved and applied here; the screen is built again in the new language.
                switchLanguage(LANGUAGES[which]);
                // recreate must come after switchLanguage, so the rebuilt activity picks up the
                // new language.
                recreate();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
