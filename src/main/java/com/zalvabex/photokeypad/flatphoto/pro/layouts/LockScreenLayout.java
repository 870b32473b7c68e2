/*
 * Builds the lock screen's clock-and-theme layer. getLayoutFromXml inflates it and stores the
 * context, parent and instance in static fields, then onFinishInflate registers a time receiver,
 * looks up the views, starts the slide-text shimmer and applies the saved theme. InitDataTask
 * computes the date and time text off the main thread and writes it back on it, first at setup and
 * again whenever updateTime gets a tick, time or time-zone broadcast. Settings are read from the
 * pre_photoLockscreen preferences. openLayout adds the view to the stored parent, and closeLayout
 * removes it and tears down the receiver and shimmer.
 */
package com.zalvabex.photokeypad.flatphoto.pro.layouts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIRegularTextView;
import com.zalvabex.photokeypad.flatphoto.pro.libs.view.PolygonImageView;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.zalvabex.photokeypad.flatphoto.pro.utils.ThemeMethod;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockScreenLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * These static fields are shared by every instance, so each new inflation overwrites the views
     * and context the previous one stored.
     */
    public static Context mContext;
    public static ViewGroup mViewGroup;
    public static LockScreenLayout mLayoutLockScreen;
    public static FrameLayout frameImage;
    public static ShimmerTextView stvLayoutUnlock;
    public static SFUIRegularTextView txv_layout_unlock_am;
    public static SFUIRegularTextView txv_layout_unlock_day;
    public static SFUIBoldTextView txv_layout_unlock_time;
    public static PolygonImageView viewPolygonImageView;
    private RelativeLayout rlt_slide_camera;
    private FrameLayout frame_imageCustom;
    private ImageView img_pagePass;
    private View childLayout;
    private LayoutInflater inflater;
    private Method otherMethods;
    private TelephonyManager Tel;
    private SharedPreferences sharedPreferences;
    private Shimmer shimmer;
    private ThemeMethod themeMethod;

    public LockScreenLayout(Context context) {
        super(context);
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mContext is assigned before inflating because onFinishInflate runs during inflate and uses
     * it. Inflating this layout any other way leaves mContext stale or null.
     */
    public static LockScreenLayout getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        mLayoutLockScreen = (LockScreenLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_lockscreen, viewGroup, false);
        return mLayoutLockScreen;
    }

    public static LockScreenLayout getInstance() {
        return mLayoutLockScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order matters here. findViewMainAndPanel creates the preferences, ThemeMethod and
        // inflater that setupData and setPhoto read. The receiver is registered first, but its
        // callbacks reach the main thread only after this method returns.
        createFilter();
        findViewMainAndPanel();
        setupData();
        setPhoto();
    }

    public void openLayout() {
        // Depends on ShowLOLLockService already running, because its window manager is needed to
        // detect on-screen navigation keys. When those keys exist, the camera strip and the slide
        // text are lifted by 5 dp and 15 dp.
        if (otherMethods.hasSoftKeys(mContext, ShowLOLLockService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlt_slide_camera.getLayoutParams();
            layoutParams1.bottomMargin = (int) otherMethods.dipToPx(mContext, 5.0f);
            rlt_slide_camera.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stvLayoutUnlock.getLayoutParams();
            layoutParams.bottomMargin = (int) otherMethods.dipToPx(mContext, 15.0f);
            stvLayoutUnlock.setLayoutParams(layoutParams);
        }


        // Adding the view while it already has a parent throws, so each open needs a closeLayout
        // before it.
        mViewGroup.addView(this);

        requestFocus();
        requestLayout();
        // The slide prompt is read again on every open, so a changed setting shows up without
        // inflating the layout again.
        String textSlide = sharedPreferences.getString("text_slide", "Slide to unlock");
        stvLayoutUnlock.setText(textSlide);

    }

    private void setPhoto() {
        // A fresh PolygonImageView is created on each inflation and published through the static
        // field, and the theme routine then places it into frameImage.
        viewPolygonImageView = new PolygonImageView(mContext);
        int posTheme = sharedPreferences.getInt("position_theme", 0);
        setThemeLock(posTheme);
    }

    private void setThemeLock(int posTheme) {
        // Positions 0 to 6 map to theme1 through theme7. Case 6 falls into default, which only
        // breaks, and any other stored value applies no theme.
        switch (posTheme) {
            case 0:
                themeMethod.theme1(mContext, frameImage, viewPolygonImageView);
                break;
            case 1:
                themeMethod.theme2(mContext, frameImage, viewPolygonImageView);
                break;
            case 2:
                themeMethod.theme3(mContext, frameImage, viewPolygonImageView);
                break;
            case 3:
                themeMethod.theme4(mContext, frameImage, viewPolygonImageView);
                break;
            case 4:
                themeMethod.theme5(mContext, frameImage, viewPolygonImageView);
                break;
            case 5:
                themeMethod.theme6(mContext, frameImage, viewPolygonImageView);
                break;
            case 6:
                themeMethod.theme7(mContext, frameImage, viewPolygonImageView);

            default:
                break;

        }
    }


    /**
     * Also stops the clock updates and the shimmer: a closed layout is not opened again.
     */
    public void closeLayout() {
        mViewGroup.removeView(this);
        clearFocus();
        getContext().unregisterReceiver(updateTime);
        shimmer.cancel();
    }

    private void findViewMainAndPanel() {
        sharedPreferences = mContext.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        themeMethod = new ThemeMethod(mContext, sharedPreferences);
        otherMethods = new Method(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stvLayoutUnlock = findViewById(R.id.stv_layout_unlock);
        rlt_slide_camera = findViewById(R.id.rlt_slide_camera);
        frame_imageCustom = findViewById(R.id.frame_imageCustom);
        img_pagePass = findViewById(R.id.img_pagePass);
        frameImage = findViewById(R.id.frameImage);
        shimmer = new Shimmer();
        shimmer.setDuration(3000);
        shimmer.start(stvLayoutUnlock);
        // Returning true consumes every touch on the camera strip, so none of those touches reach
        // the views underneath.
        rlt_slide_camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        setParamTopCenter(frame_imageCustom);
        // Started only after setParamTopCenter has assigned the three date-time text views,
        // because onPostExecute writes to them.
        new InitDataTask().execute();
    }

    private void setupData() {
        // The pass icon is hidden unless enable_pass is true. Nothing in this class makes it
        // visible again.
        boolean enablePass = sharedPreferences.getBoolean("enable_pass", false);
        if (!enablePass) {
            img_pagePass.setVisibility(View.GONE);
        }
    }

    private void setParamTopCenter(FrameLayout frame_imageCustom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        DisplayMetrics dimension = Resources.getSystem().getDisplayMetrics();
        // The top margin scales with the screen width; for example, a screen 1080 px wide gives
        // 1080 / 30 = 36 px.
        params.topMargin = dimension.widthPixels / 30;
        // With a non-null root, inflate attaches the date-time views under include_normal and
        // returns that root. The lookups below therefore search inside it.
        childLayout = inflater.inflate(R.layout.layout_show_date_time, findViewById(R.id.include_normal));
        txv_layout_unlock_time = childLayout.findViewById(R.id.txv_layout_unlock_time);
        txv_layout_unlock_am = childLayout.findViewById(R.id.txv_layout_unlock_am);
        txv_layout_unlock_day = childLayout.findViewById(R.id.txv_layout_unlock_day);
        // Clears any earlier children before adding, and the same params object then sizes both
        // the child and the frame itself.
        if (frame_imageCustom.getChildCount() != 0) {
            frame_imageCustom.removeAllViews();
        }
        frame_imageCustom.addView(childLayout, params);
        frame_imageCustom.setLayoutParams(params);
    }

    private void createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Intent.ACTION_TIME_TICK);
        intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter2.addAction(Intent.ACTION_TIME_CHANGED);
        // The receiver is registered on mContext, the view's own context; closeLayout
        // unregisters it.
        mContext.registerReceiver(updateTime, new IntentFilter(intentFilter2));
    }

    @Override
    public void onClick(View v) {

    }

    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * These fields are filled in doInBackground and read on the main thread in onPostExecute.
         */
        String time;
        String amPm;
        String month;
        String weekday;
        String dayOfMonth;
        String dayOfWeekInMonthText;
        String hourText;

        @Override
        protected Void doInBackground(Void... params) {
            final Calendar rightNow = Calendar.getInstance();
            int dayOfWeekInMonth = rightNow.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR runs from 0 to 11, and values below 10 are padded below, so an hour of
            // 7 becomes "07".
            int hour = rightNow.get(Calendar.HOUR);
            int dayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK);
            dayOfMonth = String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH));
            dayOfWeekInMonthText = String.valueOf(dayOfWeekInMonth);
            hourText = String.valueOf(hour);

            if (hourText.length() < 2) {
                hourText = "0" + hourText;
            }
            if (dayOfWeekInMonthText.length() < 2) {
                dayOfWeekInMonthText = "0" + dayOfWeekInMonthText;
            }
            Date d = new Date();
            // These 12-hour defaults are always replaced by one of the two branches that follow.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("h:mm", Locale.US);
            time = simpleDateformat.format(d);
            simpleDateformat = new SimpleDateFormat("a", Locale.US);
            amPm = simpleDateformat.format(d);
            // Anything but "12h" is treated as 24-hour; "H" runs 0 to 23, so midnight shows as
            // 0:00 and the AM/PM text is emptied.
            String format = sharedPreferences.getString("format_date", "24h");
            // For example, at 14:05 the "12h" setting gives a time of "2:05" and an amPm of "PM".
            if (format.equalsIgnoreCase("12h")) {
                Date d1 = new Date();
                SimpleDateFormat simpleDateformat12h = new SimpleDateFormat("h:mm", Locale.US);
                time = simpleDateformat12h.format(d1);
                simpleDateformat12h = new SimpleDateFormat("a", Locale.US);
                amPm = simpleDateformat12h.format(d1);
            } else {
                Date d24h = new Date();
                SimpleDateFormat simpleDateformat24h = new SimpleDateFormat("H:mm", Locale.US);
                time = simpleDateformat24h.format(d24h);
                amPm = "";
            }
            // Locale.US keeps the month and weekday names in English whatever the device language
            // is. Only the word order below depends on that language.
            SimpleDateFormat sdfmonth = new SimpleDateFormat("MMMM", Locale.US);
            month = sdfmonth.format(rightNow.getTime());

            SimpleDateFormat sdfweekday = new SimpleDateFormat("EEEE", Locale.US);
            Date d1 = new Date();
            weekday = sdfweekday.format(d1);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // new Handler() binds to the looper of the thread that creates it, and onPostExecute
            // runs on the main thread. Because the Thread's run() is called directly rather than
            // through start(), its body also runs on the main thread, where the text views can be
            // changed.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        public void run() {
                            boolean isVI = false;
                            String currentLanguage = Locale.getDefault().getLanguage();
                            if (currentLanguage.equals("vi")) {
                                isVI = true;
                            }
                            txv_layout_unlock_time.setText(time);
                            txv_layout_unlock_am.setText(amPm);
                            // For Vietnamese the text reads weekday, day, month; for every other
                            // language it reads weekday, month, day.
                            if (!isVI) {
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

    /**
     * ACTION_TIME_TICK arrives once a minute, and each broadcast starts a new InitDataTask that
     * recomputes every string.
     */
    BroadcastReceiver updateTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new InitDataTask().execute();
        }
    };
}
