package com.zalvabex.photokeypad.flatphoto.pro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Constand;

import java.util.List;

/**
 * Shows the asset images of the list as square tiles; the selected tile gets a coloured frame.
 * A selected position outside the list (100 when nothing was saved) marks no tile.
 */
public class ThemeAdapters extends BaseAdapter {
    private static final int COLOR_SELECTED = 0xFFFF7043;

    private Context mContext;
    private List<String> mListImage;
    private int mSelectedPosition;
    private int mSize;
    private int mPadding;

    public ThemeAdapters(Context context, List<String> listImage, int selectedPosition) {
        this.mContext = context;
        this.mListImage = listImage;
        this.mSelectedPosition = selectedPosition;
        float density = context.getResources().getDisplayMetrics().density;
        // Tiles are 80 dp with 4 dp padding; at density 2.0 that is 160 px and 8 px.
        this.mSize = (int) (80 * density);
        this.mPadding = (int) (4 * density);
    }

    /**
     * Moves the mark to position and redraws the list.
     */
    public void dataChange(int position) {
        // The position is not checked against the list; one outside it marks no tile.
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListImage.size();
    }

    @Override
    public Object getItem(int position) {
        return mListImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled tile keeps its size, scale type and padding; only the frame colour and the
        // image are set again.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(mSize, mSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(mPadding, mPadding, mPadding, mPadding);
        }
        // The background shows only in the padding, so it frames the selected image.
        imageView.setBackgroundColor(position == mSelectedPosition ? COLOR_SELECTED : Color.TRANSPARENT);
        // Glide cancels any earlier load into the same view, so a recycled tile does not end up
        // showing an older image.
        Glide.with(mContext).load(Constand.ASSERT + mListImage.get(position)).into(imageView);
        return imageView;
    }
}
