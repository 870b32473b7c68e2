package com.zalvabex.photokeypad.flatphoto.pro.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalvabex.photokeypad.flatphoto.pro.libs.shapes.RegularPolygonShape;

/**
 * ImageView that shows its picture cropped to a polygon, with an optional border and shadow.
 * Fewer than 3 vertices give a circle. The picture is scaled to fill the polygon, like centerCrop.
 */
public class PolygonImageView extends ImageView {
    private int mVertices = 5;
    private RegularPolygonShape mPolygonShape = new RegularPolygonShape();
    private float mBorderWidth;
    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;

    // the picture, the border, and a filled copy of the outline under both that casts the shadow
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mBounds = new RectF();
    private Bitmap mBitmap;

    public PolygonImageView(Context context) {
        super(context);
        // Shadow layers under a shape need software drawing on older versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaint.setColor(Color.WHITE);
    }

    public void setVertices(int vertices) {
        mVertices = vertices;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        // A radius of 0 or less removes the rounding. The same effect goes on all three paints, so
        // picture, border and shadow keep one outline.
        PathEffect effect = cornerRadius > 0 ? new CornerPathEffect(cornerRadius) : null;
        mPaint.setPathEffect(effect);
        mBorderPaint.setPathEffect(effect);
        mShadowPaint.setPathEffect(effect);
        invalidate();
    }

    public void setPolygonShape(RegularPolygonShape shape) {
        mPolygonShape = shape;
        invalidate();
    }

    /**
     * A width of 0 turns the border off, since onDraw then skips it.
     */
    public void addBorder(float width, int color) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        // The shadow is cast by the whole outline, border included.
        mShadowPaint.setStrokeWidth(width);
        mShadowPaint.setColor(color);
        invalidate();
    }

    public void addBorderResource(float width, int colorRes) {
        addBorder(width, ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public void addShadow(float radius, float dx, float dy, int color) {
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        // The paint keeps the shadow colour and offsets; mShadowRadius only decides whether the
        // shadow is drawn and whether room is left for it.
        mShadowPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    public void addShadowResource(float radius, float dx, float dy, int colorRes) {
        addShadow(radius, dx, dy, ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Only the polygon, its border and its shadow are drawn: what lies outside them shows through,
     * so the software layer must keep its transparency whatever the picture.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape is centred in the area inside the padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centreX = getPaddingLeft() + width / 2f;
        float centreY = getPaddingTop() + height / 2f;
        // Leaves room for half the border and for the shadow.
        float margin = mBorderWidth / 2;
        if (mShadowRadius > 0) {
            margin += mShadowRadius + Math.max(Math.abs(mShadowDx), Math.abs(mShadowDy));
        }
        float radius = Math.min(width, height) / 2f - margin;
        // Nothing is drawn when the margin leaves no room, e.g. a 20 px view with a margin of 11.
        if (radius <= 0) {
            return;
        }

        Path path;
        if (mVertices < 3) {
            path = new Path();
            path.addCircle(centreX, centreY, radius, Path.Direction.CW);
        } else {
            path = mPolygonShape.buildPath(mVertices, centreX, centreY, radius);
        }

        // The shadow is drawn first, so the picture and border cover the shape that casts it and
        // only the offset blur shows around them.
        if (mShadowRadius > 0) {
            canvas.drawPath(path, mShadowPaint);
        }
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // centerCrop of the picture onto the polygon's bounds
            path.computeBounds(mBounds, true);
            // The larger ratio fills the bounds. For example, 180 x 180 bounds and a 400 x 200
            // picture give max(0.45, 0.9) = 0.9, so the picture becomes 360 x 180 and is centred,
            // cutting 90 px from each side.
            float scale = Math.max(mBounds.width() / bitmap.getWidth(), mBounds.height() / bitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(mBounds.centerX() - bitmap.getWidth() * scale / 2,
                    mBounds.centerY() - bitmap.getHeight() * scale / 2);
            // A new shader is made on each draw, since the picture or the bounds may have changed
            // since the last one.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(mMatrix);
            mPaint.setShader(shader);
            canvas.drawPath(path, mPaint);
        }
        if (mBorderWidth > 0) {
            canvas.drawPath(path, mBorderPaint);
        }
    }

    /**
     * The picture as a bitmap; a drawable that is not a bitmap is drawn into one at its own size
     * (or the view's size when it has none).
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The bitmap is reused while the size stays the same. The drawable is still drawn into it
        // again each time, since its content may have changed.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mBitmap.eraseColor(Color.TRANSPARENT);
        Canvas bitmapCanvas = new Canvas(mBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(bitmapCanvas);
        return mBitmap;
    }
}
