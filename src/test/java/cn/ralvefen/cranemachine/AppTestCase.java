package cn.ralvefen.cranemachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.txim.MessageFactory;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.stubserver.Store;
import cn.ralvefen.stubserver.StubServer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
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

    /** Idles until the activity has started another, and returns its intent. */
    protected static Intent awaitNextStarted(Activity activity) {
        return awaitNextStarted(activity, 0);
    }

    /** As awaitNextStarted(activity), moving the main looper's clock on by the given time before each look (delayed starts). */
    protected static Intent awaitNextStarted(Activity activity, long advanceMillisEachLook) {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            if (advanceMillisEachLook > 0) {
                advance(advanceMillisEachLook);
            }
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Idles until the latest toast reads the given text (one that a later toast covers does not count). */
    protected static void awaitLatestToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text a TextView under the root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text a TextView of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view as a user would: idles first, since the bindings' click debounce from the last
     * click ends on the main looper, then clicks, then idles so that what the click posted has run.
     */
    protected static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /** The first direct child of parent that is a type, e.g. a refresh layout's header or footer. */
    protected static <T extends View> T childOf(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return type.cast(parent.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The logged-in user's profile, asked through the app's own protocol. */
    protected static GetInfoBean.DataBean myInfo() {
        return AppTestCase.<GetInfoBean>awaitPost(cb -> MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), cb)).data;
    }

    /** The stand-in server's state, read by reflection, for what no call of the app can read or set. */
    protected static Store serverStore() {
        try {
            Field field = StubServer.class.getDeclaredField("store");
            field.setAccessible(true);
            return (Store) field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A form POST straight to the stand-in server (its IM relay, admin tries or API), not through the
     * app; fails unless answered 200, and returns the answer's body.
     */
    protected static String postForm(String url, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, connection.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A room message's text as the app sends it through IM (a zipped TextMsg). */
    protected static String imTextOf(TextMsg message) {
        return ((TIMTextElem) MessageFactory.makeTextMessage(message).getElement(0)).getText();
    }

    /** Uploads a stand-in recording (a few bytes of an mp4 header) of the game, through the app's GameProto. */
    protected static void uploadFakeVideo(String roomId, String gameId) throws IOException {
        File video = File.createTempFile("game", ".mp4");
        video.deleteOnExit();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        await(GameProto.get().room_video_upload(roomId, gameId, video));
    }
}
