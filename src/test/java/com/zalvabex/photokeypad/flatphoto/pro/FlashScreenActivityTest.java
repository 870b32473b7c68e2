/*
 * Tests that the splash screen waits about 1.2 s, then finishes and opens PermissionActivity on a
 * first run, or MainActivity once "request_permisson" is true. launch() checks both sides of the
 * delay and returns the intent that was started.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.FlashScreenActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.PermissionActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        ActivityController<FlashScreenActivity> c = Robolectric.buildActivity(FlashScreenActivity.class).setup();
        // 1150 ms is just short of the delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
        assertNull("nothing opens before 1.2 s", shadowOf(app).getNextStartedActivity());
        assertFalse(c.get().isFinishing());
        // 100 ms more brings the clock to 1250 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(c.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensPermissionScreenAfterSplash() {
        String className = launch().getComponent().getClassName();
        System.out.println("FlashScreenActivity opened " + className);
        assertEquals(PermissionActivity.class.getName(), className);
    }

    @Test
    public void laterRunsOpenMainScreen() {
        // The key is spelled as the app stores it.
        app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE).edit()
                .putBoolean("request_permisson", true).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
