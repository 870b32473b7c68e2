/*
 * Robolectric tests for the settings screen. Each row either toggles or edits a value in
 * "pre_photoLockscreen", updates its switch image, starts or stops a service, or opens another
 * screen. setUp grants the overlay permission and gives MediaPlayer media of 1000 ms so the sound
 * row can play. The helpers click a view and then idle the main looper, fetch the showing dialog,
 * read the resource behind a switch image and return the class name of the next started activity.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.ChangesPassActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.CheckPasscodeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetKeypadActivity;
import com.zalvabex.photokeypad.flatphoto.pro.services.LockScreenService;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
    private MainActivity activity;

    @Before
    public void setUp() {
        // Without this, start() goes straight to the overlay setting, as the first test shows.
        ShadowSettings.setCanDrawOverlays(true);
        // MediaInfo(1000, 0) gives a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private MainActivity start() {
        // The field is set so click() and switchImage() act on the latest activity; the back test
        // relies on that after a second start().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets posted work, such as toasts and dialogs, run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private Dialog dialog() {
        // The latest dialog may be an old one; asserting it is showing catches a dialog that was
        // not shown again.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int switchImage(int id) {
        // getCreatedFromResId returns the drawable resource the switch was last given.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String opened() {
        // Returns null when nothing was started, which assertNull(opened()) relies on.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    @Test
    public void withoutOverlayPermissionOpensOverlaySetting() {
        ShadowSettings.setCanDrawOverlays(false);
        start();
        // With the overlay permission denied, the screen opens ACTION_MANAGE_OVERLAY_PERMISSION on
        // start.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeShowsStoredSettings() {
        put("enable_lock", true);
        put("enable_pass", true);
        put("enable_sound", true);
        prefs.edit().putInt("time_lock", 30).commit();
        start();
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableLock));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnablePass));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableSound));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableVibration));
        // A stored time_lock of 30 is shown as "30 s" on resume.
        assertEquals("30 s", ((TextView) activity.findViewById(R.id.tv_timeLock)).getText().toString());
    }

    @Test
    public void lockRowStartsAndStopsLockService() {
        start();
        click(R.id.lnlSetLockscreen);
        // One click starts LockScreenService and turns the switch on; a second click stops it, and
        // neither click opens a screen.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("enable_lock", false));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableLock));
        click(R.id.lnlSetLockscreen);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("enable_lock", true));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableLock));
        assertNull(opened());
    }

    @Test
    public void passcodeRowsRouteByLockAndPasscodeState() {
        start();
        click(R.id.rltSetPin);
        // Without the lock on, the pin row only toasts; without a pass, the change row only
        // toasts.
        assertEquals("Enable Photo Lockscreen!", ShadowToast.getTextOfLatestToast());
        click(R.id.rltChangePass);
        assertEquals("Enable pass!", ShadowToast.getTextOfLatestToast());
        assertNull(opened());

        put("enable_lock", true);
        click(R.id.rltSetPin);
        // With the lock on but no pass, the pin row opens SetKeypadActivity.
        assertEquals(SetKeypadActivity.class.getName(), opened());

        put("enable_pass", true);
        click(R.id.rltSetPin);
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckPasscodeActivity.class.getName(), check.getComponent().getClassName());
        // With a pass, the same row asks for the code first, with isDisablePass set.
        assertTrue(check.getBooleanExtra("isDisablePass", false));
        click(R.id.rltChangePass);
        assertEquals(ChangesPassActivity.class.getName(), opened());
        // Turning the lock off while a pass is set also needs the code, with isDisableLock set;
        // the service is not stopped and enable_lock stays true.
        click(R.id.lnlSetLockscreen);
        check = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckPasscodeActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("isDisableLock", false));
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(prefs.getBoolean("enable_lock", false));
    }

    /**
     * Searches the view tree depth-first for the colour wheel and returns the first found, or null
     * if there is none.
     */
    private ColorPickerView find(View v) {
        if (v instanceof ColorPickerView) return (ColorPickerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private AlertDialog pickColourBelowCentre() {
        click(R.id.rltColorDateTime);
        AlertDialog d = (AlertDialog) dialog();
        ColorPickerView wheel = find(d.getWindow().getDecorView());
        // A positive width shows the dialog has been laid out, so touch coordinates land on the
        // wheel.
        assertTrue(wheel.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // The touch is at the horizontal centre, 95% of the way down, and the check below shows
        // the selection is not Color.RED.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 0.95f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertNotEquals(Color.RED, wheel.getSelectedColor());
        return d;
    }

    @Test
    public void colourDialogSavesTouchedColourOnOkOnly() {
        start();
        AlertDialog d = pickColourBelowCentre();
        press(d, AlertDialog.BUTTON_NEGATIVE);
        // Cancel saves nothing, so the key stays absent.
        assertFalse(prefs.contains("color_date_time"));
        d = pickColourBelowCentre();
        int picked = find(d.getWindow().getDecorView()).getSelectedColor();
        press(d, AlertDialog.BUTTON_POSITIVE);
        // OK saves exactly the colour the wheel reports and closes the dialog.
        assertEquals(picked, prefs.getInt("color_date_time", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void dateFormatDialogSavesChoiceAndShowsItWhenReopened() {
        start();
        click(R.id.rltDateFormat);
        Dialog d = dialog();
        // 12h is checked when no format is stored.
        assertTrue(((RadioButton) d.findViewById(R.id.rdo12H)).isChecked());
        d.findViewById(R.id.rdo24h).performClick();
        // Choosing a radio button saves it at once and closes the dialog, with no OK button.
        assertEquals("24h", prefs.getString("format_date", null));
        assertFalse(d.isShowing());
        click(R.id.rltDateFormat);
        d = dialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rdo24h)).isChecked());
        assertFalse(((RadioButton) d.findViewById(R.id.rdo12H)).isChecked());
    }

    @Test
    public void soundRowTogglesAndPlaysWhenTurnedOn() {
        start();
        // The private mediaPlayer field is read by reflection to check playback.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        click(R.id.rltLockSound);
        assertTrue(prefs.getBoolean("enable_sound", false));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableSound));
        assertTrue(player.isPlaying());
        click(R.id.rltLockSound);
        assertFalse(prefs.getBoolean("enable_sound", true));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableSound));
    }

    @Test
    public void vibrationRowTogglesAndVibratesWhenTurnedOn() {
        start();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        click(R.id.rltVibration);
        assertTrue(prefs.getBoolean("enable_vibration", false));
        assertEquals(R.drawable.switch_on, switchImage(R.id.swEnableVibration));
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration is cancelled by hand so the later check shows that turning the row off
        // does not vibrate.
        vibrator.cancel();
        click(R.id.rltVibration);
        assertFalse(prefs.getBoolean("enable_vibration", true));
        assertEquals(R.drawable.switch_off, switchImage(R.id.swEnableVibration));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void slideTextDialogSavesText() {
        start();
        click(R.id.lnlSetTextSlide);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edtTextSlide)).setText("  Swipe up ");
        d.findViewById(R.id.tv_Ok).performClick();
        // The text is saved trimmed: "  Swipe up " becomes "Swipe up".
        assertEquals("Swipe up", prefs.getString("text_slide", null));
        assertFalse(d.isShowing());
    }

    private Dialog enterTimeLock(String text) {
        click(R.id.rltTimeLock);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edtTimeLock)).setText(text);
        d.findViewById(R.id.tv_OkTimelock).performClick();
        // The dialog closes on OK whatever was typed.
        assertFalse(d.isShowing());
        return d;
    }

    @Test
    public void timeLockDialogSavesSecondsAndBlankOrNonNumberKeepsThem() {
        start();
        enterTimeLock("15");
        assertEquals(15, prefs.getInt("time_lock", 0));
        TextView shown = activity.findViewById(R.id.tv_timeLock);
        assertEquals("15s", shown.getText().toString());
        Dialog d = enterTimeLock(" ");
        // After blank input, the hint shows the stored 15, and the value and label are unchanged.
        assertEquals("15", ((EditText) d.findViewById(R.id.edtTimeLock)).getHint().toString());
        assertEquals(15, prefs.getInt("time_lock", 0));
        assertEquals("15s", shown.getText().toString());
        // Non-numeric input is ignored the same way.
        enterTimeLock("ten");
        assertEquals(15, prefs.getInt("time_lock", 0));
        assertEquals("15s", shown.getText().toString());
    }

    @Test
    public void shareAndPrivacyRowsOpenIntents() {
        start();
        click(R.id.rltShareWithFriend);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text holds the store id of this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
        click(R.id.rltPrivacyPolicy);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https", policy.getData().getScheme());
    }

    @Test
    public void rateRowOkOpensStoreAndRemembersRating() {
        start();
        click(R.id.rltRate);
        AlertDialog d = (AlertDialog) dialog();
        press(d, AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // OK opens the store page for this package and records rate_app as true.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(prefs.getBoolean("rate_app", false));
    }

    @Test
    public void backAsksForRatingUntilRated() {
        start();
        // Back with rate_app unset shows the rating dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog d = (AlertDialog) dialog();
        assertFalse(activity.isFinishing());
        press(d, AlertDialog.BUTTON_NEGATIVE);
        // Declining does not record a rating.
        assertFalse(prefs.getBoolean("rate_app", false));
        put("rate_app", true);
        start().onBackPressed();
        assertTrue(activity.isFinishing());
        // Once rated, back finishes without a new dialog, so the latest dialog is still the old
        // one.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void previewRowShowsLockThroughService() {
        // The static instance is cleared so none left from another test is present when the
        // preview row is clicked.
        ReflectionHelpers.setStaticField(ShowLOLLockService.class, "instance", null);
        start();
        click(R.id.lnlPreview);
        // Preview sets the "preview" flag and starts ShowLOLLockService to show the lock.
        assertTrue(prefs.getBoolean("preview", false));
        assertEquals(ShowLOLLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
