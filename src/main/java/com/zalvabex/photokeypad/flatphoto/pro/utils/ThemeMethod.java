/*
 * Styles a PolygonImageView as one of seven framed shapes, makes it the only child of a
 * FrameLayout, then shows the user's saved photo if one is stored. Each themeN sets a placeholder
 * image, shadow, border, corner radius, vertex count and polygon shape, then calls addPhoto; none
 * of them uses its context parameter. addPhoto reads PATH_IMAGE from the preferences given to the
 * constructor, so a saved path replaces the placeholder, while an absent or empty one leaves the
 * placeholder showing.
 */
package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.libs.shapes.PaperPolygonShape;
import com.zalvabex.photokeypad.flatphoto.pro.libs.shapes.RegularPolygonShape;
import com.zalvabex.photokeypad.flatphoto.pro.libs.shapes.StarPolygonShape;
import com.zalvabex.photokeypad.flatphoto.pro.libs.view.PolygonImageView;

public class ThemeMethod {

    private Context mContext;
    private SharedPreferences sharedPreferences;


    public ThemeMethod(Context context, SharedPreferences sharedPreferences) {
        this.mContext = context;
        this.sharedPreferences = sharedPreferences;
    }

    public void theme1(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        // The placeholder stays visible unless addPhoto finds a saved image path.
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadow(15.0f, 0.0f, 0.0f, Color.BLACK);
        polygonImageView.addBorder(10.0f, Color.WHITE);
        polygonImageView.setCornerRadius(10.0f);
        polygonImageView.setVertices(24);
        polygonImageView.setPolygonShape(new StarPolygonShape(0.8f, true));
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme2(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        // theme2, theme6 and theme7 call the Resource variants with R.color ids, while the other
        // themes pass Color values directly.
        polygonImageView.addShadowResource(10.0f, 0.0f, 7.5f, R.color.color_FF7043);
        polygonImageView.addBorderResource(5.0f, R.color.color_00fa9a);
        polygonImageView.setCornerRadius(2.0f);
        polygonImageView.setVertices(5);
        polygonImageView.setPolygonShape(new PaperPolygonShape(-15, 25));
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme3(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadow(10.0f, 0.0f, 0.0f, Color.RED);
        polygonImageView.addBorder(10.0f, Color.WHITE);
        polygonImageView.setCornerRadius(10.0f);
        polygonImageView.setVertices(16);
        polygonImageView.setPolygonShape(new RegularPolygonShape());
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme4(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadow(10.0f, 0.0f, 0.0f, Color.RED);
        polygonImageView.addBorder(10.0f, Color.WHITE);
        polygonImageView.setCornerRadius(10.0f);
        polygonImageView.setVertices(16);
        polygonImageView.setPolygonShape(new StarPolygonShape(0.8f, false));
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme5(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadow(0.0f, 0.0f, 0.0f, Color.BLACK);
        polygonImageView.addBorder(5.0f, Color.WHITE);
        polygonImageView.setCornerRadius(80.0f);
        // Unlike the other themes, this one sets zero vertices and no shadow spread, with a large
        // 80 corner radius.
        polygonImageView.setVertices(0);
        polygonImageView.setPolygonShape(new StarPolygonShape(0.8f, true));
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme6(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadowResource(10.0f, 0.0f, 0.0f, R.color.color_FF7043);
        polygonImageView.addBorder(15.0f, Color.WHITE);
        polygonImageView.setCornerRadius(20.0f);
        polygonImageView.setVertices(6);
        polygonImageView.setPolygonShape(new StarPolygonShape(0.8f, true));
        addPhoto(polygonImageView, frameLayout);
    }

    public void theme7(Context context, FrameLayout frameLayout, PolygonImageView polygonImageView) {
        polygonImageView.setImageResource(R.drawable.image_add_picture);
        polygonImageView.addShadowResource(10.0f, 10.0f, 10.0f, R.color.color_FF7043);
        polygonImageView.addBorder(10.0f, Color.WHITE);
        polygonImageView.setCornerRadius(10.0f);
        polygonImageView.setVertices(4);
        // The only theme with a 0.9 star ratio; the other star themes use 0.8, and theme4 passes
        // false as the second argument.
        polygonImageView.setPolygonShape(new StarPolygonShape(0.9f, true));
        addPhoto(polygonImageView, frameLayout);
    }

    private void addPhoto(PolygonImageView polygonImageView, FrameLayout frameLayout) {
        // Clearing first keeps a single child across repeated theme switches; it also detaches
        // this view if it is already in this frame, since addView throws IllegalStateException for
        // a view that still has a parent.
        frameLayout.removeAllViews();
        // The child receives the frame's own LayoutParams object, so its size rules follow the
        // frame's.
        frameLayout.addView(polygonImageView, frameLayout.getLayoutParams());
        // An absent key yields the "" default, which the check below treats as no saved photo.
        String path = "" + this.sharedPreferences.getString(Constand.PATH_IMAGE, "");
        if (!path.equalsIgnoreCase("")) {
            polygonImageView.setImageBitmap(BitmapFactory.decodeFile(path));

        }
    }
}
