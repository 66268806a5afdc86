package cn.ralvefen.cranemachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stubserver.StubServer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process and the app's http traffic and game
 * socket point at it. Helpers idle the main looper until the server's answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Seeded accounts of the stand-in server (password 123456). */
    protected static final String RICH_PHONE = "13800000000";
    protected static final String POOR_PHONE = "13900000000";
    protected static final String PASSWORD = "123456";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    protected static StubServer server;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.pointAppHere();
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, failing after twenty seconds. */
    protected static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Moves the main looper's clock on, running what falls due (delayed posts, timers). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work and the main looper run for the given time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }

    /** Subscribes on the io scheduler and idles the main looper until the single value arrives. */
    protected static <T> T await(Observable<T> observable) {
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribeOn(Schedulers.io()).subscribe(
                value -> result.set(new Object[]{value}),
                error -> result.set(error));
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    /** Makes a post request through the app's protocol and idles until its callback; fails on onFailed. */
    protected static <T> T awaitPost(Consumer<HttpProtocol.Callback<T>> request) {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new HttpProtocol.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                result.set(new Object[]{data});
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                result.set(e);
            }
        });
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    /** Registers a fresh phone account with the stand-in server's SMS code and logs it in. */
    protected static LoginBean newUser() {
        String phone = "137" + (10000000 + SEQUENCE.incrementAndGet());
        AppTestCase.<BaseBean>awaitPost(cb -> LoginNetWorkHttp.get().getPhoneRegistCode(phone, cb));
        AppTestCase.<LoginBean>awaitPost(cb -> LoginNetWorkHttp.get().phoneRegist(phone, PASSWORD, "1234", cb));
        return loginAs(phone);
    }

    /** Logs in through the app's own login and IM login, and stores the login as the app does. */
    protected static LoginBean loginAs(String phone) {
        LoginBean bean = await(LoginNetWorkHttp.get().rxPhoneLogin(phone, PASSWORD)
                .flatMap(loginBean -> LoginNetWorkHttp.get().rxImLogin(loginBean)));
        UserHelper.get().saveUserInfo(bean);
        UserHelper.get().saveToken(bean.data.token);
        return bean;
    }

    /** Creates, starts and resumes an activity; it is destroyed after the test. */
    protected <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <A extends Activity> A launch(Class<A> type) {
        return launch(type, null);
    }

    /** The next activity the given one started, or fails. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started by " + activity.getClass().getSimpleName());
        }
        return intent;
    }
}
