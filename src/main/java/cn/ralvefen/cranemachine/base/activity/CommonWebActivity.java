/*
 * Hosts a WebView with JavaScript and DOM storage on and loads the URL from the intent extra when
 * one is given. Links clicked inside the page load in the same view. While alive, it is registered
 * on the default EventBus and reloads the page when a refresh broadcast arrives. onDestroy
 * unregisters, removes the JS interface and destroys the WebView, in that order.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.AliulianAndroidJSInterface;
import cn.ralvefen.cranemachine.base.BroadcastToWebViewEvent;
import cn.ralvefen.cranemachine.home.bean.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用网页: 打开 "WEBURL_WEBACTIVITY_EXTRA" 里的地址, 页面可以通过 JS 对象
 * {@link #JS_INTERFACE_NAME} 调用 commonOperate 做跳转或关闭本页.
 */
public class CommonWebActivity extends BaseActivity {

    public static final String WEBURL_WEBACTIVITY_EXTRA = "WEBURL_WEBACTIVITY_EXTRA";
    public static final String JS_INTERFACE_NAME = "AliulianAndroidJSInterface";

    protected TitleBar mTitleBar;
    protected WebView mWebView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_common_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mWebView = (WebView) findViewById(R.id.web_view);
        mTitleBar.leftExit(this);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registered before any loadUrl, so the object is already there for the first page.
        mWebView.addJavascriptInterface(new AliulianAndroidJSInterface(this), JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页内的链接仍在本页打开
                view.loadUrl(url);
                // Returning true tells the WebView that this code has handled the load itself.
                return true;
            }
        });

        String url = getIntent().getStringExtra(WEBURL_WEBACTIVITY_EXTRA);
        // A missing or empty extra leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        // Registration is the last step of onCreate and is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 其他页面广播给网页的事件, 目前只有充值成功后的刷新 (1001)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastToWebView(BroadcastToWebViewEvent event) {
        // Null events, events without an inner message and any messageType other than the refresh
        // one are ignored.
        if (event != null && event.event != null
                && event.event.messageType == PushMessage.BroadcastToWebEvent_refresh) {
            mWebView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further reload calls reaching a WebView that is about to be
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_INTERFACE_NAME);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
