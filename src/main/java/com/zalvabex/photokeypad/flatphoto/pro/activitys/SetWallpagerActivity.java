/*
 * Shows the wallpapers bundled as app assets in a horizontal list, previews the picked one behind
 * a lock-screen style clock, and can set it as the system wallpaper or share it as a JPEG.
 * findView builds the list and views, then setBg restores the last choice from the
 * "pre_photoLockscreen" preferences. The field pathWallpaper carries the current choice. setBg
 * fills it at start and each list click replaces it; the set-wallpaper dialog and the share action
 * both read it. setBg must run after listImage is filled, because its default branch indexes that
 * list.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.adapters.ShowWallpaperAdapters;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIRegularTextView;
import com.zalvabex.photokeypad.flatphoto.pro.utils.AdsUtils;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for the list items and for the two menu buttons, so
 * onItemClick and onClick below receive those events.
 */
public class SetWallpagerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private HListView lvImagetoSelect;
    private ImageView imgShow;
    private ShowWallpaperAdapters showWallpaperAdapters;
    private List<String> listImage;
    private SharedPreferences sharedPreferences;
    private Method method;
    private SFUIBoldTextView txv_layout_unlock_time;
    private SFUIRegularTextView txv_layout_unlock_day;
    private SFUIRegularTextView txv_layout_unlock_am;
    private String dayOfMonth;
    private String dayOfWeekInMonth;
    private String hour;
    private String time;
    private String amPm;
    private String month;
    private String weekday;
    private Shimmer mShimmer;
    private ShimmerTextView shimmer_tv;
    /**
     * Holds the current wallpaper as either an asset-relative name or a photo path, depending on
     * which branch of setBg or onItemClick last set it.
     */
    private String pathWallpaper = "";
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts list clicks between interstitial ads; onItemClick resets it to 0 when an ad is shown.
     */
    int countClick = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_wallpaper);
        findView();
    }

    private void findView() {
        method = new Method(this);
        listImage = new ArrayList<>();
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        lvImagetoSelect = findViewById(R.id.lvImagetoSelect);
        imgShow = findViewById(R.id.imgShow);
        txv_layout_unlock_time = findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_day = findViewById(R.id.txv_layout_unlock_day);
        txv_layout_unlock_am = findViewById(R.id.txv_layout_unlock_am);
        shimmer_tv = findViewById(R.id.shimmer_tv);

        findViewById(R.id.menu_item_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.menu_item_share).setOnClickListener(this);


        lvImagetoSelect.setOnItemClickListener(this);
        listImage = method.getAllNameImageByType(this, "wallpapers");
        showWallpaperAdapters = new ShowWallpaperAdapters(this, listImage, sharedPreferences.getInt("position_wallpaper", 100));
        lvImagetoSelect.setAdapter(showWallpaperAdapters);
        // Sizes are in sp, so they follow the user's system font scale.
        txv_layout_unlock_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70.0f);
        txv_layout_unlock_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);

        // Show Shimmer TextView
        mShimmer = new Shimmer();
        mShimmer.start(shimmer_tv);
        mShimmer.setDuration(2500).setStartDelay(1000);
        // color


        txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));

        // The clock text is filled in asynchronously; until onPostExecute runs, the labels keep
        // their layout text.
        new InitDataTask().execute();

        // Must come after listImage is loaded above, since the no-saved-choice branch reads from
        // it.
        setBg();

        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Starting from 0, the first three clicks raise the count to 3, and the fourth click shows
        // the ad and resets it, so an ad appears on every fourth click.
        if (countClick > 2) {
            adsUtils.showInterstitiaAds(mInterstitialAd);
            countClick = 0;
        } else {
            countClick++;
        }
        Glide.with(this).load("file:///android_asset/" + listImage.get(position)).into(imgShow);
        showWallpaperAdapters.dataChange(position);
        // Saving an asset name under "id_wallpaper" makes setBg take its asset branch the next
        // time this screen opens, even if a photo path was stored before.
        method.SaveString(listImage.get(position), "id_wallpaper", sharedPreferences);
        method.SaveInt(position, "position_wallpaper", sharedPreferences);
        // The value passed on is read back from preferences after the save above, not taken
        // straight from the list.
        method.onRunning(getApplication(), sharedPreferences.getString("id_wallpaper", ""));
        this.pathWallpaper = listImage.get(position);
    }

    private void setWallaperDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set wallpaper").setMessage("Are you sure set this image to wallpaper?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setWallpaper(pathWallpaper);
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * The only caller passes pathWallpaper as url, so the fallback below decodes the same string
     * that the asset lookup tried.
     */
    private void setWallpaper(String url) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            Bitmap bitmap = method.getBitmapFromAsset(this, url);
            if (bitmap == null) {
                throw new IOException("Not a bundled wallpaper: " + url);
            }
            // This replaces the current system wallpaper with the decoded bitmap as a whole.
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(this,  R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the asset path fails, the same string is tried as a file path. This covers a path
            // taken from "path_wallpaper", which setBg() loads as a photo rather than an asset. A
            // path that does not decode, such as a content URI, is reported as an error.
            Bitmap bitmap = BitmapFactory.decodeFile(pathWallpaper);
            try {
                if (bitmap == null) {
                    throw new IOException("Not a decodable file: " + pathWallpaper);
                }
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e1) {
                e1.printStackTrace();
                Toast.makeText(this, "Error, Please try later!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Computes the clock and date strings off the main thread and writes them into the activity's
     * fields. AsyncTask makes those writes visible to onPostExecute, which runs on the main thread
     * and puts them into the views.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            final Calendar mCalendar = Calendar.getInstance();
            int dayOfWeekInMonth = mCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR is 0 to 11, so with the padding below noon gives "00" and seven
            // o'clock gives "07".
            int hour = mCalendar.get(Calendar.HOUR);
            int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));

            SetWallpagerActivity.this.dayOfWeekInMonth = String.valueOf(dayOfWeekInMonth);
            SetWallpagerActivity.this.hour = String.valueOf(hour);

            if (SetWallpagerActivity.this.hour.length() < 2) {
                SetWallpagerActivity.this.hour = "0" + SetWallpagerActivity.this.hour;
            }
            if (SetWallpagerActivity.this.dayOfWeekInMonth.length() < 2) {
                SetWallpagerActivity.this.dayOfWeekInMonth = "0" + SetWallpagerActivity.this.dayOfWeekInMonth;
            }

            Date mDate = new Date();
            // "h" counts hours 1 to 12, so five past midnight shows as "12:05", and the AM/PM
            // text beside it comes from the "a" pattern.
            SimpleDateFormat timeSDF = new SimpleDateFormat("h:mm", Locale.US);
            time = timeSDF.format(mDate);
            SimpleDateFormat amPmSDF = new SimpleDateFormat("a", Locale.US);
            amPm = amPmSDF.format(mDate);

            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM", Locale.US);
            month = sdfMonth.format(mCalendar.getTime());

            SimpleDateFormat sdfWeekday = new SimpleDateFormat("EEE", Locale.US);
            weekday = sdfWeekday.format(new Date());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // run() is called directly rather than start(), so the body executes on the
                    // current main thread. That is why it may touch the views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String language = Locale.getDefault().getLanguage();
                            boolean language_vi = language.equals("vi");
                            txv_layout_unlock_time.setText(time);
                            txv_layout_unlock_am.setText(amPm);
                            // Vietnamese puts the day before the month ("weekday, day month");
                            // every other language gets "weekday, month day". Names stay in
                            // English, because the formatters use Locale.US.
                            if (!language_vi) {
                                txv_layout_unlock_day.setText(weekday + ", " + month + " " + dayOfMonth);
                            } else {
                                txv_layout_unlock_day.setText(weekday + ", " + dayOfMonth + " " + month);
                            }


                        }
                    }).run();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the shimmer animation before the activity goes away.
        mShimmer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item_set_wallpaper:
                        setWallaperDilog();
                break;
            case R.id.menu_item_share:
               // Dexter asks for storage write permission first, because shareMore writes a file
               // to external storage.
               Dexter.withActivity(SetWallpagerActivity.this).withPermission("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The share action loads pathWallpaper only as an asset. If that yields no
                        // bitmap, the user sees the error toast instead of the chooser.
                        Bitmap bitmap = method.getBitmapFromAsset(SetWallpagerActivity.this, pathWallpaper);

                        if (bitmap != null) {
                            shareMore(bitmap);

                        } else {
                            Toast.makeText(SetWallpagerActivity.this, "Error, Please try later!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(SetWallpagerActivity.this, R.string.permission_photo_access, Toast.LENGTH_LONG ).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system permission prompt without showing any
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();

                break;
        }
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG in memory, writes it to a fixed file and opens a
     * share chooser for it. Each share overwrites the same "photolock.jpg", because
     * FileOutputStream truncates an existing file.
     */
    public void shareMore(Bitmap bm) {
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType("image/jpeg");

        // Bitmap to Stream
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Create the temporary file on the external storage
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "photolock.jpg");
        FileOutputStream fo;
        try {

            file.createNewFile();
            fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();


            // The authority string must match a FileProvider declared for this app whose paths
            // cover the external storage root. If not, getUriForFile throws before any chooser
            // appears.
            Uri uri = FileProvider.getUriForFile(this, "com.zalvabex.photokeypad.flatphoto.pro.provider", file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share this photo"));


        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error, Please try later!", Toast.LENGTH_LONG).show();
        }


    }

    private void setBg() {
        // A saved asset name wins. A photo path under "path_wallpaper" is used only while
        // "id_wallpaper" is still the default "0".
        if (!sharedPreferences.getString("id_wallpaper", "0").equalsIgnoreCase("0")) {
            String wallpaper = sharedPreferences.getString("id_wallpaper", "0");
            Glide.with(SetWallpagerActivity.this).load("file:///android_asset/" + wallpaper).into(imgShow);
            pathWallpaper = wallpaper;
        } else {
            String photo = sharedPreferences.getString("path_wallpaper", "0");
            if (photo.equalsIgnoreCase("0")) {
                imgShow.setImageResource(R.drawable.imge);
                // With no saved choice, the preview shows a drawable, but pathWallpaper points at
                // the second-to-last asset. With 10 assets that is index 8, so the list needs at
                // least two entries.
                pathWallpaper = listImage.get(listImage.size() - 2);
            } else {
                Glide.with(SetWallpagerActivity.this).load(photo).into(imgShow);
                pathWallpaper = photo;
            }
        }
    }


}
