package com.zalvabex.photokeypad.flatphoto.pro.adapters;

import android.content.Context;

import java.util.List;

/**
 * The wallpaper picker's list: the same tiles and mark as the theme list.
 */
public class ShowWallpaperAdapters extends ThemeAdapters {

    /**
     * This adds no behaviour of its own, so any change to ThemeAdapters changes this list too.
     */
    public ShowWallpaperAdapters(Context context, List<String> listImage, int selectedPosition) {
        super(context, listImage, selectedPosition);
    }
}
