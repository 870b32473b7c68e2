/*
 * Settings screen for a photo lock screen, where every tile's click goes through one onClick
 * switch that flips a flag, opens a dialog, or starts another screen or service. All state lives
 * in the private preferences file "pre_photoLockscreen". Toggles write to it through the Method
 * helper and swap the matching switch image, and onResume redraws every switch and the time-lock
 * label from it, so changes made in other screens show on return. Turning the lock on or off
 * starts or stops LockScreenService, unless a passcode is set, in which case CheckPasscodeActivity
 * is opened instead. Gallery wallpaper picks come back through onActivityResult with request code
 * 1, and an interstitial ad built once in findView is shown after several navigations.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.ChangesPassActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.CheckPasscodeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetKeypadActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetThemeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetWallpagerActivity;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIRegularTextView;
import com.zalvabex.photokeypad.flatphoto.pro.services.LockScreenService;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;
import com.zalvabex.photokeypad.flatphoto.pro.utils.AdsUtils;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These image views are switches only in look: their state is whichever drawable was last set
     * from the preference flags, and it is never read back, so the flags in sharedPreferences are
     * what count.
     */
    private ImageView swEnablePass, swEnableVibration, swEnableLock, swEnableSound;
    private SharedPreferences sharedPreferences;
    private Method method;
    /**
     * Created in findView and released in onDestroy; MediaPlayer.create returns null when the
     * sound cannot be prepared, which is why each use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private AdsUtils adsUtils;
    /**
     * Built once in findView and passed to every showInterstitiaAds call on this screen, so each
     * ad reuses the same instance.
     */
    private InterstitialAd mInterstitialAd;
    private SFUIRegularTextView tv_timeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before anything reads sharedPreferences, method or the switch views, and that
        // includes onResume, which the framework calls right after onCreate.
        findView();
        // On Android 6 and later, opens the system screen for drawing over other apps if that
        // permission is not yet granted.
        checkPemission();
    }

    private void findView() {
        method = new Method(this);
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);

        // Every key this screen reads or writes ("enable_lock", "enable_pass", "enable_sound",
        // "time_lock", "format_date" and so on) lives in this one private file, which other
        // screens share by using the same name.
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", MODE_PRIVATE);

        findViewById(R.id.rltWallpaper).setOnClickListener(this);
        findViewById(R.id.rltColorDateTime).setOnClickListener(this);
        findViewById(R.id.rltDateFormat).setOnClickListener(this);
        findViewById(R.id.rltLockSound).setOnClickListener(this);
        findViewById(R.id.rltVibration).setOnClickListener(this);
        findViewById(R.id.lnlSetTextSlide).setOnClickListener(this);
        findViewById(R.id.rltTimeLock).setOnClickListener(this);
        findViewById(R.id.rltShareWithFriend).setOnClickListener(this);
        findViewById(R.id.rltRate).setOnClickListener(this);
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.lnlPreview).setOnClickListener(this);
        findViewById(R.id.rltSetPin).setOnClickListener(this);
        findViewById(R.id.lnlSetLockscreen).setOnClickListener(this);
        findViewById(R.id.rltChangePass).setOnClickListener(this);
        findViewById(R.id.rltSetTheme).setOnClickListener(this);
        swEnablePass = findViewById(R.id.swEnablePass);
        swEnableVibration = findViewById(R.id.swEnableVibration);
        swEnableLock = findViewById(R.id.swEnableLock);
        swEnableSound = findViewById(R.id.swEnableSound);
        tv_timeLock = findViewById(R.id.tv_timeLock);

        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltWallpaper:
                // The wallpaper dialog opens only after storage read access is granted; a denial
                // shows a toast and nothing more.
                Dexter.withActivity(MainActivity.this)
                        .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                setWallpapers();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                Toast.makeText(MainActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                // Shows no custom rationale and goes straight on to the system
                                // prompt; the theme tile below does the same.
                                permissionToken.continuePermissionRequest();
                            }
                        }).check();

                break;
            case R.id.rltColorDateTime:
                showDialogToSelectColor();

                break;
            case R.id.rltDateFormat:
                setDateTimeFormat();
                break;
            case R.id.rltLockSound:
                enableSound();

                break;
            case R.id.rltVibration:
                enableVibration();

                break;

            case R.id.rltSetTheme:
                // Theme selection needs storage write access, and its ad is shown only on the
                // granted path.
                Dexter.withActivity(MainActivity.this)
                        .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                startActivity(new Intent(MainActivity.this, SetThemeActivity.class));

                                adsUtils.showInterstitiaAds(mInterstitialAd);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                Toast.makeText(MainActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        }).check();

                break;

            case R.id.rltChangePass:
                // Changing the passcode is offered only while a passcode is enabled; a missing key
                // counts as disabled.
                if (sharedPreferences.getBoolean("enable_pass", false)) {
                    startActivity(new Intent(this, ChangesPassActivity.class));
                    adsUtils.showInterstitiaAds(mInterstitialAd);
                } else {
                    Toast.makeText(this, "Enable pass!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.lnlSetTextSlide:
                setTextSlide();
                break;

            case R.id.rltTimeLock:
                setTimeLock();
                break;

            case R.id.rltShareWithFriend:
                method.shareAppWithIntent(this);

                break;
            case R.id.rltRate:
                method.requestRate(this, sharedPreferences);

                break;
            case R.id.rltPrivacyPolicy:
                method.readPolicy("https://policy.example/photo-lockscreen", MainActivity.this);
                break;

            case R.id.lnlPreview:
                preview();
                break;
            case R.id.rltSetPin:
                // The PIN tile needs the lock to be on. With a passcode already set, the current
                // one is checked first, and the "isDisablePass" extra tells that screen which tile
                // sent the user. Without a passcode, the keypad setup opens directly.
                if (sharedPreferences.getBoolean("enable_lock", false)) {

                    if (sharedPreferences.getBoolean("enable_pass", false)) {
                        Intent intent = new Intent(this, CheckPasscodeActivity.class);
                        intent.putExtra("isDisablePass", true);
                        startActivity(intent);
                        adsUtils.showInterstitiaAds(mInterstitialAd);
                    } else {
                        startActivity(new Intent(this, SetKeypadActivity.class));
                        adsUtils.showInterstitiaAds(mInterstitialAd);
                    }
                } else {
                    Toast.makeText(this, "Enable Photo Lockscreen!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.lnlSetLockscreen:
                // Three cases: lock off turns it on; lock on without a passcode turns it off
                // directly; lock on with a passcode asks for the passcode first. Missing keys
                // count as false.
                boolean statusLock = sharedPreferences.getBoolean("enable_lock", false);
                boolean statusPass = sharedPreferences.getBoolean("enable_pass", false);
                if (!statusLock) {
                    startService(new Intent(this, LockScreenService.class));

                    // The switch image and the flag are updated together here so the screen
                    // matches at once, without waiting for onResume.
                    swEnableLock.setImageResource(R.drawable.switch_on);
                    method.SaveBoolean(true, "enable_lock", sharedPreferences);

                } else if (!statusPass && statusLock) {
                    stopService(new Intent(this, LockScreenService.class));

                    swEnableLock.setImageResource(R.drawable.switch_off);
                    method.SaveBoolean(false, "enable_lock", sharedPreferences);

                } else if (statusPass) {
                    // In this case neither the flag nor the switch changes here;
                    // CheckPasscodeActivity gets the "isDisableLock" extra, and onResume redraws
                    // the switch from the stored flag once the user returns.
                    Intent intent = new Intent(this, CheckPasscodeActivity.class);
                    intent.putExtra("isDisableLock", true);
                    startActivity(intent);
                }
                // Open the vendor's auto-start manager, if this device has one
                try{
                    Intent intent = new Intent();
                    // This runs after every branch above, whether the lock was enabled, disabled
                    // or sent to the passcode check. If the maker matches none of the names, no
                    // component is set on the intent.
                    String manufacturer = Build.MANUFACTURER;
                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {

                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {

                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {

                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

                    } else if ("Letv".equalsIgnoreCase(manufacturer)) {

                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));

                    } else if ("Honor".equalsIgnoreCase(manufacturer)) {

                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    }

                    // Resolving first opens the maker's screen only where that component exists on
                    // this device, which avoids ActivityNotFoundException in the common case; the
                    // return and the break both end onClick.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                        return;
                    }
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void checkPemission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // onActivityResult acts only on request code 1, so returning from this settings
                // screen changes nothing here.
                startActivityForResult(intent, 101);

            }
        }
    }

    /**
     * Runs each time the screen comes to the front, so values changed by the passcode, keypad or
     * other screens show up; missing keys show as off and as 0 seconds.
     */
    @Override
    protected void onResume() {
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            swEnableSound.setImageResource(R.drawable.switch_on);
        } else {
            swEnableSound.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            swEnableVibration.setImageResource(R.drawable.switch_on);
        } else {
            swEnableVibration.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_lock", false)) {
            swEnableLock.setImageResource(R.drawable.switch_on);
        } else {
            swEnableLock.setImageResource(R.drawable.switch_off);
        }
        if (sharedPreferences.getBoolean("enable_pass", false)) {
            swEnablePass.setImageResource(R.drawable.switch_on);
        } else {
            swEnablePass.setImageResource(R.drawable.switch_off);
        }

        // Example: a stored 15 shows as "15 s".
        tv_timeLock.setText(sharedPreferences.getInt("time_lock", 0) + " s");

        super.onResume();
    }


    /**
     * Reads the stored flag, writes its opposite, and swaps the image to match.
     */
    private void enableSound() {
        boolean status = sharedPreferences.getBoolean("enable_sound", false);
        if (status) {
            method.SaveBoolean(false, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_on);
            // Turning sound on plays the lock sound once as a sample; turning it off plays
            // nothing.
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    private void enableVibration() {
        boolean status = sharedPreferences.getBoolean("enable_vibration", false);
        if (status) {
            method.SaveBoolean(false, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_on);

            // As with sound, a short vibration runs only when vibration is being turned on.
            method.runVibrate(MainActivity.this);
        }
    }

    /**
     * The "preview" flag is stored before either path, so it is already set when the running
     * service shows the lock view or when the new service starts.
     */
    private void preview() {

        method.SaveBoolean(true, "preview", sharedPreferences);
        // A running service is reached through its static instance; only when there is none is a
        // new service started.
        if (ShowLOLLockService.getInstance() != null) {
            ShowLOLLockService.getInstance().visibleLock(true);

        } else {
            startService(new Intent(this, ShowLOLLockService.class));
        }
    }

    /**
     * The picker always opens on red, not on the saved color. Only OK stores a value, under
     * "color_date_time"; picking in the wheel or pressing CANCEL stores nothing.
     */
    private void showDialogToSelectColor() {
        ColorPickerDialogBuilder
                .with(MainActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        method.SaveInt(selectedColor, "color_date_time", sharedPreferences);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the gallery pick in setWallpapers; a cancelled pick or
        // null data stores nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // The picked content URI is turned into a file path, saved with "id_wallpaper" set
                // to "0", and that same path is passed to onRunning.
                String path = method.getImagePathFromUri(this, uri);
                method.SaveString(path, "path_wallpaper", sharedPreferences);
                method.SaveString("0", "id_wallpaper", sharedPreferences);

                method.onRunning(this, path);
            }

        }

    }

    /**
     * Offers two wallpaper sources in one dialog: a gallery pick, whose result arrives in
     * onActivityResult, or SetWallpagerActivity. Either choice closes the dialog and shows an ad.
     */
    private void setWallpapers() {

        final Dialog localDialog = new Dialog(this);
        // The transparent background lets the layout's own shape show. The same pattern is used
        // for every dialog below.
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_changes_wallpaper);
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();

        final SFUIBoldTextView tvNewWallpaper = localDialog.findViewById(R.id.tv_new_wallpager);
        localDialog.findViewById(R.id.tv_wallpager_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
                localDialog.dismiss();
                adsUtils.showInterstitiaAds(mInterstitialAd);
            }
        });
        tvNewWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SetWallpagerActivity.class);
                MainActivity.this.startActivity(i);
                localDialog.dismiss();
                adsUtils.showInterstitiaAds(mInterstitialAd);
            }
        });
    }

    /**
     * Radio dialog for a 12-hour or 24-hour clock, stored under "format_date".
     */
    private void setDateTimeFormat() {
        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_select_datetime_format);
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        localDialog.show();
        RadioButton rdo12h = localDialog.findViewById(R.id.rdo12H);
        RadioButton rdo24h = localDialog.findViewById(R.id.rdo24h);

        // A missing key counts as 12-hour; any stored value other than "12h" (case ignored) checks
        // the 24-hour button.
        String format = sharedPreferences.getString("format_date", "12h");
        if (format.equalsIgnoreCase("12h")) {
            rdo12h.setChecked(true);
        } else {
            rdo24h.setChecked(true);
        }
        // The listeners are attached only after the preset setChecked call, so showing the current
        // choice neither saves nor closes the dialog. Each listener closes the dialog on any
        // change, checked or not.
        rdo12h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("12h", "format_date", sharedPreferences);
                }
                localDialog.dismiss();
            }
        });

        rdo24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("24h", "format_date", sharedPreferences);
                }
                localDialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the time-lock seconds; the field's hint shows the stored value, 0 if unset.
     */
    private void setTimeLock() {

        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_set_time_lock);
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();

        final EditText edtTimeLock = localDialog.findViewById(R.id.edtTimeLock);
        edtTimeLock.setHint(sharedPreferences.getInt("time_lock", 0) + "");

        SFUIBoldTextView tvOk = localDialog.findViewById(R.id.tv_OkTimelock);
        SFUIBoldTextView tvCancel = localDialog.findViewById(R.id.tv_CancelTimelock);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input keeps the stored value, and so does text that is not a whole number
                // of seconds that fits an int.
                if (!edtTimeLock.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        method.SaveInt(Integer.parseInt(edtTimeLock.getText().toString().trim()), "time_lock", sharedPreferences);

                        // Example: input " 15 " saves 15 and sets the label to "15s"; the label
                        // changes only after a successful parse.
                        tv_timeLock.setText(edtTimeLock.getText().toString().trim().concat("s"));
                    } catch (NumberFormatException e) {
                        method.showToast("Enter the seconds as a whole number");
                    }
                }
                localDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localDialog.dismiss();
            }
        });

    }

    /**
     * Dialog for the slide-to-unlock text; the hint shows the stored text, or the default when
     * none is stored.
     */
    private void setTextSlide() {

        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.dialog_set_text_slide);
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDialog.show();

        final EditText edtTextSlide = localDialog.findViewById(R.id.edtTextSlide);
        edtTextSlide.setHint(sharedPreferences.getString("text_slide", ">Slide to unlock"));

        SFUIBoldTextView tvOk = localDialog.findViewById(R.id.tv_Ok);
        SFUIBoldTextView tvCancel = localDialog.findViewById(R.id.tv_Cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // OK stores the trimmed text even when it is empty, so unlike the time-lock
                // dialog, a blank field overwrites the stored value.
                method.SaveString(edtTextSlide.getText().toString().trim(), "text_slide", sharedPreferences);

                localDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Frees the player created in findView; it may be null if creation failed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves only once "rate_app" is true; until then each press calls requestRate and
        // the screen stays open.
        boolean isRate = sharedPreferences.getBoolean("rate_app", false);

        if (!isRate) {
            method.requestRate(this, sharedPreferences);
        } else {
            super.onBackPressed();
            finish();

        }
    }
}
