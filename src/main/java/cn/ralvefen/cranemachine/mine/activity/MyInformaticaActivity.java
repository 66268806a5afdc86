/*
 * Loads the signed-in user's profile with getInfo, stores it in UserHelper, and fills the avatar,
 * nickname, sex and id views. Taps on the three editable rows start an image pick, open a nickname
 * dialog, or open a sex chooser. Nickname and sex changes share changeCallback. The avatar is
 * copied to a cache file by copyToCache and then sent by uploadAvatar. Each successful change ends
 * in loadInfo, so the screen and UserHelper both show what the server now holds.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetHeadingBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料: shows the avatar, nickname, sex and id, and changes the first three. Every change
 * reloads the profile into UserHelper and sets RESULT_OK for the personal centre.
 */
public class MyInformaticaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marks the image-picker result in onActivityResult.
     */
    private static final int REQUEST_PICK_AVATAR = 2;

    private TitleBar mTitleBar;
    private ImageView mImgAvatar;
    private TextView mTvNickname;
    private TextView mTvSex;
    private TextView mTvId;
    /**
     * The last profile loaded. It is set only when an answer carries data.
     */
    private GetInfoBean.DataBean mInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_informatica;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mImgAvatar = (ImageView) findViewById(R.id.img_info_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_info_nickname);
        mTvSex = (TextView) findViewById(R.id.tv_info_sex);
        mTvId = (TextView) findViewById(R.id.tv_info_id);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.info_title);
        findViewById(R.id.info_avatar_ly).setOnClickListener(this);
        findViewById(R.id.info_nickname_ly).setOnClickListener(this);
        findViewById(R.id.info_sex_ly).setOnClickListener(this);
        // Loads the profile as soon as the views are found.
        loadInfo();
    }

    private void loadInfo() {
        // The profile is requested with the id stored in UserHelper.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean response) {
                if (response.data == null) {
                    return;
                }
                // UserHelper is updated before the views, so other screens read the same profile
                // that this one shows.
                UserHelper.get().saveUserInfo(response);
                mInfo = response.data;
                GlideUtil.loadImg(getApplicationContext(), mInfo.avatar, mImgAvatar);
                mTvNickname.setText(mInfo.user_nicename);
                mTvSex.setText(sexText(mInfo.sex));
                mTvId.setText(mInfo.id);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * "1" means man and "2" means lady. Any other value, null included, shows the "none" text;
     * calling equals on the literal avoids a NullPointerException on null.
     */
    private String sexText(String sex) {
        if ("1".equals(sex)) {
            return getString(R.string.info_sex_man);
        } else if ("2".equals(sex)) {
            return getString(R.string.info_sex_lady);
        }
        return getString(R.string.info_sex_none);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_avatar_ly:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_AVATAR);
                } catch (android.content.ActivityNotFoundException e) {
                    showToast(getString(R.string.info_no_picker));
                }
                break;
            case R.id.info_nickname_ly:
                editNickname();
                break;
            case R.id.info_sex_ly:
                chooseSex();
                break;
        }
    }

    /**
     * The field starts with the current nickname, and the cursor is placed at its end.
     */
    private void editNickname() {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(mTvNickname.getText());
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.info_nickname)
                .setView(editText)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed. A blank name gives a toast and sends nothing, while
                        // the dialog still closes.
                        String name = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            showToast(getString(R.string.info_nickname_empty));
                            return;
                        }
                        MineNetWorkHttp.get().getNickname(name, changeCallback());
                    }
                }).show();
    }

    private void chooseSex() {
        // Only two choices are offered, so "none" can never be picked here.
        String[] items = {getString(R.string.info_sex_man), getString(R.string.info_sex_lady)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.info_sex)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1 man, 2 lady, as GetInfoBean's sex.
                        MineNetWorkHttp.get().getSex(which + 1, changeCallback());
                    }
                }).show();
    }

    /**
     * Each call returns a new callback. On success it marks the result OK and reloads the profile.
     */
    private HttpProtocol.Callback<BaseBean> changeCallback() {
        return new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast(getString(R.string.info_change_success));
                // Setting the result does not finish the screen; the caller receives RESULT_OK
                // whenever the user later leaves.
                setResult(RESULT_OK);
                loadInfo();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick that carries a content Uri.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file == null) {
                showToast(getString(R.string.info_avatar_read_fail));
                return;
            }
            uploadAvatar(file);
        }
    }

    /**
     * The picked picture is copied to a file first, since the upload takes a File.
     */
    private File copyToCache(Uri uri) {
        // The same cache file name is used every time, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "avatar_upload.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // The content resolver can give a null stream, and that case is treated as a failed
            // read.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies the image in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The finally block still closes both streams before the file is returned.
            return file;
        } catch (IOException e) {
            // An unopenable Uri or a failed read or write ends up here, and null makes the caller
            // show the read-failure toast.
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Errors while closing are ignored, because the return value has already been
                // decided.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void uploadAvatar(File file) {
        MineNetWorkHttp.get().getHeading(file, new HttpProtocol.Callback<GetHeadingBean>() {
            @Override
            public void onSuccess(GetHeadingBean bean) {
                // The new avatar is shown at once when the server returns its URL. loadInfo then
                // reloads the whole profile anyway.
                if (bean.data != null && !TextUtils.isEmpty(bean.data.avatar)) {
                    GlideUtil.loadImg(getApplicationContext(), bean.data.avatar, mImgAvatar);
                }
                showToast(getString(R.string.info_change_success));
                setResult(RESULT_OK);
                loadInfo();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
