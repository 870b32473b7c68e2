/*
 * Builds the lock as a window tree and adds it over everything through the WindowManager.
 * onStartCommand calls visibleLock(true), which tears down any lock already built, builds a new
 * one in buildLock and adds it with visibleLockNormal. Unlocking or onDestroy calls
 * visibleLock(false) to remove it. windowView, isShowing and passcodeEntry are shared between
 * these steps and describe the lock currently built.
 */
package com.zalvabex.photokeypad.flatphoto.pro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.layouts.CameraLockScreenDefault;
import com.zalvabex.photokeypad.flatphoto.pro.layouts.LockScreenLayout;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.zalvabex.photokeypad.flatphoto.pro.utils.PasscodeEntry;

/**
 * Shows the lock over everything in an overlay window: the wallpaper behind three pages, the
 * unlock side (the keypad when a passcode is on), the LockScreenLayout and the camera. Sliding to
 * the unlock side unlocks, or opens the keypad; sliding to the camera opens it.
 */
public class ShowLOLLockService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
     * not created.
     */
    private static ShowLOLLockService instance;
    public WindowManager mWindowManager;
    /**
     * Built once in onCreate and reused each time the window is added.
     */
    private WindowManager.LayoutParams windowParams;
    private SharedPreferences sharedPreferences;
    private Method method;
    private FrameLayout windowView;
    private ImageView imgBackground;
    private ViewPager viewPager;
    private LockScreenLayout lockScreenLayout;
    private PasscodeEntry passcodeEntry;
    /**
     * Records whether windowView is currently added, so the same view is never added or removed
     * twice.
     */
    private boolean isShowing;

    public static ShowLOLLockService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        method = new Method(this);
        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ERROR. TRANSLUCENT lets transparent parts of the views show what lies
        // behind.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start rebuilds the lock, so changed settings take effect. START_NOT_STICKY keeps
        // the system from restarting the service after killing it.
        visibleLock(true);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the window so it does not outlive the service.
        visibleLock(false);
        instance = null;
        super.onDestroy();
    }

    /**
     * true builds the lock afresh from the current settings and shows it; false dismisses it.
     */
    public void visibleLock(boolean visible) {
        // An existing lock is closed and removed before anything else, so a second start replaces
        // the lock rather than stacking a second window.
        if (windowView != null) {
            lockScreenLayout.closeLayout();
            visibleLockNormal(false);
            // Dropping the reference makes later visibleLockNormal calls return at once until a
            // new lock is built.
            windowView = null;
        }
        if (visible) {
            buildLock();
            // After the teardown isShowing is false, so this add goes through for the new view.
            visibleLockNormal(true);
        }
    }

    /**
     * Only hides or shows the lock as it is, while another app is in front of it.
     */
    public void visibleLockNormal(boolean visible) {
        // Nothing to do when no lock is built or it is already in the requested state.
        if (windowView == null || visible == isShowing) {
            return;
        }
        if (visible) {
            mWindowManager.addView(windowView, windowParams);
        } else {
            mWindowManager.removeView(windowView);
        }
        isShowing = visible;
    }

    /**
     * A bundled wallpaper named by "id_wallpaper" first, then the photo at "path_wallpaper", then
     * the default image.
     */
    public void setupBackGroundLockScreen() {
        // "0" marks a setting as unset. When both are set, the bundled wallpaper wins over the
        // photo.
        String assetsFile = sharedPreferences.getString("id_wallpaper", "0");
        String pathBackground = sharedPreferences.getString("path_wallpaper", "0");
        if (!assetsFile.equalsIgnoreCase("0")) {
            Glide.with(this).load("file:///android_asset/" + assetsFile).into(imgBackground);
        } else if (!pathBackground.equalsIgnoreCase("0")) {
            Glide.with(this).load(pathBackground).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.drawable.imge);
        }
    }

    private void buildLock() {
        windowView = new FrameLayout(this);
        imgBackground = new ImageView(this);
        imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        windowView.addView(imgBackground, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is added first, so it is drawn under the pager that is added at the end.
        setupBackGroundLockScreen();

        viewPager = new ViewPager(this);
        FrameLayout lockPage = new FrameLayout(this);
        lockScreenLayout = LockScreenLayout.getLayoutFromXml(this, lockPage);
        // Opened here and closed in visibleLock before the next rebuild.
        lockScreenLayout.openLayout();
        // The clock and date colour defaults to white when none was saved.
        int color = sharedPreferences.getInt("color_date_time", Color.WHITE);
        LockScreenLayout.txv_layout_unlock_time.setTextColor(color);
        LockScreenLayout.txv_layout_unlock_am.setTextColor(color);
        LockScreenLayout.txv_layout_unlock_day.setTextColor(color);

        // A preview is dismissed by the slide alone, like a lock without a passcode.
        View unlockPage = new View(this);
        // Reset so a lock rebuilt without a passcode keeps no old keypad. A null value is also how
        // onPageSelected knows that sliding to page 0 unlocks.
        passcodeEntry = null;
        // The keypad is used only when a passcode is on and the lock is not a preview.
        if (sharedPreferences.getBoolean("enable_pass", false) && !sharedPreferences.getBoolean("preview", false)) {
            unlockPage = LayoutInflater.from(this).inflate(R.layout.layout_set_keypad, viewPager, false);
            unlockPage.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes back to the lock page at index 1.
                    viewPager.setCurrentItem(1);
                }
            });
            // The keypad kind defaults to "digit_4", the same default CheckPasscodeActivity uses.
            passcodeEntry = new PasscodeEntry(unlockPage, sharedPreferences.getString("type_pass_save", "digit_4")) {
                @Override
                protected void onEntered(String code) {
                    checkPass(code);
                }
            };
        }
        // The order is fixed: 0 is the unlock side, 1 the lock and 2 the camera. onPageSelected
        // and the Cancel button rely on these indices.
        final View[] pages = {unlockPage, lockPage, CameraLockScreenDefault.getLayoutFromXml(this, viewPager)};
        // A limit of 2 from the middle page keeps all three pages attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are fixed views, so a page that is created again is the same view
                // added back, and isViewFromObject compares by identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager starts on the lock page without animation. The listener is added afterwards,
        // so this first selection triggers nothing.
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With no keypad, page 0 is an empty view, and reaching it unlocks. With a keypad,
                // the page only shows the keypad.
                if (position == 0 && passcodeEntry == null) {
                    unlock();
                } else if (position == 2) {
                    // The pager jumps back to the lock page before the camera opens, so the lock
                    // shows again when the camera page is left.
                    viewPager.setCurrentItem(1, false);
                    CameraLockScreenDefault.getInstance().openCamera();
                }
            }
        });
        windowView.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void checkPass(String code) {
        // Only the saved passcode is accepted here, with "" when none is saved.
        if (code.equals(sharedPreferences.getString("pass_save", ""))) {
            unlock();
        } else {
            Toast.makeText(this, "Wrong passcode, try again", Toast.LENGTH_SHORT).show();
            passcodeEntry.clear();
            // A wrong entry gives a short vibration only when "enable_vibration" is on.
            if (sharedPreferences.getBoolean("enable_vibration", false)) {
                method.runVibrateShort(this);
            }
        }
    }

    private void unlock() {
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            // create can return null, so the player is started only when it exists, and it is
            // released when it finishes playing.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        }
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            method.runVibrateDot(this);
        }
        // Clearing "preview" means the next lock uses the keypad again when a passcode is on.
        method.SaveBoolean(false, "preview", sharedPreferences);
        visibleLock(false);
    }
}
