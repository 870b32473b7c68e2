/*
 * Tests the wallpaper screen and the wallpaper dialog opened from MainActivity through the shared
 * preferences. "id_wallpaper" holds an asset path such as "wallpapers/<name>", or "0" for a
 * gallery photo, whose location is in "path_wallpaper". The bundled row saves "position_wallpaper"
 * and marks that item. Further tests cover setting the system wallpaper, sharing a JPEG through
 * the app's FileProvider, gallery results with and without a file path, and a clock shown in a
 * shifted time zone. The last test checks the background each screen shows: the selected asset
 * when "id_wallpaper" names one, the gallery photo when it is "0", and the default drawable when
 * nothing is stored.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static com.zalvabex.photokeypad.flatphoto.pro.Screens.loaded;
import static com.zalvabex.photokeypad.flatphoto.pro.Screens.marked;
import static com.zalvabex.photokeypad.flatphoto.pro.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetThemeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetWallpagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetWallpagerActivityTest {
    /**
     * Glide models for bundled images start with this prefix.
     */
    private static final String ASSET = "file:///android_asset/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);

    private SetWallpagerActivity open(Intent intent) {
        return Robolectric.buildActivity(SetWallpagerActivity.class, intent).setup().get();
    }

    /**
     * Grants read access, then pops whatever MainActivity started at launch, so the next started
     * intent comes from the dialog. Idling lets the dialog show.
     */
    private MainActivity wallpaperDialogOnMain() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.rltWallpaper).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void pickBundledWallpaperFromMain() throws Exception {
        MainActivity main = wallpaperDialogOnMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_wallpager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetWallpagerActivity.class.getName(), next.getComponent().getClassName());
        SetWallpagerActivity screen = open(next);

        String[] assets = app.getAssets().list("wallpapers");
        ViewGroup items = row(screen.findViewById(R.id.lvImagetoSelect));
        assertEquals(assets.length, items.getChildCount());
        assertEquals(ASSET + "wallpapers/" + assets[2], loaded((ImageView) items.getChildAt(2)));
        // -1 means nothing is marked before a choice is made.
        assertEquals(-1, marked(items));

        items.getChildAt(1).performClick();
        // The stored id is the asset path relative to the assets root, without the URL prefix.
        assertEquals("wallpapers/" + assets[1], prefs.getString("id_wallpaper", null));
        assertEquals(1, prefs.getInt("position_wallpaper", -1));
        assertEquals(ASSET + "wallpapers/" + assets[1], loaded((ImageView) screen.findViewById(R.id.imgShow)));
        assertEquals(1, marked(items));

        // A fresh screen restores the mark from "position_wallpaper".
        assertEquals(1, marked(row(open(null).findViewById(R.id.lvImagetoSelect))));
    }

    @Test
    public void setAsSystemWallpaper() {
        SetWallpagerActivity screen = open(null);
        row(screen.findViewById(R.id.lvImagetoSelect)).getChildAt(0).performClick();
        screen.findViewById(R.id.menu_item_set_wallpaper).performClick();
        // The positive button of the confirmation dialog applies the wallpaper. Idling lets that
        // work finish before the shadow is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        // The bitmap handed to WallpaperManager is expected to be 360 pixels wide.
        assertEquals(360, set.getWidth());
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsJpegThroughFileProvider() {
        // Write access is granted so the JPEG can be written to external storage before sharing.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SetWallpagerActivity screen = open(null);
        screen.findViewById(R.id.menu_item_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalvabex.photokeypad.flatphoto.pro.provider", uri.getAuthority());
        // The shared content URI is expected to point at this non-empty file.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photolock.jpg").length() > 0);
    }

    @Test
    public void galleryPickSavesThePhotoPath() {
        MainActivity main = wallpaperDialogOnMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wallpager_from_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent photo = new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/cat.jpg")));
        // A cancelled result must not store anything, even though it carries data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, photo);
        assertFalse(prefs.contains("path_wallpaper"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, photo);
        assertEquals("/sdcard/DCIM/cat.jpg", prefs.getString("path_wallpaper", null));
        // "0" marks a gallery photo rather than a bundled asset.
        assertEquals("0", prefs.getString("id_wallpaper", null));
    }

    /** A gallery provider whose photos have no file path. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row whatever the URI or projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"cat.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoWithoutFilePathIsKeptButCannotBeTheSystemWallpaper() {
        Robolectric.setupContentProvider(Photos.class, "photos");
        MainActivity main = wallpaperDialogOnMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wallpager_from_gallery).performClick();
        Uri photo = Uri.parse("content://photos/7");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        // With no file path, the content URI string itself is stored.
        assertEquals(photo.toString(), prefs.getString("path_wallpaper", null));

        open(null).findViewById(R.id.menu_item_set_wallpaper).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Applying such a photo fails. No system bitmap is set and an error toast is shown.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Error, Please try later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockShowsTwelveHourTimeBesideAmPmAfterMidnight() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 00:30
        TimeZone.setDefault(new SimpleTimeZone((int) (1800000 - System.currentTimeMillis() % 86400000), "test"));
        try {
            for (Class<? extends Activity> screen : Arrays.asList(SetWallpagerActivity.class, SetThemeActivity.class)) {
                Activity a = Robolectric.buildActivity(screen).setup().get();
                TextView day = a.findViewById(R.id.txv_layout_unlock_day);
                // Waits up to 300 rounds of 10 ms for the clock text to be filled in.
                for (int i = 0; i < 300 && day.length() == 0; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(10);
                }
                String time = ((TextView) a.findViewById(R.id.txv_layout_unlock_time)).getText().toString();
                // Midnight in 12-hour form reads "12:3x" with "AM". The prefix allows 00:30
                // through 00:39 if a minute passes.
                assertTrue(time, time.startsWith("12:3"));
                assertEquals("AM", ((TextView) a.findViewById(R.id.txv_layout_unlock_am)).getText().toString());
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    private ImageView background(Class<? extends Activity> screen, int image) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(image);
    }

    @Test
    public void backgroundIsTheAssetElseThePhotoElseTheDefault() throws Exception {
        String[] assets = app.getAssets().list("wallpapers");
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Copies a bundled image to a real file, so Glide can load the "photo" from a path.
        try (InputStream in = app.getAssets().open("wallpapers/" + assets[0])) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Object[][] screens = {{SetWallpagerActivity.class, R.id.imgShow}, {SetThemeActivity.class, R.id.img_match}};
        for (Object[] s : screens) {
            Class<? extends Activity> screen = (Class<? extends Activity>) s[0];
            int image = (Integer) s[1];
            // Clearing before each screen makes the default drawable the first case checked.
            prefs.edit().clear().commit();
            assertEquals(R.drawable.imge, shadowOf(background(screen, image).getDrawable()).getCreatedFromResId());
            prefs.edit().putString("path_wallpaper", photo.getPath()).putString("id_wallpaper", "0").commit();
            assertEquals(photo.getPath(), loaded(background(screen, image)));
            // The photo path is still stored, yet an asset id takes precedence.
            prefs.edit().putString("id_wallpaper", "wallpapers/" + assets[1]).commit();
            assertEquals(ASSET + "wallpapers/" + assets[1], loaded(background(screen, image)));
        }
    }
}
