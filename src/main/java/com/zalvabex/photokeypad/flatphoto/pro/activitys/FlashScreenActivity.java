/*
 * Splash screen: it shows an animated GIF full screen, then after 1200 ms opens either the
 * permission screen or the main screen and finishes. The choice depends on the "request_permisson"
 * flag in the shared "pre_photoLockscreen" preferences, which PermissionActivity sets once drawing
 * over other apps is allowed.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvabex.photokeypad.flatphoto.pro.MainActivity;
import com.zalvabex.photokeypad.flatphoto.pro.R;

public class FlashScreenActivity extends Activity {
    private ImageView imgLoading;

    private SharedPreferences sharedPreferences;
    /**
     * Created on the main thread, so the delayed runnable runs there; onDestroy removes it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_flash_screen_activity);
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        imgLoading = findViewById(R.id.imgLoading);
        // Both listener callbacks return false, so Glide carries on with its normal handling and
        // puts the GIF, or its error result, into the view.
        Glide.with(this).asGif().load(R.drawable.ic_flash).listener(new RequestListener<GifDrawable>() {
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
        }).into(imgLoading);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The permission screen opens only when the flag is still false and the device
                // runs API 23 (M) or later. For example, a first launch on API 29 goes to
                // PermissionActivity, while any launch below API 23 goes straight to MainActivity.
                if (!sharedPreferences.getBoolean("request_permisson", false)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(FlashScreenActivity.this, PermissionActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(FlashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 1200);
    }

    /**
     * Leaving the splash before the delay ends (Back) cancels the next screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
