/*
 * Previews a lock screen and lets the user style it: the saved wallpaper is drawn behind a blur
 * layer, the current time and date are shown in styled labels, and a horizontal list picks one of
 * the themes. Settings are kept in the "pre_photoLockscreen" preferences, which ThemeMethod also
 * receives. onCreate wires everything through findView and applies the saved theme. Tapping the
 * photo frame runs a pick-then-crop flow whose result is saved as path_image and reloaded in
 * onResume. Tapping a list item applies that theme and saves its position.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.adapters.ThemeAdapters;
import com.zalvabex.photokeypad.flatphoto.pro.customview.BlurImage;
import com.zalvabex.photokeypad.flatphoto.pro.customview.BlurView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIRegularTextView;
import com.zalvabex.photokeypad.flatphoto.pro.libs.view.PolygonImageView;
import com.zalvabex.photokeypad.flatphoto.pro.utils.AdsUtils;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.zalvabex.photokeypad.flatphoto.pro.utils.ThemeMethod;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.soundcloud.android.crop.Crop;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SetThemeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SFUIBoldTextView txv_layout_unlock_time;
    private SFUIRegularTextView txv_layout_unlock_day;
    private SFUIRegularTextView txv_layout_unlock_am;
    private PolygonImageView viewPolygonImageView;
    private FrameLayout frameImage;
    private HListView lvTheme;
    private SharedPreferences sharedPreferences;
    private BlurView blurring_view;
    private ShimmerTextView stv_layout_unlock;
    private ImageView img_match;
    private List<String> listImage;
    private String pathImage="";
    private Intent intent;
    private BlurImage blurImage;
    private Method method;
    private ThemeAdapters themeAdapters;
    private ThemeMethod themeMethod;
    private final int REQUEST_PICK_IMAGE=1;
    private String linkImage="";
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * The date and time strings and the typefaces below are written by InitDataTask.doInBackground
     * and read later in its onPostExecute.
     */
    private String timeText;
    private String amPm;
    private String monthName;
    private String dayName;
    private String nameShape;
    private String dayOfMonth;
    private String dayOfWeekInMonth;
    private String hour;
    private AdsUtils adsUtils;
    private Shimmer shimmer;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_theme);
        findView();
    }



    private void findView() {
        method = new Method(this);
        blurImage = new BlurImage(this);
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", MODE_PRIVATE);
        themeMethod = new ThemeMethod(this, sharedPreferences);

        txv_layout_unlock_time = findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_day = findViewById(R.id.txv_layout_unlock_day);
        txv_layout_unlock_am = findViewById(R.id.txv_layout_unlock_am);
        frameImage = findViewById(R.id.frameImage);
        lvTheme = findViewById(R.id.lvTheme);
        blurring_view = findViewById(R.id.blurring_view);
        img_match = findViewById(R.id.img_match);

        // The blur layer blurs img_match, the wallpaper image that setupBackGroundLockScreen fills
        // in, at radius 10.
        blurring_view.setBlurredView(img_match);
        blurring_view.setBlurRadius(10);
        blurring_view.invalidate();
        txv_layout_unlock_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        txv_layout_unlock_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txv_layout_unlock_am.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // One stored color, white when absent, is used for all three date and time labels.
        txv_layout_unlock_time.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_am.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        txv_layout_unlock_day.setTextColor(sharedPreferences.getInt("color_date_time", Color.WHITE));
        // The task loads fonts and formats the date off the UI thread, then fills the labels once
        // it is done, so the labels stay empty until then.
        new InitDataTask().execute();

        stv_layout_unlock=findViewById(R.id.stv_layout_unlock);

        shimmer=new Shimmer();
        shimmer.setDuration(3000);

        shimmer.start(stv_layout_unlock);
       intent=getIntent();
        listImage=new ArrayList<>();
        setupBackGroundLockScreen();
        frameImage.setOnClickListener(this);
        lvTheme.setOnItemClickListener(this);
        // The list returned here replaces the empty list created a few lines above, and it is the
        // one the adapter shows.
        listImage=method.getAllNameImageByType(this,"theme");
        themeAdapters=new ThemeAdapters(this,listImage,sharedPreferences.getInt("position_wallpaper",100));
        lvTheme.setAdapter(themeAdapters);
        // The polygon view is built in code, not taken from the layout. It must exist before
        // setThemeLock passes it to ThemeMethod with frameImage, and before onResume sets its
        // bitmap.
        viewPolygonImageView=new PolygonImageView(this);
        // With no stored value, position 0 applies theme1.
        setThemeLock(sharedPreferences.getInt("position_theme",0));
        adsUtils=new AdsUtils(this);
        mInterstitialAd=new InterstitialAd(this);
        // The interstitial is set up once here and shown later from onItemClick.
        adsUtils.buildInterstitialAds(mInterstitialAd);

    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so viewPolygonImageView already exists. An empty path,
        // meaning no photo has been saved yet, skips decoding.
        String pathImage=""+sharedPreferences.getString("path_image","");
        if(!pathImage.equalsIgnoreCase("")){
            Bitmap myBitmap = BitmapFactory.decodeFile(pathImage);
            viewPolygonImageView.setImageBitmap(myBitmap);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v==frameImage){
            Crop.pickImage(this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {



        // A successful pick starts cropping. A crop result of any code goes to handleCrop, which
        // sorts success from error.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }
    private void beginCrop(Uri source) {
        // Cropped files go to an Android/data/<package>/Files folder on external storage, which is
        // created if missing.
        File direct = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // The name ends with the current time in milliseconds, so each crop writes a new file such
        // as "cropped_" followed by that number.
        Uri destination=Uri.fromFile(new File(direct,"cropped_"+Calendar.getInstance().getTime().getTime()));
        // asSquare fixes a 1:1 crop. The result comes back to onActivityResult with
        // Crop.REQUEST_CROP.
        Crop.of(source,destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {


        if (resultCode == RESULT_OK) {
            Log.d("jdoe","uri: "+Crop.getOutput(result));
            // The cropped image is shown at once from its URI, while its file path is stored so
            // onResume can reload it later.
            Glide.with(this).load(Crop.getOutput(result)).into(viewPolygonImageView);
            linkImage=method.getRealPathFromURI(Crop.getOutput(result),this);


            // An empty resolved path is not saved, so the previous path_image stays in place.
            if(!linkImage.equalsIgnoreCase("")){
                method.SaveString(linkImage,"path_image",sharedPreferences);
            }


        } else if (resultCode == Crop.RESULT_ERROR) {
            // Only a crop error shows a toast. A cancelled crop falls through both branches and
            // changes nothing.
            Toast.makeText(SetThemeActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setupBackGroundLockScreen(){
        if(!sharedPreferences.getString("id_wallpaper","0").equalsIgnoreCase("0")){
            String assetsFile=sharedPreferences.getString("id_wallpaper","0");
            Glide.with(this).load("file:///android_asset/"+assetsFile).into(img_match);
        }
        else{
            String pathBackground = sharedPreferences.getString("path_wallpaper", "0");
            // Without an asset wallpaper, a path_wallpaper of "0" falls back to the bundled
            // drawable. Any other value is loaded by Glide as a path.
            if (pathBackground.equalsIgnoreCase("0")) {
                img_match.setImageResource(R.drawable.imge);
            } else {
                Glide.with(this).load(pathBackground).into(img_match);
            }
        }
    }
    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the shimmer animation that findView started on the unlock text.
        shimmer.cancel();
        super.onDestroy();
    }

    /**
     * Counts theme taps between ads. From 0, taps one to three raise it to 3, and the fourth tap
     * sees 3 > 2, shows the interstitial and resets it, so an ad comes on every fourth tap.
     */
    int countClick=0;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(countClick>2){
            adsUtils.showInterstitiaAds(mInterstitialAd);
            countClick=0;
        }
        else{
            countClick++;
        }
       // The theme is applied and the selection saved on every tap, whether or not an ad was
       // shown.
       setThemeLock(position);
        method.SaveInt(position,"position_theme",sharedPreferences);
    }
    /**
     * Positions 0 to 6 map to theme1 to theme7, and each case also tells the adapter which item is
     * selected. Any other position matches no case and changes nothing.
     */
    private void setThemeLock(int position){
        switch (position){
            case 0:
                themeMethod.theme1(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 1:
                themeMethod.theme2(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 2:
                themeMethod.theme3(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 3:
                themeMethod.theme4(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 4:
                themeMethod.theme5(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 5:
                themeMethod.theme6(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
            case 6:
                themeMethod.theme7(SetThemeActivity.this,frameImage,viewPolygonImageView);
                themeAdapters.dataChange(position);
                break;
        }
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and then onPostExecute on the UI thread.
     * That order is why the fields written in the background are ready when the labels are filled.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            Handler handler=new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // run() executes on the current (UI) thread, not a new one
                    Thread thread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SetThemeActivity.this.txv_layout_unlock_time.setTypeface(regularTypeface);
                            boolean isVietnamese = Locale.getDefault().getLanguage().equals("vi");
                            txv_layout_unlock_time.setText(timeText);
                            txv_layout_unlock_am.setText(amPm);
                            // Names are always English because Locale.US is used in the formats.
                            // Other languages get, for example, "Monday, March 5" with the bold
                            // face, while "vi" gets "Monday, 5 March" and its typeface is left
                            // unchanged.
                            if (isVietnamese == false) {
                                txv_layout_unlock_day.setText((dayName + ", " + monthName + " " + dayOfMonth));
                                txv_layout_unlock_day.setTypeface(boldTypeface);
                            } else {
                                txv_layout_unlock_day.setText((dayName + ", " + dayOfMonth + " " + monthName));

                            }
                        }
                    });
                    thread.run();
                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both fonts come from the app's assets and are loaded here, off the UI thread.
            regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Regular.otf");
            boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Bold.otf");
            Calendar calendar = Calendar.getInstance();
            int dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR gives the 0-11 hour of the day.
            int hourOfDay = calendar.get(Calendar.HOUR);
            calendar.get(Calendar.DAY_OF_WEEK);
            // The day of month is not padded, so the 5th becomes "5".
            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            SetThemeActivity.this.dayOfWeekInMonth = String.valueOf(dayOfWeekInMonth);
            SetThemeActivity.this.hour = String.valueOf(hourOfDay);
            if (SetThemeActivity.this.hour.length() < 2) {
                "0".concat(SetThemeActivity.this.hour);
            }

            if (SetThemeActivity.this.dayOfWeekInMonth.length() < 2) {
                "0".concat(SetThemeActivity.this.dayOfWeekInMonth);
            }

            Date date = new Date();
            // Pattern "h" is the 1-12 hour, so 00:05 shows as "12:05" and 13:05 as "1:05", beside
            // the "a" marker, which comes from a separate format of the same Date.
            SimpleDateFormat mdformatTime = new SimpleDateFormat("h:mm", Locale.US);
            timeText = mdformatTime.format(date);
            // With Locale.US, the "a" pattern yields "AM" or "PM".
            SimpleDateFormat mdformatAM = new SimpleDateFormat("a", Locale.US);
            amPm = mdformatAM.format(date);
            SimpleDateFormat mdformatMonth = new SimpleDateFormat("MMMM", Locale.US);
            // The month name comes from the same Calendar instant as the day of month, for example
            // "March".
            monthName = mdformatMonth.format(calendar.getTime());
            SimpleDateFormat date_format = new SimpleDateFormat("EEEE", Locale.US);
            // "EEEE" gives the full weekday name, for example "Monday".
            dayName = date_format.format(new Date());
            return null;
        }
    }
}
