package cn.ralvefen.cranemachine.home;

import android.app.Application;

import com.tencent.bugly.Bugly;

import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.utils.helper.PushHelper;

/**
 * 应用入口: 给各个库提供 Context, 注册推送
 */
public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ResUtil.init(this);
        ToastUtil.init(this);
        PushHelper.get().register(this);
        // Upgrade check and crash report; HomeActivity asks for the upgrade check on resume.
        Bugly.init(this, getString(R.string.bugly_app_id), false);
    }
}
