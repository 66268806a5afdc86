/*
 * Shows either the FAQ or the user agreement, both fetched from the server as HTML, in a WebView.
 * The intent extra chooses which request is made and which title is shown first. When the answer
 * has a title, it replaces that first title. The WebView is destroyed along with the activity.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.bean.GetFaqBean;
import cn.ralvefen.cranemachine.mine.bean.UserAgreementBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

/**
 * Shows a page of text from the server: extra AboutUsActivity.WEB_FLAG "A" is the FAQ, anything
 * else the user agreement (also opened from login, before any token exists).
 */
public class WebViewActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private WebView mWebView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mWebView = (WebView) findViewById(R.id.web_view);
        mTitleBar.leftExit(this);

        // A missing extra gives null here, which leads to the agreement.
        String flag = getIntent().getStringExtra(AboutUsActivity.WEB_FLAG);
        if (AboutUsActivity.FAQ.equals(flag)) {
            mTitleBar.titleText.setText(R.string.web_faq_title);
            MineNetWorkHttp.get().getFaq(new HttpProtocol.Callback<GetFaqBean>() {
                @Override
                public void onSuccess(GetFaqBean bean) {
                    // When data is null, the title stays as set above and the page stays blank.
                    if (bean.data != null) {
                        showPage(bean.data.title, bean.data.content);
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        } else {
            mTitleBar.titleText.setText(R.string.web_agreement_title);
            MineNetWorkHttp.get().getAgreement(new HttpProtocol.Callback<UserAgreementBean>() {
                @Override
                public void onSuccess(UserAgreementBean bean) {
                    if (bean.data != null) {
                        showPage(bean.data.title, bean.data.content);
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * An empty or null title keeps the title already shown. A null content loads an empty page
     * rather than passing null to the WebView.
     */
    private void showPage(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.titleText.setText(title);
        }
        // The HTML is loaded with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
