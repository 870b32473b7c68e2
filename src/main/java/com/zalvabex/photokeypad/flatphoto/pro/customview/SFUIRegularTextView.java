/*
 * Two-argument and three-argument constructors forward to AppCompatTextView, and every constructor
 * then replaces the typeface with a regular-weight font read from the app's bundled assets.
 */
package com.zalvabex.photokeypad.flatphoto.pro.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SFUIRegularTextView extends androidx.appcompat.widget.AppCompatTextView {
    public SFUIRegularTextView(Context context) {
        super(context);
        setTypeFace(context);
    }

    public SFUIRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeFace(context);
    }

    public SFUIRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeFace(context);
    }

    /**
     * Runs after super in every constructor, so each instance reloads the asset. If the font file
     * is missing, createFromAsset throws and the view cannot be built.
     */
    private void setTypeFace(Context c) {
        Typeface font = Typeface.createFromAsset(c.getAssets(), "fonts/SF-UI-Text-Regular.otf");
        setTypeface(font);
    }
}
