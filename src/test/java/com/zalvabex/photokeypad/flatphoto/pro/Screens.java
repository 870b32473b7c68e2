package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.zalvabex.photokeypad.flatphoto.pro.customview.ANumber;

import org.robolectric.shadows.ShadowLooper;

/** What the tests read off the image screens. */
final class Screens {
    private Screens() {
    }

    /** The item views of an HListView. */
    static ViewGroup row(View list) {
        // The item views are the first child of the list view.
        return (ViewGroup) ((ViewGroup) list).getChildAt(0);
    }

    /** The keypad key of number n under v, or null. */
    static ANumber key(View v, String n) {
        // Depth-first in child order; the first key with a matching number wins.
        if (v instanceof ANumber) {
            return ((ANumber) v).getNumber().equals(n) ? (ANumber) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ANumber k = key(((ViewGroup) v).getChildAt(i), n);
                if (k != null) return k;
            }
        }
        return null;
    }

    /** The one marked item of a list, -1 for none. */
    static int marked(ViewGroup row) {
        int found = -1;
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every item background must be a ColorDrawable, or the cast throws. Color 0 means
            // unmarked, and a second marked item fails the assertion.
            ColorDrawable bg = (ColorDrawable) row.getChildAt(i).getBackground();
            if (bg.getColor() != 0) {
                assertTrue(found == -1);
                found = i;
            }
        }
        return found;
    }

    /** Waits for Glide's load into the view; returns its model. */
    static String loaded(ImageView view) throws InterruptedException {
        // The tag is absent if no load was started into the view, and request.isComplete() then
        // throws.
        Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Polls up to 500 × 10 ms, about 5 s, idling the main looper so Glide's posted callbacks
        // can run.
        for (int i = 0; i < 500 && !request.isComplete(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(request.isComplete());
        String s = request.toString();
        // Parses the model out of Request.toString(): the text after "[model=" (7 characters) up
        // to ", transcodeClass". This depends on that exact format.
        return s.substring(s.indexOf("[model=") + 7, s.indexOf(", transcodeClass"));
    }
}
