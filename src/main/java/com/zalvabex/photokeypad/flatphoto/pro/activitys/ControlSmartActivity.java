/*
 * Runs one lock-screen shortcut and then closes. startUp reads the "key_start" extra and hands it
 * to a build method, which calls the lock service's visibleLockNormal(false), starts the Home
 * watcher, and launches the target activity for a result. When the target returns,
 * onActivityResult restores the lock through visibleLock or visibleLockNormal and usually calls
 * onFinish; a Home press or long press does the same through the watcher listener. The flash
 * shortcut instead opens the camera into static fields that the toggle methods and stopCamera
 * share. The static mContext holds the live instance for getInstance and is cleared by onFinish
 * and onDestroy.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.callbacks.OnHomePressedListener;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;
import com.zalvabex.photokeypad.flatphoto.pro.utils.HomeWatchClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlSmartActivity extends Activity {

    /**
     * Request codes 200 to 206 select the shortcut branch in onActivityResult. The emergency
     * dialer passes the literal 12 instead, which onActivityResult handles on its own and without
     * calling onFinish.
     */
    private static final int ALARMMANAGER_ACTIVITY_REQUEST_CODE = 202;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CALCULATOR_ACTIVITY_REQUEST_CODE = 201;
    private static final int MUSIC_PLAYER_ACTIVITY_REQUEST_CODE = 203;
    private static final int FLIGHT_MODE_ACTIVITY_REQUEST_CODE = 204;
    private static final int AIRPLANE_MODE_ACTIVITY_REQUEST_CODE = 205;
    private static final int G3_MODE_ACTIVITY_REQUEST_CODE = 206;
    private HomeWatchClass mHomeWatcherClass;
    /**
     * Set in onCreate and cleared by onFinish or onDestroy, so getInstance returns null whenever
     * no instance is live.
     */
    private static ControlSmartActivity mContext;
    private SharedPreferences sharedPreferences;
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    /**
     * Static, so every instance shares one camera. getCamera fills it only while it is null, and
     * stopCamera releases it and sets it back to null.
     */
    private static Camera camera;
    /**
     * Holds the parameters read in getCamera or in the last toggle. turnOnFlash and turnOffFlash
     * return early while either this or camera is null.
     */
    static Camera.Parameters params;
    /**
     * Torch state that checkflash flips. It starts false for each new instance even though the
     * camera is static, and stopCamera does not reset it.
     */
    private boolean isFlashOn;
    private boolean hasFlash;

    /**
     * Returns the static mContext as it stands: null before onCreate runs and after onFinish or
     * onDestroy.
     */
    public static ControlSmartActivity getInstance() {
        if (mContext == null) {
            return null;
        } else {
            return mContext;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before startUp, so getInstance already returns this instance while a build method
        // launches its target.
        mContext = this;
        mHomeWatcherClass = new HomeWatchClass(this);
        // Same preferences file that FlashScreenActivity and PermissionActivity open;
        // onActivityResult reads its "service_running" key.
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        // Both Home callbacks do the same thing: they call visibleLockNormal(true) on the lock
        // service and close through onFinish. If the service instance is null, nothing happens and
        // this activity stays open.
        mHomeWatcherClass.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                ShowLOLLockService showLolService = ShowLOLLockService.getInstance();
                if (showLolService != null) {
                    try {
                        showLolService.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
                ShowLOLLockService showLolService = ShowLOLLockService.getInstance();
                if (showLolService != null) {
                    try {
                        showLolService.visibleLockNormal(true);
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // startUp runs last because every build method except buildFlash calls startWatch on
        // mHomeWatcherClass, which must already exist.
        startUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing key reads as "No". Because the comparison ignores case, only a stored value of
        // no in some letter case closes the activity at once; any other value goes on to the
        // request-code checks.
        if (sharedPreferences.getString("service_running", "No").equalsIgnoreCase("No")) {
            onFinish();
        } else {
            // Emergency dialer return. The lock comes back through visibleLockNormal(true) and
            // Home watching stops, but onFinish is not called, so this activity stays open and the
            // watcher is not nulled.
            if (requestCode == 12) {
                ShowLOLLockService showLolService = ShowLOLLockService.getInstance();
                if (showLolService != null) {
                    try {
                        showLolService.visibleLockNormal(true);
                        mHomeWatcherClass.stopWatch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE || requestCode == CALCULATOR_ACTIVITY_REQUEST_CODE
                    || requestCode == ALARMMANAGER_ACTIVITY_REQUEST_CODE || requestCode == MUSIC_PLAYER_ACTIVITY_REQUEST_CODE
                    || requestCode == FLIGHT_MODE_ACTIVITY_REQUEST_CODE || requestCode == G3_MODE_ACTIVITY_REQUEST_CODE || requestCode == AIRPLANE_MODE_ACTIVITY_REQUEST_CODE) {
                // Every other shortcut return uses visibleLock(true) rather than
                // visibleLockNormal, then stops watching and closes. A request code outside this
                // list, or a null service, leaves the activity open.
                ShowLOLLockService showLolService = ShowLOLLockService.getInstance();
                if (showLolService != null) {
                    try {
                        showLolService.visibleLock(true);
                        mHomeWatcherClass.stopWatch();
                        onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startUp() {
        Intent intent = getIntent();
        // Matching ignores case, so "Calculator" and "calculator" both select buildCalculator. A
        // null or unknown key runs nothing and leaves the activity open with no content view set.
        String keyStart = intent.getStringExtra("key_start");
        if (keyStart != null) {
            if (keyStart.equalsIgnoreCase("calculator")) {
                buildCalculator();
            } else if (keyStart.equalsIgnoreCase("alarm")) {
                buildAlarmclock();
            } else if (keyStart.equalsIgnoreCase("iphone_camera")) {
                buildCamera();
            } else if (keyStart.equalsIgnoreCase("emergency")) {
                buildEmergencyDialer();
            } else if (keyStart.equalsIgnoreCase("flash")) {
                buildFlash();
            } else if (keyStart.equalsIgnoreCase("music")) {
                buildMusicPlayer();
            } else if (keyStart.equalsIgnoreCase("filghtmode")) {
                buildpflightmode();
            } else if (keyStart.equalsIgnoreCase("plane")) {
                // buildPlaneMode and buildpflightmode open the same settings screen and differ
                // only in the request code they pass.
                buildPlaneMode();
            } else if (keyStart.equalsIgnoreCase("3g")) {
                build3G();
            }
        }
    }

    /**
     * Stops Home watching, finishes, and clears the static instance. It can run more than once,
     * because after the first successful call stopWatching finds the watcher null and does
     * nothing.
     */
    public void onFinish() {
        stopWatching();
        finish();
        mContext = null;
    }

    /**
     * A watcher that is not registered throws, which is only printed.
     */
    private void stopWatching() {
        try {
            if (mHomeWatcherClass != null) {
                mHomeWatcherClass.stopWatch();
                // The field is nulled only after stopWatch returns. If the stop throws, the
                // watcher is kept and the next call to stopWatching tries again.
                mHomeWatcherClass = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each build method follows the same order. First it hides the lock, then it starts watching
     * Home, then it launches the target. If the service is absent, nothing happens. If the target
     * can't be opened, the lock is shown again and this activity closes.
     */
    public void buildAlarmclock() {
        ShowLOLLockService showLOLLockService = ShowLOLLockService.getInstance();
        if (showLOLLockService != null) {
            try {
                showLOLLockService.visibleLockNormal(false);
                // startWatch uses the watcher created in onCreate. If onFinish has already nulled
                // it, this call throws, and the catch restores the lock and calls onFinish again.
                mHomeWatcherClass.startWatch();
                Intent intent = new Intent("android.intent.action.SET_ALARM");
                // setFlags replaces any flags already on the intent rather than adding to them;
                // the same holds in each build method that sets it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, ALARMMANAGER_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockService.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildPlaneMode() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, AIRPLANE_MODE_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void build3G() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();

                // This opens the Settings data-usage screen directly by class name.
                Intent intent = new Intent("android.intent.action.MAIN", null);
                ComponentName comp = new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS);
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, G3_MODE_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                // This catch logs a fixed verbose message instead of the exception, so the
                // failure's cause does not reach the log.
                Log.v("fff", "Data settings usage Activity is not present");
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildEmergencyDialer() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                // Unlike the other shortcuts, no FLAG_ACTIVITY_SINGLE_TOP is set here. The result
                // comes back under code 12, the branch that keeps this activity open.
                Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                startActivityForResult(intent, 12);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildCamera() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                // A still-image camera action whose result arrives under
                // CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE; onActivityResult handles it like the other
                // shortcut codes.
                Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildpflightmode() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, FLIGHT_MODE_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildMusicPlayer() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                // MediaStore.INTENT_ACTION_MUSIC_PLAYER resolves to whichever installed app
                // registers as a music player.
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, MUSIC_PLAYER_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    public void buildCalculator() {
        ShowLOLLockService showLOLLockServiceInstance = ShowLOLLockService.getInstance();
        if (showLOLLockServiceInstance != null) {
            try {
                showLOLLockServiceInstance.visibleLockNormal(false);
                mHomeWatcherClass.startWatch();
                // The loop takes the first installed package whose name contains "calcul" in any
                // case, then stops. If none matches, the list stays empty and the lock comes back.
                ArrayList<HashMap<String, Object>> mApps = new ArrayList<HashMap<String, Object>>();
                PackageManager mPm = getPackageManager();
                // Flags 0 asks for basic package info only. The scan follows the list's order, so
                // when several names contain the word, that order picks the winner. For example,
                // "com.example.Calculator" matches because the name is lowercased before the
                // check.
                List<PackageInfo> mAppList = mPm.getInstalledPackages(0);
                for (int i = 0; i < mAppList.size(); i++) {
                    PackageInfo pkg = mAppList.get(i);
                    boolean isCalculator = false;
                    if (pkg.packageName.toLowerCase().contains("calcul")) {
                        isCalculator = true;
                    }
                    if (isCalculator) {
                        HashMap<String, Object> mHashappData = new HashMap<String, Object>();
                        // The label is stored alongside the name, but only packageName is read
                        // later.
                        mHashappData.put("appName", pkg.applicationInfo.loadLabel(mPm));
                        mHashappData.put("packageName", pkg.packageName);
                        mApps.add(mHashappData);
                        break;
                    }
                }
                // The break keeps mApps to at most one entry, so size() > 0 only means a match was
                // found.
                if (mApps.size() > 0) {
                    HashMap<String, Object> mSelectedItem = mApps.get(0);
                    // On recherche l'application à partir du packageName contenant le mot calcul
                    String mPackageName = (String) mSelectedItem.get("packageName");
                    // getLaunchIntentForPackage returns null for a package with no launcher entry.
                    // setFlags would then throw, and the catch below shows the lock again.
                    Intent intent = mPm.getLaunchIntentForPackage(mPackageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, CALCULATOR_ACTIVITY_REQUEST_CODE);
                } else {
                    showLOLLockServiceInstance.visibleLockNormal(true);
                    onFinish();
                }
            } catch (Exception e) {
                Log.e("", "", e);
                showLOLLockServiceInstance.visibleLockNormal(true);
                onFinish();
            }
        }
    }

    /**
     * Only opens the camera and checks for flash hardware; the torch itself is switched later
     * through checkflash. Unlike the other shortcuts, it does not touch the lock service or start
     * Home watching. If there is no flash, a toast shows and any camera that getCamera opened
     * stays held until stopCamera.
     */
    public void buildFlash() {
        getCamera();
        checkflashsystem(ControlSmartActivity.this);
    }

    /**
     * Opens the default camera only when none is held. A RuntimeException from open or
     * getParameters is swallowed, which leaves camera or params null; the toggle methods then
     * return without doing anything.
     */
    public static void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {

            }
        }
    }

    /**
     * Shows the on icon only when the cached params report FLASH_MODE_TORCH; it does not re-read
     * the camera. If params is null the comparison throws, and the catch releases the camera and
     * shows the off icon.
     */
    public void addflashmode(ImageButton btnFlash) {
        try {

            if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                btnFlash.setImageResource(R.drawable.ic_flash_on);
            } else {
                btnFlash.setImageResource(R.drawable.ic_flash_off);
            }
        } catch (Exception e) {
            stopCamera();
            btnFlash.setImageResource(R.drawable.ic_flash_off);
        }
    }

    /**
     * Stores the platform's FEATURE_CAMERA_FLASH answer in hasFlash and also returns it;
     * checkflashsystem is its only caller here.
     */
    public Boolean checkFlashship(Context context) {
        hasFlash = context.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;
    }

    public boolean checkflashsystem(Context context) {
        if (!checkFlashship(context)) {
            Toast.makeText(context, "no flash!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Picks turnOffFlash or turnOnFlash from isFlashOn. onID and offID are the drawables the image
     * shows after the change.
     */
    public void checkflash(ImageView checkbox, int onID, int offID) {
        if (isFlashOn) {
            turnOffFlash(checkbox, onID, offID);
        } else {
            turnOnFlash(checkbox, onID, offID);
        }
    }

    private void turnOffFlash(ImageView checkbox, int onID, int offID) {
        if (isFlashOn) {
            // With no open camera, both the state and the icon stay unchanged.
            if (camera == null || params == null) {
                return;
            }
            // Parameters are re-read from the camera before the flash mode changes, so other
            // settings already applied to the camera carry over.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            // Mirrors turnOnFlash in reverse: the off mode is applied, then the preview that
            // turnOnFlash started is stopped.
            camera.stopPreview();
            // isFlashOn changes before toggleButtonImage, so the image shows the new state.
            isFlashOn = false;
            toggleButtonImage(checkbox, onID, offID);
        }
    }

    private void toggleButtonImage(ImageView checkbox, int onID, int offID) {
        if (isFlashOn) {
            checkbox.setImageResource(onID);
        } else {
            checkbox.setImageResource(offID);
        }
    }

    private void turnOnFlash(ImageView checkbox, int onID, int offID) {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            // Same re-read as in turnOffFlash, so only the flash mode changes on the applied
            // parameters.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            toggleButtonImage(checkbox, onID, offID);
        }
    }

    /**
     * Back or the system may destroy this without onFinish: Home stops being watched and the
     * torch's camera is released.
     */
    @Override
    protected void onDestroy() {
        stopWatching();
        stopCamera();
        // Cleared only while the static still points here, so a newer instance that has already
        // stored itself is kept.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    /**
     * Releases the shared static camera, which turns off the torch for any instance. params and
     * isFlashOn keep their values, but the toggle methods also check camera, so they return early
     * after this.
     */
    public void stopCamera() {
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
