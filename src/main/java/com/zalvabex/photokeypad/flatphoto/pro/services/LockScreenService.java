package com.zalvabex.photokeypad.flatphoto.pro.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;

/**
 * Runs while the lock is on, with "service_running" saved as "Yes" ("No" once stopped). When the
 * screen goes off it shows the lock through ShowLOLLockService "time_lock" seconds later, unless
 * the screen has come back on by then.
 */
public class LockScreenService extends Service {
    private SharedPreferences sharedPreferences;
    private Method method;
    private Handler handler = new Handler();

    private Runnable showLock = new Runnable() {
        @Override
        public void run() {
            startService(new Intent(LockScreenService.this, ShowLOLLockService.class));
        }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on cancels a lock that is still waiting for its time.
            handler.removeCallbacks(showLock);
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                    && sharedPreferences.getBoolean("enable_lock", false)) {
                // The long multiplication keeps large values from overflowing int; a time_lock of
                // 5 gives 5000 ms. A value of 0 shows the lock at once.
                handler.postDelayed(showLock, sharedPreferences.getInt("time_lock", 0) * 1000L);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        method = new Method(this);
        method.SaveString("Yes", "service_running", sharedPreferences);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts the service after killing it; onCreate then registers the receiver
        // again and saves "Yes".
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Any pending lock is dropped, so the lock never appears after the service has stopped.
        handler.removeCallbacks(showLock);
        // This matches registerReceiver in onCreate.
        unregisterReceiver(screenReceiver);
        method.SaveString("No", "service_running", sharedPreferences);
        super.onDestroy();
    }
}
