/*
 * Groups small Android helpers: toasts, SharedPreferences writes, vibration, share and rating
 * intents, MediaStore path lookups, asset listing and decoding, display and battery checks. Only
 * showToast uses the stored Context; every other method works on the Context or Activity passed to
 * it. The Save methods write through apply(), so values are visible to later in-memory reads at
 * once while the disk write happens in the background. requestRate stores its outcome under the
 * rate_app key, and onRunning reaches into the lock service's running instance.
 */
package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Method {
    private Context mContext;

    public Method(Context context) {
        this.mContext = context;
    }

    public void showToast(String message) {
        Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * apply() returns nothing and reports no failure, unlike commit(); each call opens and applies
     * its own editor for a single key.
     */
    public void SaveBoolean(boolean value, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    // value first, key second
    public void SaveString(String value, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void SaveInt(int value, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }


    /**
     * Durations are in milliseconds: 500 here, 200 and 50 in the two methods below; the cast
     * expects the vibrator service to be present.
     */
    public void runVibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    public void runVibrateShort(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    public void runVibrateDot(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }


    public void shareAppWithIntent(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The app's own package id is appended so the shared store link points at this app.
        intent.putExtra(Intent.EXTRA_TEXT, "Try this application, and you will love it \n http://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        // startActivity on a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
        // callers pass an Activity here.
        context.startActivity(intent);
    }

    public String getGSMMobile(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // Gives an empty string when no operator name is known, which is what setNameMobi tests
        // for.
        return telephonyManager.getSimOperatorName();

    }

    /**
     * Falls back to the URI path when the resolver returns no cursor, and to the URI itself when the
     * cursor has no row or no data column (Glide still loads it).
     */
    public String getImagePathFromUri(Context context, Uri uri) {
        String path;

        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                null);

        if (cursor == null) {
            path = uri.getPath();
        } else {

            int columnIndex = cursor.getColumnIndex(projection[0]);
            // getColumnIndex returns -1 for a column the cursor lacks, so that check keeps
            // getString from being called with an invalid index.
            path = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
            if (path == null) {
                path = uri.toString();
            }

            // Closed only after the value has been read, since getString reads through the open
            // cursor.
            cursor.close();
        }
        return path;

    }

    /**
     * Prefixes each entry of the asset folder with the folder name, keeping list order: a folder
     * "wallpapers" holding a.jpg and b.jpg gives ["wallpapers/a.jpg", "wallpapers/b.jpg"].
     */
    public List<String> getAllNameImageByType(Context context, String folder) {
        List<String> arrayList = new ArrayList<>();
        AssetManager assets = context.getAssets();
        // Starts as an empty array so that after an IOException the loops run zero times and an
        // empty list is returned.
        String[] names = new String[0];
        try {
            names = assets.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = folder + "/" + names[i];
        }
        int index = 0;
        while (index < Arrays.asList(names).size()) {
            arrayList.add(Arrays.asList(names).get(index));
            index++;
        }
        return arrayList;
    }

    /**
     * Both buttons finish the calling activity; only Ok marks rate_app as true, so after "Later"
     * the flag stays unset and the prompt can be shown again.
     */
    public void requestRate(final Activity activity, final SharedPreferences sharedPreferences) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate for app!");
        builder.setMessage("Do you feel useful application?\nLet take 5 stars rating for the developer!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String packageName = activity.getPackageName();
                try {
                    // The market scheme opens an installed store app; if nothing handles it,
                    // ActivityNotFoundException sends the same page to the web URL instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                Method.this.SaveBoolean(true, "rate_app", sharedPreferences);
                dialogInterface.dismiss();
                activity.finish();
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                activity.finish();
            }
        }).create().show();
    }

    public void readPolicy(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Compares the full display size with the area apps get; any positive gap in either dimension
     * counts as soft keys, e.g. real height 2340 with usable 2214 gives a gap of 126 and returns
     * true.
     */
    public boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        DisplayMetrics usableMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(usableMetrics);
        return realWidth - usableMetrics.widthPixels > 0 || realHeight - usableMetrics.heightPixels > 0;
    }

    public float dipToPx(Context context, float dp) {

        // Multiplies dp by the screen density: 16 dp at density 2.75 gives 44.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Queries every column; a cursor with no row or no data column gives "", which callers skip.
     */
    public String getRealPathFromURI(Uri uri, Context context) {
        String path;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // A null cursor falls back to the URI path as in getImagePathFromUri; only the no-row case
        // differs, giving "" instead of the URI text.
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : "";
            cursor.close();
        }
        return path;
    }

    /**
     * The path argument is not used. The lock-screen background refreshes only if the service
     * instance exists.
     */
    public void onRunning(Context context, String path) {
        Toast.makeText(context, "Completed!", Toast.LENGTH_SHORT).show();
        if (ShowLOLLockService.getInstance() != null) {
            ShowLOLLockService.getInstance().setupBackGroundLockScreen();
        }
    }

    /**
     * Resolves in order: a stored NAME_MOBIPHONE value, then the SIM operator name, then the
     * no_sim string; with no stored name and an empty operator name the result is R.string.no_sim.
     */
    public String setNameMobi(Context context, SharedPreferences sharedPreferences) {
        String name;

        // The operator name is the getString default, so an unset key and an empty operator name
        // both lead on to the fallbacks.
        name = sharedPreferences.getString(Constand.NAME_MOBIPHONE, getGSMMobile(context));

        if (!name.equalsIgnoreCase("")) {
            return name;
        } else {
            if (!getGSMMobile(context).equalsIgnoreCase("")) {
                return getGSMMobile(context);
            } else {
                if (!getGSMMobile(context).equalsIgnoreCase("")) {
                    return getGSMMobile(context);
                } else {
                    return context.getResources().getString(R.string.no_sim);
                }
            }
        }
    }

    public boolean isPhonePluggedIn(Context context) {
        boolean pluggedIn = false;
        try {
            // With a null receiver, registerReceiver registers nothing and returns the last sticky
            // battery intent, or null; a null leads to an exception that the catch turns into
            // false.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Charging, or plugged into AC or USB; other plug types are not counted.
            boolean charging = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
            // -1 is returned when the extra is missing and matches neither plug constant, e.g. a
            // wireless plug that is not charging gives false.
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usb = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean ac = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            boolean chargingOrUsb = charging || usb;
            if (ac || chargingOrUsb) {
                pluggedIn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pluggedIn;
    }

    public Bitmap getBitmapFromAsset(Context context, String path) {
        Bitmap bitmap;
        AssetManager assets = context.getAssets();
        // try-with-resources closes the stream even if decoding throws; decodeStream also returns
        // null for data it cannot decode, so callers get null on either failure.
        try (InputStream stream = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
