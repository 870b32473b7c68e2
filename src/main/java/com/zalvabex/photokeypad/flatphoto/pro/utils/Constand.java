/*
 * Holds shared string constants, most of them key names read and written through SharedPreferences
 * by the helper classes (Method reads NAME_MOBIPHONE, ThemeMethod reads PATH_IMAGE), plus a few
 * display texts and asset locations. SharedPreferences matches keys by exact text, so changing a
 * value here makes anything saved under the old text unreachable to code that reads through the
 * new constant.
 */
package com.zalvabex.photokeypad.flatphoto.pro.utils;

public class Constand {
    /**
     * Method.requestRate writes the literal "rate_app" rather than this constant, so the two texts
     * have to stay identical or the saved flag and its readers stop meeting.
     */
    public static final String RATE_APP = "rate_app";
    public static final String ENABLE_LOCK = "enable_lock";
    public static final String ENABLE_VIBRATION = "enable_vibration";
    public static final String ENABLE_SOUND = "enable_sound";
    public static final String ENABLE_LOCK_LETTERS = "enable_lock_letters";
    public static final String LIGHT_NOW = "light_now";
    public static final String PASS_CODE = "pass_code";
    public static final String PASS_SAVE = "pass_save";
    public static final String ENABLE_PASS = "enable_pass";
    public static final String REQUEST_ADS_LOCK = "request_ads_lock";

    public static final String TYPE_PASS_SAVE = "type_pass_save";
    public static final String PATH_IMAGE = "path_image";
    public static final String NUMERIC = "numeric";
    public static final String ALPHANUMERIC= "alphanumeric";
    public static final String SERVICE_RUNNING= "service_running";
    public static final String VIEWSERVICE_RUNNING = "viewservice_running";
    public static final String COLOR_DATE_TIME = "color_date_time";
    public static final String PATH_WALLPAPER = "path_wallpaper";

    public static final String ID_WALLPAPER = "id_wallpaper";
    public static final String PRE_LOCKSCREE = "pre_photoLockscreen";
    public static final String FORMAT_DATE = "format_date";
    public static final String NIGHT_MODE = "night_mode";

    public static final String NAME_MOBIPHONE = "name_mobiphone";
    public static final String NAME_TYPE_PASSCODE = "name_type_passcode";

    public static final String TIME_LOCK = "time_lock";
    public static final String PREVIEW = "preview";

    public static final String THEME = "theme";
    /**
     * These two and the DIGIT pair below look like stored choices compared against a saved setting
     * rather than key names, judging by their short text.
     */
    public static final String FORMAT_12H = "12h";
    public static final String FORMAT_24H= "24h";

    public static final String DIGIT_4= "digit_4";
    public static final String DIGIT_6 = "digit_6";

    public static final String POSITION_WALLPAPER = "position_wallpaper";
    public static final String POSITION_THEME = "position_theme";

    /**
     * The standard URI prefix for files packaged in the app's assets; joined with an
     * asset-relative path such as "wallpapers/a.jpg" it forms a URI an image loader can open.
     */
    public static final String ASSERT = "file:///android_asset/";
    public static final String NAME_ASSET = "wallpapers";

    /**
     * Unlike its neighbours this is user-facing text, not a key.
     */
    public static final String SLIDE_TO_UNLOCK = "Slide to unlock";
    public static final String TEXT_SLIDE = "text_slide";
    public static final String REQUEST_PERMISSION = "request_permisson";
}
