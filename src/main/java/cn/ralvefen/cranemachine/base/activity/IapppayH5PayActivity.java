package cn.ralvefen.cranemachine.base.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;

/**
 * The web pay page: shows the pay address of an order (extra "WEBURL_WEBACTIVITY_EXTRA") in a
 * WebView. The page itself decides nothing; MyCoinsActivity keeps asking the server about the order
 * while this is open and after it closes.
 */
public class IapppayH5PayActivity extends BaseActivity {
    public static final String WEBURL_WEBACTIVITY_EXTRA = "WEBURL_WEBACTIVITY_EXTRA";

    private TitleBar mTitleBar;
    private WebView mWebView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_iapppay_h5_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mWebView = (WebView) findViewById(R.id.web_pay);
        mTitleBar.leftExit(this);
        mTitleBar.titleText.setText(R.string.web_pay_title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links of the pay page stay in this view instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        mWebView.loadUrl(getIntent().getStringExtra(WEBURL_WEBACTIVITY_EXTRA));
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
