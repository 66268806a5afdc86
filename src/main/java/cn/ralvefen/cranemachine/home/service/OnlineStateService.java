/*
 * Sends an online request every 60 seconds while the service is started, beginning immediately and
 * running on the io scheduler. Ticks without a login token are skipped, and failed requests are
 * swallowed so polling continues. The subscription in mDisposable prevents a second timer from
 * starting and is what onDestroy tears down.
 */
package cn.ralvefen.cranemachine.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页运行期间定时上报在线状态 (online 接口)
 */
public class OnlineStateService extends Service {

    private static final long INTERVAL_SECONDS = 60;

    private Disposable mDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command reuses the running timer instead of stacking a second one; a
        // new timer starts only when none exists or the previous one has ended.
        if (mDisposable == null || mDisposable.isDisposed()) {
            startPolling();
        }
        // The system does not restart the service after its process is killed.
        return START_NOT_STICKY;
    }

    private void startPolling() {
        mDisposable = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) throws Exception {
                        // Skips the request while no token is stored, for example before login.
                        // The timer keeps ticking, so requests begin on the first tick after a
                        // token appears.
                        return !TextUtils.isEmpty(UserHelper.get().getToken());
                    }
                })
                .flatMap(new Function<Long, ObservableSource<BaseBean>>() {
                    // flatMap does not wait for the previous request, so a request slower than 60
                    // seconds can overlap the next one.
                    @Override
                    public ObservableSource<BaseBean> apply(Long tick) throws Exception {
                        // 单次失败不结束轮询
                        return LoginNetWorkHttp.get().rxOnline()
                                .onErrorResumeNext(Observable.<BaseBean>empty());
                    }
                })
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogPlus.w("online ok");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached only when the outer stream fails, for example when the filter or
                        // the building of a request throws. The timer then stays stopped until a
                        // new start command sees the disposed subscription and starts another.
                        LogPlus.e("online stopped:" + throwable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            // Stops the timer; clearing the field lets a later start command begin a fresh one.
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
