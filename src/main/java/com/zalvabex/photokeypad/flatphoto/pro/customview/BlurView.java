package com.zalvabex.photokeypad.flatphoto.pro.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Draws a blurred copy of another view, stretched over its own bounds. The copy is taken at 1/8
 * size, which keeps the blur cheap, and is taken again whenever that view is redrawn.
 */
public class BlurView extends View {
    private static final int DOWNSAMPLE = 8;

    private View mBlurredView;
    private int mBlurRadius = 10;
    private BlurImage mBlurImage;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Rect mDest = new Rect();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Redraws this view whenever the blurred view is about to be redrawn.
    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mBlurredView != null && mBlurredView.isDirty()) {
                invalidate();
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBlurImage = new BlurImage(context);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with onAttachedToWindow, so a detached view is no longer invalidated through
        // the listener.
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || mBlurredView.getWidth() <= 0 || mBlurredView.getHeight() <= 0) {
            return;
        }
        // A 1080 x 1920 view gives a 135 x 240 copy. Math.max keeps a side shorter than 8 px at 1
        // px instead of 0.
        int width = Math.max(1, mBlurredView.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, mBlurredView.getHeight() / DOWNSAMPLE);
        // The small bitmap is kept while the blurred view keeps its size.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        // The last frame is cleared, since transparent parts of the blurred view would otherwise
        // keep old pixels.
        mBitmap.eraseColor(Color.TRANSPARENT);
        mCanvas.save();
        // This scales the full-size drawing down into the small bitmap; restore() undoes it for
        // the next frame.
        mCanvas.scale(width / (float) mBlurredView.getWidth(), height / (float) mBlurredView.getHeight());
        mBlurredView.draw(mCanvas);
        mCanvas.restore();

        // The blur runs on every draw. The result is stretched back up to this view's size with
        // bitmap filtering.
        Bitmap blurred = mBlurImage.blur(mBitmap, mBlurRadius);
        mDest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(blurred, null, mDest, mPaint);
    }
}
