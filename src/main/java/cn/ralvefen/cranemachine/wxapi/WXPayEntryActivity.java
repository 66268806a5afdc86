package cn.ralvefen.cranemachine.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvefen.cranemachine.mine.bean.WeiXinMessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with its answer to a payment request. The answer goes on to
 * MyCoinsActivity as a WeiXinMessageEvent, and the screen closes at once. Whether the order is
 * paid is decided by the server query alone.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id MyCoinsActivity sends the request with.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXinMessageEvent(resp.errCode));
        }
        finish();
    }
}
