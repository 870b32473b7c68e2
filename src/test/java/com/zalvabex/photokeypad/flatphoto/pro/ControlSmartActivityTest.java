/*
 * Robolectric tests for ControlSmartActivity, which is opened with a "key_start" extra to launch a
 * system screen while the lock is up. Each test first shows the lock through ShowLOLLockService,
 * then checks that the lock window goes away while the screen is open. The lock must come back
 * when the result arrives, when Home is pressed or when the screen cannot open. Lock windows are
 * counted with LockScreenTest.windows(), so "1" means the lock is showing and empty means it is
 * hidden.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static com.zalvabex.photokeypad.flatphoto.pro.LockScreenTest.pager;
import static com.zalvabex.photokeypad.flatphoto.pro.LockScreenTest.windows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.provider.Settings;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.ControlSmartActivity;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ControlSmartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
    private ServiceController<ShowLOLLockService> lock;

    @Before
    public void showLock() {
        // The "Yes" value is written synchronously before the service starts, and the last test
        // turns it to "No" to show the activity then only finishes without restoring the lock.
        prefs.edit().putString("service_running", "Yes").commit();
        // Creating the service and sending it one start command puts up the lock window that the
        // tests below expect to find.
        lock = Robolectric.buildService(ShowLOLLockService.class).create().startCommand(0, 0);
    }

    @After
    public void tearDown() {
        lock.destroy();
        // A test may leave the activity open; finishing it here keeps its static instance from
        // being seen by the next test.
        if (ControlSmartActivity.getInstance() != null) ControlSmartActivity.getInstance().onFinish();
    }

    private ControlSmartActivity open(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so it has already
        // acted on its intent when returned.
        return Robolectric.buildActivity(ControlSmartActivity.class, intent).setup().get();
    }

    private ControlSmartActivity open(String key) {
        return open(new Intent(app, ControlSmartActivity.class).putExtra("key_start", key));
    }

    @Test
    public void cameraPageOpensCameraAndResultShowsLockAgain() {
        // Turning the lock pager to page 2 without animation is what asks for the camera, through
        // ControlSmartActivity with key "iphone_camera".
        pager().setCurrentItem(2, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ControlSmartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("iphone_camera", intent.getStringExtra("key_start"));

        ControlSmartActivity activity = open(intent);
        assertTrue(windows().isEmpty());
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
        // Handing back RESULT_OK restores exactly one lock window and finishes the activity.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, windows().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemToolKeysOpenTheirScreenOnceWithLockHiddenUntilTheResult() {
        // Each row pairs a key_start value with the intent action it must open; "plane" and
        // "filghtmode" both lead to the airplane mode settings.
        String[][] routes = {{"alarm", "android.intent.action.SET_ALARM"},
                {"music", MediaStore.INTENT_ACTION_MUSIC_PLAYER},
                {"plane", Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {"filghtmode", Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {"emergency", "com.android.phone.EmergencyDialer.DIAL"},
                {"3g", Intent.ACTION_MAIN}};
        for (String[] route : routes) {
            // The lock is shown before each route so every pass through the loop starts from the
            // same visible state.
            lock.get().visibleLock(true);
            ControlSmartActivity activity = open(route[0]);
            assertTrue(route[0], windows().isEmpty());
            Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(route[0], route[1], screen.getAction());
            // The for-result record does not consume the started-activity queue, so the same
            // intent must also be next there, and the null after it proves the screen was started
            // once.
            assertEquals(route[0], screen, shadowOf(activity).getNextStartedActivity());
            assertNull(route[0], shadowOf(activity).getNextStartedActivity());
            // A for-result start into a new task is answered at once with a cancel.
            assertEquals(route[0], 0, screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            // Even a cancel result is enough to bring the lock window back.
            shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
            assertEquals(route[0], 1, windows().size());
        }
    }

    @Test
    public void screenThatCannotOpenShowsLockAgainAndFinishes() {
        // With activity checking on, the shadow application throws ActivityNotFoundException for
        // intents that nothing resolves, so every key below fails to open its screen.
        shadowOf(app).checkActivities(true);
        for (String key : new String[]{"alarm", "calculator", "iphone_camera", "emergency", "music", "filghtmode", "plane", "3g"}) {
            lock.get().visibleLock(true);
            ControlSmartActivity activity = open(key);
            // The lock is restored at once, with no result to wait for.
            assertEquals(key, 1, windows().size());
            assertTrue(key, activity.isFinishing());
        }
    }

    @Test
    public void flashCameraIsReleasedWhenTheActivityIsDestroyed() throws Exception {
        // The "flash" key opens the camera, which the activity keeps in a static field named
        // "camera", read here by reflection.
        ActivityController<ControlSmartActivity> flash = Robolectric.buildActivity(ControlSmartActivity.class,
                new Intent(app, ControlSmartActivity.class).putExtra("key_start", "flash")).setup();
        Camera camera = ReflectionHelpers.getStaticField(ControlSmartActivity.class, "camera");
        assertFalse(shadowOf(camera).isReleased());
        // Destroying the activity must release that camera and clear the static instance.
        flash.destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ControlSmartActivity.getInstance());
    }

    @Test
    public void homeShowsLockAgainAndFinishes() {
        ControlSmartActivity activity = open("alarm");
        assertTrue(windows().isEmpty());
        // Home is simulated by ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"; the broadcast is
        // delivered on the main looper, so it is idled before asserting.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, windows().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emergencyResultRestoresLockAndStoppedServiceJustFinishes() {
        ControlSmartActivity activity = open("emergency");
        // Result code 0 is RESULT_CANCELED.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(1, windows().size());
        // Unlike the other keys, "emergency" leaves the activity open after restoring the lock.
        assertFalse(activity.isFinishing());

        // With service_running "No", the result only finishes the activity and no lock window
        // comes back.
        prefs.edit().putString("service_running", "No").commit();
        lock.get().visibleLock(true);
        activity = open("alarm");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertTrue(windows().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
