/*
 * Checks the onboarding permission screen. The state of each row is read from its right-hand
 * compound drawable, compared by the resource id it was created from. setUp builds and resumes a
 * fresh PermissionActivity for every test and keeps the controller, so a test can pause and resume
 * it to simulate coming back from system settings. The main looper is idled explicitly, so work
 * posted by the screen runs only when a test advances it. Storage permissions are requested
 * through Dexter's own activity, which the first test builds and answers itself.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.PermissionActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
    /**
     * Kept so a test can drive lifecycle steps after setup, such as pause then resume.
     */
    private ActivityController<PermissionActivity> controller;
    private PermissionActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due within that time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right icon. 0
     * stands for no icon, so the state before any grant can be asserted.
     */
    private int rightIcon(int id) {
        TextView tv = activity.findViewById(id);
        return tv.getCompoundDrawables()[2] == null ? 0 : shadowOf(tv.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void grantRowAsksThroughDexterAndShowsCheckMark() {
        activity.findViewById(R.id.tvGrantPermission).performClick();
        Intent dexter = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Building DexterActivity lets Dexter issue its request. Idling lets the request reach the
        // shadow, so it can be read back.
        Activity dexterActivity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle(10);
        ShadowActivity.PermissionsRequest req = shadowOf(dexterActivity).getLastRequestedPermission();
        assertEquals(4, req.requestedPermissions.length);
        assertEquals(0, rightIcon(R.id.tvGrantPermission));
        // A new int array is all zeros, which is PERMISSION_GRANTED. Only index 0 is set to
        // DENIED, so three of four are granted, and the test expects the check mark anyway.
        int[] results = new int[4];
        results[0] = PackageManager.PERMISSION_DENIED;
        dexterActivity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle(10);
        assertEquals(R.drawable.ic_checked, rightIcon(R.id.tvGrantPermission));
    }

    @Test
    public void drawOverDialogOpensOverlaySettingAndReturnShowsState() {
        // Idled first so the overlay row shows its start-up state, which is expected to be
        // ic_unallow.
        idle(1000);
        assertEquals(R.drawable.ic_unallow, rightIcon(R.id.tvGrantDrawOver));
        activity.findViewById(R.id.tvGrantDrawOver).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvDrawOver).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        // The settings intent must target this app's own package through a "package:" URI.
        assertEquals(Uri.parse("package:" + app.getPackageName()), intent.getData());
        assertFalse(dialog.isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        // Pause then resume stands for returning from the settings screen. The row is expected to
        // re-read the overlay permission then.
        controller.pause().resume();
        idle(1000);
        assertEquals(R.drawable.ic_checked, rightIcon(R.id.tvGrantDrawOver));
    }

    @Test
    public void startWithOverlaysOpensMainAndRemembersOnboarding() {
        ShadowSettings.setCanDrawOverlays(true);
        // With overlays already allowed, Start goes straight to MainActivity and records that
        // onboarding is done.
        activity.findViewById(R.id.tvStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("request_permisson", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutOverlaysShakesDrawOverRowOnly() {
        ShadowSettings.setCanDrawOverlays(false);
        TextView row = activity.findViewById(R.id.tvGrantDrawOver);
        activity.findViewById(R.id.tvStart).performClick();
        boolean moved = false;
        // Tasks run one at a time, up to 50, so the shake is caught mid-animation while
        // translationX is nonzero.
        for (int i = 0; i < 50 && !moved; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            moved = row.getTranslationX() != 0;
        }
        assertTrue("draw-over row shakes", moved);
        // After a second the row is expected back at 0. Nothing is started and no onboarding flag
        // is written, so the screen stays.
        idle(1000);
        assertEquals(0f, row.getTranslationX(), 0f);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.contains("request_permisson"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoStartRowMarksDoneWithoutVendorScreen() {
        // The auto-start row starts no activity here and still shows the check mark.
        activity.findViewById(R.id.tvAutoStart).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(R.drawable.ic_checked, rightIcon(R.id.tvAutoStart));
    }
}
