/*
 * Onboarding screen where the user grants runtime permissions, drawing over other apps and
 * auto-start before the app proper begins. Each option is a text view whose right-hand icon
 * becomes a check mark after its step. onResume rechecks the overlay state one second after each
 * return, such as coming back from the system settings screen. Start opens MainActivity and saves
 * "request_permisson" as true, which makes FlashScreenActivity skip this screen on later launches,
 * but only once drawing over other apps is allowed.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.florent37.viewanimator.ViewAnimator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalvabex.photokeypad.flatphoto.pro.MainActivity;
import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIRegularTextView;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.zalvabex.photokeypad.flatphoto.pro.utils.PermissionUtils;

import java.util.List;

public class PermissionActivity extends Activity implements View.OnClickListener {
    private SFUIRegularTextView tvGrantPermission, tvGrantDrawOver, tvAutoStart, tvStart;
    private ImageView imgWelcome;
    private Dialog dialogDraw;
    private Method method;
    private PermissionUtils permissionUtils;
    private SharedPreferences sharedPreferences;
    private boolean isDrawOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_permission_activity);
        tvGrantPermission = findViewById(R.id.tvGrantPermission);
        tvGrantDrawOver = findViewById(R.id.tvGrantDrawOver);
        tvAutoStart = findViewById(R.id.tvAutoStart);
        tvStart = findViewById(R.id.tvStart);
        imgWelcome = findViewById(R.id.imgWelcome);
        tvGrantPermission.setOnClickListener(this);
        tvGrantDrawOver.setOnClickListener(this);
        tvAutoStart.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        method = new Method(this);
        permissionUtils = new PermissionUtils(this);
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        dialogDrawOver();
        Glide.with(this).asGif().load(R.drawable.ic_hello).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgWelcome);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dexter requests all four permissions together. The check mark is set as soon as the
            // report arrives, whether or not each permission was granted.
            case R.id.tvGrantPermission:
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                tvGrantPermission.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system prompt show right away,
                                // with no explanation shown first.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.tvGrantDrawOver:
                // The dialog was built once in onCreate by dialogDrawOver, so each tap shows that
                // same instance again.
                dialogDraw.show();
                break;
            case R.id.tvAutoStart:
                addAutoStartup();
                break;
            case R.id.tvStart:
                // Below API 23 this button does nothing, because only this branch acts.
                // FlashScreenActivity never sends those versions here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        startActivity(new Intent(this, MainActivity.class));
                        method.SaveBoolean(true, "request_permisson", sharedPreferences);
                        finish();
                    } else {
                        // Shakes the overlay option for 500 ms to point at the missing step
                        // instead of moving on.
                        ViewAnimator.animate(tvGrantDrawOver).shake().interpolator(new LinearInterpolator()).duration(500).start();
                    }
                }
                break;
        }
    }

    /**
     * Builds the dialog once. Its button opens the system overlay-permission screen with a
     * "package:" URI for this app, then dismisses the dialog.
     */
    private void dialogDrawOver() {
        dialogDraw = new Dialog(this);
        dialogDraw.setContentView(R.layout.dialog_grant_draw_overapps);
        dialogDraw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SFUIBoldTextView tvDrawOver = dialogDraw.findViewById(R.id.tvDrawOver);
        tvDrawOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                dialogDraw.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Each resume posts a new one-second check through a fresh Handler. The icon becomes a
        // check mark when permissionUtils reports the overlay permission and the not-allowed icon
        // otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (permissionUtils.hasDrawOverLaysPermission()) {
                    tvGrantDrawOver.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                } else {
                    tvGrantDrawOver.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unallow, 0);
                }
            }
        }, 1000);
        super.onResume();
    }

    private void addAutoStartup() {
        try {
            Intent intent = new Intent();
            // Build.MANUFACTURER is compared case-insensitively against five maker names, each
            // mapped to a fixed auto-start settings component. Any other maker leaves the intent
            // with no component.
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // The intent is started only when queryIntentActivities resolves at least one activity
            // for it, so a component that does not exist on this device opens nothing.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Both catches only print the error, so control reaches the check-mark line in every
            // case.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check mark is set whether or not a settings screen opened, so it only shows that the
        // step was tried.
        tvAutoStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
    }
}
