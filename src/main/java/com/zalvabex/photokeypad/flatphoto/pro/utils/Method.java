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

    public void showToast(String str) {
        Toast.makeText(this.mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void SaveBoolean(boolean z, String str, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    // value first, key second
    public void SaveString(String str, String str2, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str2, str);
        edit.apply();
    }

    public void SaveInt(int i, String str, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(str, i);
        edit.apply();
    }


    /**
     * Durations are in milliseconds: 500, 200 and 50.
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
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Try this application, and you will love it \n http://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    public String getGSMMobile(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // Returns the carrier name, which can be empty when there is no SIM.
        return telephonyManager.getSimOperatorName();

    }

    /**
     * Falls back to the URI path when the resolver returns no cursor, and to the URI itself when the
     * cursor has no row or no data column (Glide still loads it).
     */
    public String getImagePathFromUri(Context context, Uri uri) {
        String str;

        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor query = context.getContentResolver().query(uri, projection, null, null,
                null);

        if (query == null) {
            str = uri.getPath();
        } else {

            int columnIndex = query.getColumnIndex(projection[0]);
            str = query.moveToFirst() && columnIndex != -1 ? query.getString(columnIndex) : null;
            if (str == null) {
                str = uri.toString();
            }

            query.close();
        }
        return str;

    }

    public List<String> getAllNameImageByType(Context context, String str) {
        List<String> arrayList = new ArrayList<>();
        AssetManager assets = context.getAssets();
        // Stays empty if listing fails, so an IOException yields an empty list instead of a crash.
        String[] strArr = new String[0];
        try {
            strArr = assets.list(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < strArr.length; i++) {
            // Each name is prefixed with its folder, e.g. "wallpapers/a.jpg", so it can be passed
            // straight to AssetManager.open.
            strArr[i] = str + "/" + strArr[i];
        }
        int i2 = 0;
        while (i2 < Arrays.asList(strArr).size()) {
            arrayList.add(Arrays.asList(strArr).get(i2));
            i2++;
        }
        return arrayList;
    }

    public void requestRate(final Activity activity, final SharedPreferences sharedPreferences) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate for app!");
        builder.setMessage("Do you feel useful application?\nLet take 5 stars rating for the developer!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String packageName = activity.getPackageName();
                try {
                    // Tries the Play Store app first and falls back to the web page when no
                    // activity handles market URIs.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // Only the Ok button records the rating. Both buttons finish the activity.
                Method.this.SaveBoolean(true, "rate_app", sharedPreferences);
                dialogInterface.dismiss();
                activity.finish();
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                activity.finish();
            }
        }).create().show();
    }

    public void readPolicy(String str, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        activity.startActivity(intent);
    }

    /**
     * A gap between the real display size and the usable size means on-screen navigation keys take
     * up space, e.g. 1920 real height against 1794 usable height.
     */
    public boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        int i2 = displayMetrics.widthPixels;
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics2);
        return i2 - displayMetrics2.widthPixels > 0 || i - displayMetrics2.heightPixels > 0;
    }

    /**
     * Converts using display density, e.g. 10dp at density 3.0 gives 30px.
     */
    public float dipToPx(Context context, float f) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    /**
     * Queries every column; a cursor with no row or no data column gives "", which callers skip.
     */
    public String getRealPathFromURI(Uri uri, Context context) {
        String str;
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query == null) {
            str = uri.getPath();
        } else {
            int columnIndex = query.getColumnIndex(MediaStore.Images.Media.DATA);
            str = query.moveToFirst() && columnIndex != -1 ? query.getString(columnIndex) : "";
            query.close();
        }
        return str;
    }

    /**
     * The str argument is not used. The lock-screen background refreshes only if the service
     * instance exists.
     */
    public void onRunning(Context context, String str) {
        Toast.makeText(context, "Completed!", Toast.LENGTH_SHORT).show();
        if (ShowLOLLockService.getInstance() != null) {
            ShowLOLLockService.getInstance().setupBackGroundLockScreen();
        }
    }

    /**
     * Order is the saved name, then the SIM operator name, then the no_sim string. The default
     * passed to getString is the operator name, so an unset preference already resolves to it.
     */
    public String setNameMobi(Context context, SharedPreferences s) {
        String str;

        str = s.getString(Constand.NAME_MOBIPHONE, getGSMMobile(context));

        if (!str.equalsIgnoreCase("")) {
            return str;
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
        boolean z = false;
        try {
            // A null receiver returns the sticky battery intent without registering anything.
            Intent registerReceiver = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Charging, or plugged into AC or USB; other plug types are not counted.
            boolean z2 = registerReceiver.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
            int intExtra = registerReceiver.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean z3 = intExtra == BatteryManager.BATTERY_PLUGGED_USB;
            boolean z4 = intExtra == BatteryManager.BATTERY_PLUGGED_AC;
            boolean z5 = z2 || z3;
            if (z4 || z5) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public Bitmap getBitmapFromAsset(Context context, String str) {
        Bitmap bitmap;
        AssetManager assets = context.getAssets();
        try (InputStream stream = assets.open(str)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
