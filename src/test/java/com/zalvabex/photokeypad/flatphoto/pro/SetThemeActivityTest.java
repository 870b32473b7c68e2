/*
 * Checks the theme screen. It has a row of seven theme images from the "theme" assets, and the
 * chosen index is saved as "position_theme" and marked in the row by a nonzero background color.
 * photoOutline compares shapes by recording the bounds of the shaded path the polygon view draws.
 * A native-graphics test compares real pixels at the frame's corner with the frame shown and
 * hidden, and a last test checks that tapping the photo asks for an image.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static com.zalvabex.photokeypad.flatphoto.pro.Screens.loaded;
import static com.zalvabex.photokeypad.flatphoto.pro.Screens.marked;
import static com.zalvabex.photokeypad.flatphoto.pro.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetThemeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.libs.view.PolygonImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SetThemeActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);

    private SetThemeActivity open() {
        return Robolectric.buildActivity(SetThemeActivity.class).setup().get();
    }

    /** Bounds of the outline the photo is drawn into. */
    private static String photoOutline(SetThemeActivity screen) {
        // The polygon view is the first child of frameImage.
        PolygonImageView photo = (PolygonImageView) ((ViewGroup) screen.findViewById(R.id.frameImage)).getChildAt(0);
        final RectF bounds = new RectF();
        // The canvas records instead of drawing. Only paths drawn with a shader set the bounds,
        // and a later shaded path overwrites an earlier one.
        photo.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getShader() != null) path.computeBounds(bounds, true);
            }
        });
        // Empty bounds would mean no shaded path was drawn at all.
        assertNotEquals(new RectF(), bounds);
        return bounds.toShortString();
    }

    @Test
    public void pickThemeChangesThePhotoShape() throws Exception {
        SetThemeActivity screen = open();
        ViewGroup items = row(screen.findViewById(R.id.lvTheme));
        String[] themes = RuntimeEnvironment.getApplication().getAssets().list("theme");
        assertEquals(7, themes.length);
        assertEquals(7, items.getChildCount());
        // Glide's model for the last item must be the matching asset URL, so the items follow the
        // asset listing order.
        assertEquals("file:///android_asset/theme/" + themes[6], loaded((ImageView) items.getChildAt(6)));
        // With no saved position, item 0 is marked.
        assertEquals(0, marked(items));
        String first = photoOutline(screen);

        items.getChildAt(1).performClick();
        assertEquals(1, prefs.getInt("position_theme", -1));
        assertEquals(1, marked(items));
        String second = photoOutline(screen);
        assertNotEquals(first, second);

        // A new screen reads "position_theme" back, so both the mark and the shape must come back
        // as item 1.
        SetThemeActivity again = open();
        assertEquals(1, marked(row(again.findViewById(R.id.lvTheme))));
        assertEquals(second, photoOutline(again));
    }

    /** The pixel of the screen at the frame's top left corner. */
    private static int frameCorner(View screen, View frame) {
        // Draws the whole window into a bitmap and samples one pixel inside the frame's top-left
        // corner, in window coordinates.
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        return drawn.getPixel(at[0] + 1, at[1] + 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outsideThePolygonTheFrameShowsWhatLiesBehind() {
        SetThemeActivity screen = open();
        View root = screen.getWindow().getDecorView();
        View frame = screen.findViewById(R.id.frameImage);
        int withFrame = frameCorner(root, frame);
        frame.setVisibility(View.INVISIBLE);
        // Hiding the frame must not change that pixel. Hex strings make a failing color readable.
        assertEquals(Integer.toHexString(frameCorner(root, frame)), Integer.toHexString(withFrame));
    }

    @Test
    public void tapOnThePhotoPicksAnImage() {
        SetThemeActivity screen = open();
        screen.findViewById(R.id.frameImage).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
