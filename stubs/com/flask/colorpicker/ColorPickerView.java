// Stand-in for the flask colour picker library's ColorPickerView: a wheel of colour dots (hue by
// angle, saturation by distance from the centre, full value) picked by touch.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    // Number of saturation rings, the centre (white) dot counting as the first.
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setWheelType(WHEEL_TYPE type) {
        wheelType = type;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the given sizes, a default size when neither is bounded.
        int fallback = (int) (250 * getResources().getDisplayMetrics().density);
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(w, h);
        if (size == Integer.MAX_VALUE) {
            size = fallback;
        }
        setMeasuredDimension(size, size);
    }

    // Radius of the biggest dot, that is the one on the outer ring.
    private float maxDotRadius() {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        return half / (density * 2f);
    }

    // Distance from the centre to the outer ring.
    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - maxDotRadius();
    }

    // Number of dots on ring k (ring 0 is the single centre dot).
    private int dotsOnRing(int k) {
        if (k == 0) {
            return 1;
        }
        float ringRadius = wheelRadius() * k / (density - 1);
        float spacing = 2.2f * maxDotRadius();
        return Math.max(6, (int) (2 * Math.PI * ringRadius / spacing));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        float dotMax = maxDotRadius();
        if (radius <= 0) {
            return;
        }
        for (int k = 0; k < density; k++) {
            float sat = k / (float) (density - 1);
            float ringRadius = radius * sat;
            // FLOWER dots grow towards the rim; CIRCLE dots all have the same size.
            float dot = wheelType == WHEEL_TYPE.FLOWER ? dotMax * (0.4f + 0.6f * sat) : dotMax * 0.8f;
            int n = dotsOnRing(k);
            for (int i = 0; i < n; i++) {
                float hue = 360f * i / n;
                double a = Math.toRadians(hue);
                hsv[0] = hue;
                hsv[1] = sat;
                hsv[2] = 1f;
                dotPaint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(cx + (float) (ringRadius * Math.cos(a)),
                        cy + (float) (ringRadius * Math.sin(a)), dot, dotPaint);
            }
        }
        // Mark the picked colour at its hue and saturation.
        Color.colorToHSV(selectedColor, hsv);
        double a = Math.toRadians(hsv[0]);
        float mx = cx + (float) (radius * hsv[1] * Math.cos(a));
        float my = cy + (float) (radius * hsv[1] * Math.sin(a));
        dotPaint.setColor(selectedColor);
        canvas.drawCircle(mx, my, dotMax * 1.2f, dotPaint);
        markPaint.setColor(Color.WHITE);
        canvas.drawCircle(mx, my, dotMax * 1.2f, markPaint);
        markPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(mx, my, dotMax * 1.2f + markPaint.getStrokeWidth(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float radius = wheelRadius();
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Saturation snaps to the nearest ring, hue to the nearest dot of that ring.
        float sat = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        int k = Math.round(sat * (density - 1));
        int n = dotsOnRing(k);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360f;
        }
        int i = Math.round(angle * n / 360f) % n;
        hsv[0] = 360f * i / n;
        hsv[1] = k / (float) (density - 1);
        hsv[2] = 1f;
        int color = Color.HSVToColor(hsv);
        if (color != selectedColor) {
            selectedColor = color;
            invalidate();
            for (OnColorSelectedListener l : listeners) {
                l.onColorSelected(color);
            }
        }
        return true;
    }
}
