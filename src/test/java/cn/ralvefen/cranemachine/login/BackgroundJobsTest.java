/*
 * Checks three jobs that run without user input: uploading the push registration id, reporting the
 * online state from HomeActivity's service, and the sound test screen's effects and music. The
 * server-side effects are read straight from the Store's user records under its lock and polled
 * with idleUntil, because the app has no call that reads them back. The sound test reaches private
 * fields by reflection and drives Robolectric's SoundPool and MediaPlayer shadows.
 */
package cn.ralvefen.cranemachine.login;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.activity.TestActivity;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.activity.InvitationActivity;
import cn.ralvefen.stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push token upload, the online state while home runs, the sound test screen. */
public class BackgroundJobsTest extends AppTestCase {

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the owner's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The stand-in server's record of a user: the app has no call that reads these fields back. */
    private static Store.User serverUser(String id) throws Exception {
        // The returned record is read later only under the Store's lock, since the server thread
        // writes to it.
        return serverStore().users.get(id);
    }

    @Test
    public void eachScreenStartUploadsThePushToken() throws Exception {
        Store.User user = serverUser(newUser().data.id);
        launch(InvitationActivity.class);
        // The registration id must be non-empty, otherwise the equality checked below would prove
        // nothing.
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        assertFalse(token.isEmpty());
        idleUntil(() -> {
            synchronized (serverStore()) {
                return token.equals(user.androidToken);
            }
        });
    }

    @Test
    public void homeKeepsReportingTheOnlineState() throws Exception {
        Store.User user = serverUser(newUser().data.id);
        HomeActivity home = launch(HomeActivity.class);
        // HomeActivity starts OnlineStateService; Robolectric only records that start, so the test
        // builds and runs the service from the same intent.
        Intent intent = shadowOf(home).getNextStartedService();
        assertEquals(OnlineStateService.class.getName(), intent.getComponent().getClassName());

        synchronized (serverStore()) {
            // Resetting to 0 makes any later value above 0 proof that the service reported.
            user.lastOnline = 0;
        }
        ServiceController<OnlineStateService> service =
                Robolectric.buildService(OnlineStateService.class, intent).create().startCommand(0, 1);
        try {
            idleUntil(() -> {
                synchronized (serverStore()) {
                    return user.lastOnline > 0;
                }
            });
        } finally {
            // Destroying the service in finally stops it even when the wait fails.
            service.destroy();
        }
    }

    @Test
    public void soundTestScreenPlaysTheButtonSoundAndTheMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TestActivity.class);
        // TestActivity has to resolve, that is, be declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected; the media info gives each source a duration of
        // 60000 ms and 0 preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        TestActivity screen = launch(TestActivity.class, intent);
        // a direction button acts on the press (it repeats while held)
        View up = screen.findViewById(R.id.btn_up);
        // A press and a release 10 ms later; the sound is expected from the press.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // Reaches the screen's mSoundPoolPlayer and then its mSoundPool, and tells the shadow the
        // button sound has loaded before checking that it was played.
        SoundPool pool = (SoundPool) field(field(screen, "mSoundPoolPlayer"), "mSoundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.sound_button, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_button));

        idle();
        screen.findViewById(R.id.btn_go).performClick();
        idle();
        // Exactly one player was created, and it is started and looping.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());

        idle();
        // Pressing the rotate button releases the player, which leaves it in the END state.
        screen.findViewById(R.id.btn_rotate).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
