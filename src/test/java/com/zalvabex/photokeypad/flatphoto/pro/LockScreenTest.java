/*
 * Robolectric tests for the lock itself. LockScreenService watches screen off and, after
 * "time_lock" seconds, starts ShowLOLLockService, which adds the lock window. A slide or a
 * passcode on that window dismisses it. Each test sets prefs in "pre_photoLockscreen" before
 * starting the services, because the services read them when they show the lock. windows() and
 * pager() are static so ControlSmartActivityTest can use them too. tearDown destroys every service
 * a test started and restores the default time zone.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.R.id;
import com.zalvabex.photokeypad.flatphoto.pro.layouts.LockScreenLayout;
import com.zalvabex.photokeypad.flatphoto.pro.libs.view.PolygonImageView;
import com.zalvabex.photokeypad.flatphoto.pro.services.LockScreenService;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
    /**
     * Services started by start(), or added by hand, are destroyed in tearDown so their windows
     * and receivers do not carry into the next test.
     */
    private final List<ServiceController<? extends Service>> started = new ArrayList<>();
    /**
     * The default zone is saved because one test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> c : started) c.destroy();
        TimeZone.setDefault(zone);
    }

    private <T extends Service> T start(Class<T> cls) {
        ServiceController<T> c = Robolectric.buildService(cls).create().startCommand(0, 0);
        started.add(c);
        return c.get();
    }

    /**
     * Lock windows are the views held by the shadow window manager whose class is exactly
     * FrameLayout, subclasses excluded; an empty list means the lock is hidden.
     */
    static List<View> windows() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> lock = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getClass() == FrameLayout.class) lock.add(v);
        }
        return lock;
    }

    static ViewPager pager() {
        // The pager is the second child of the first lock window, the first child being the
        // background image; this throws if no lock is showing.
        return (ViewPager) ((ViewGroup) windows().get(0)).getChildAt(1);
    }

    /**
     * idleFor advances the fake clock and runs every delayed post due within that span.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void type(String code) {
        ViewGroup root = (ViewGroup) windows().get(0);
        // Each character is clicked on the key labelled with it, found under the lock window.
        for (char ch : code.toCharArray()) Screens.key(root, String.valueOf(ch)).performClick();
    }

    private void waitForClock() throws InterruptedException {
        // Polls at most 300 times, idling the main looper and sleeping 10 ms of real time on each
        // pass, about 3 s in all, and stops once the static day text is non-empty.
        for (int i = 0; i < 300 && LockScreenLayout.txv_layout_unlock_day.length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private String glideModel() {
        // Reads the tag Glide's custom view target keeps on the background image, as text, to
        // learn which model was requested.
        return String.valueOf(((ImageView) ((ViewGroup) windows().get(0)).getChildAt(0)).getTag(id.glide_custom_view_target_tag));
    }

    @Test
    public void screenOffShowsLockAfterTimeLockAndSlideUnlocks() {
        // A time_lock of 5 matches the idle(5) below.
        prefs.edit().putBoolean("enable_lock", true).putInt("time_lock", 5).commit();
        start(LockScreenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(5);
        // The service start is only recorded by the shadow, so it is built from this intent by
        // hand.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ShowLOLLockService.class.getName(), intent.getComponent().getClassName());

        started.add(Robolectric.buildService(ShowLOLLockService.class, intent).create().startCommand(0, 0));
        assertEquals(1, windows().size());
        pager().setCurrentItem(0, false);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void lockWaitsForTimeLockAndScreenOnCancels() {
        prefs.edit().putInt("time_lock", 5).commit();
        ServiceController<LockScreenService> c = Robolectric.buildService(LockScreenService.class).create();
        // Creating the service alone writes service_running "Yes", and destroying it writes "No".
        assertEquals("Yes", prefs.getString("service_running", ""));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        // With enable_lock unset, nothing starts even after 10 s.
        assertNull("lock off", shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("enable_lock", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 4 s is one second short of time_lock 5.
        idle(4);
        assertNull("too early", shadowOf(app).getNextStartedService());
        // Screen on cancels the pending start, so 10 more seconds still start nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertNull("screen came on", shadowOf(app).getNextStartedService());

        c.destroy();
        assertEquals("No", prefs.getString("service_running", ""));
    }

    @Test
    public void lockShowsSlideTextTimeFormatColourAndThemePhoto() throws Exception {
        // a zone where it is now 15:xx, so the 12h and 24h clocks differ
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes the local hour 15; for example, at UTC hour 9 it is +6, giving GMT+6.
        // At UTC hour 0 it is 15, which exceeds 14, so 15 − 24 = −9 gives GMT-9 and keeps the
        // offset in range.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        prefs.edit().putString("text_slide", "Go away").putString("format_date", "24h")
                .putInt("color_date_time", 0xFF123456).commit();
        ShowLOLLockService service = start(ShowLOLLockService.class);
        waitForClock();
        assertEquals("Go away", LockScreenLayout.stvLayoutUnlock.getText().toString());
        assertEquals(0xFF123456, LockScreenLayout.txv_layout_unlock_time.getCurrentTextColor());
        // The theme photo is shown as a PolygonImageView inside the frame.
        assertTrue(LockScreenLayout.frameImage.getChildAt(0) instanceof PolygonImageView);
        // The 24h format shows "H:mm" with empty am/pm text.
        assertTime("H:mm", "");

        prefs.edit().putString("format_date", "12h").commit();
        // Showing the lock again makes it read the new 12h format.
        service.visibleLock(true);
        waitForClock();
        assertTime("h:mm", new SimpleDateFormat("a", Locale.US).format(new Date()));
    }

    private void assertTime(String pattern, String amPm) {
        String now = new SimpleDateFormat(pattern, Locale.US).format(new Date());
        String shown = LockScreenLayout.txv_layout_unlock_time.getText().toString();
        // The minute before is accepted too, since the clock may have been set just before the
        // minute rolled over.
        String before = new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() - 60000));
        assertTrue(shown, shown.equals(now) || shown.equals(before));
        assertEquals(amPm, LockScreenLayout.txv_layout_unlock_am.getText().toString());
    }

    @Test
    public void eachLockKeepsOneClockReceiverUntilDismissed() {
        ShowLOLLockService service = start(ShowLOLLockService.class);
        service.visibleLock(true);
        service.visibleLock(true);
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // Two shows still leave exactly one TIME_TICK receiver, and hiding the lock removes it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(tick).size());
        service.visibleLock(false);
        assertTrue(shadowOf(app).getReceiversForIntent(tick).isEmpty());
    }

    @Test
    public void wallpaperFromAssetElsePathElseDefault() throws Exception {
        ShowLOLLockService service = start(ShowLOLLockService.class);
        ImageView background = (ImageView) ((ViewGroup) windows().get(0)).getChildAt(0);
        // With no wallpaper prefs, the background is R.drawable.imge.
        assertEquals(R.drawable.imge, shadowOf(background.getDrawable()).getCreatedFromResId());

        // A real temp file is used so the saved path exists.
        String path = File.createTempFile("wall", ".jpg").getPath();
        prefs.edit().putString("path_wallpaper", path).commit();
        service.visibleLock(true);
        assertTrue(glideModel(), glideModel().contains("model=" + path));

        // id_wallpaper wins over path_wallpaper, which is still set, and is loaded from the app's
        // assets.
        prefs.edit().putString("id_wallpaper", "wallpapers/wallpaper1.jpg").commit();
        service.visibleLock(true);
        assertTrue(glideModel(), glideModel().contains("model=file:///android_asset/wallpapers/wallpaper1.jpg"));
    }

    @Test
    public void unlockVibratesAndPlaysSoundWhenEnabled() {
        prefs.edit().putBoolean("enable_vibration", true).putBoolean("enable_sound", true).commit();
        // The media info provider lets the shadow player accept any data source, and the create
        // listener collects each player made.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(ShowLOLLockService.class);
        pager().setCurrentItem(0, false);
        assertTrue(windows().isEmpty());
        // Unlocking vibrates for 50 ms and starts exactly one player.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void passcodeKeypadUnlocksOnlyWithSavedCode() {
        prefs.edit().putBoolean("enable_pass", true).putString("pass_save", "1234")
                .putString("type_pass_save", "digit_4").commit();
        start(ShowLOLLockService.class);
        pager().setCurrentItem(0, false);
        // With a passcode on, sliding leads to the keypad instead of unlocking.
        assertEquals("slide alone does not unlock", 1, windows().size());
        type("1111");
        assertEquals(1, windows().size());
        // A wrong code keeps the lock and shows this toast.
        assertEquals("Wrong passcode, try again", ShadowToast.getTextOfLatestToast());
        type("1234");
        assertTrue(windows().isEmpty());
    }

    @Test
    public void previewIsDismissedBySlideAloneAndCleared() {
        prefs.edit().putBoolean("enable_pass", true).putString("pass_save", "1234")
                .putString("type_pass_save", "digit_4").putBoolean("preview", true).commit();
        start(ShowLOLLockService.class);
        pager().setCurrentItem(0, false);
        // In preview, the slide alone dismisses the lock even with a passcode set.
        assertTrue(windows().isEmpty());
        // The preview flag is reset to false once the lock is dismissed.
        assertFalse(prefs.getBoolean("preview", true));
    }
}
