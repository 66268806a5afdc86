/*
 * Sends the user's feedback text and contact to the server along with Build.VERSION.RELEASE, the
 * app's versionCode and Build.MODEL. Empty text is refused before any request is made. The submit
 * button stays disabled while the request is in flight. Success closes the screen, and failure
 * shows the server's message.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * 意见反馈: the user writes a suggestion and a way to reach them; the app adds the system
 * version, its own version code and the phone model.
 */
public class SuggestionFeedbackActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mEtContent;
    private EditText mEtContact;
    private Button mBtnSubmit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_suggestion_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        mEtContact = (EditText) findViewById(R.id.et_feedback_contact);
        mBtnSubmit = (Button) findViewById(R.id.btn_feedback_submit);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.feedback_title);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String content = mEtContent.getText().toString().trim();
        String contact = mEtContact.getText().toString().trim();
        // Only the content is required; an empty contact is still sent as an empty string.
        if (content.isEmpty()) {
            showToast(getString(R.string.feedback_empty));
            return;
        }
        // If the package lookup throws, the request is still sent with version 0.
        int appVersion = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Disabling the button blocks a second submit until one of the callbacks turns it back on.
        mBtnSubmit.setEnabled(false);
        MineNetWorkHttp.get().commentIdea(content, contact, Build.VERSION.RELEASE, appVersion, Build.MODEL,
                new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        mBtnSubmit.setEnabled(true);
                        showToast(getString(R.string.feedback_success));
                        // The screen closes only after the server accepts the feedback, so a
                        // failure leaves the typed text in place.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        mBtnSubmit.setEnabled(true);
                        showToast(e.getMessage());
                    }
                });
    }
}
