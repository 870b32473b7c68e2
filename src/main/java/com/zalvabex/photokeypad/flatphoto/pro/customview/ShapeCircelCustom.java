/*
 * A compound view that inflates custom_shape_circle into itself, holding a regular-weight label
 * and a bold number drawn on a circle background. Both strings come from CustomANumber XML
 * attributes and are shown in upper case.
 */
package com.zalvabex.photokeypad.flatphoto.pro.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvabex.photokeypad.flatphoto.pro.R;

public class ShapeCircelCustom extends FrameLayout {
    private SFUIRegularTextView tv_custom_shape_text;
    private SFUIBoldTextView tv_custom_shape_number;


    /**
     * Only this constructor skips init. A view created in code this way has no inflated children,
     * and both text fields stay null.
     */
    public ShapeCircelCustom(Context context) {
        super(context);
    }

    public ShapeCircelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShapeCircelCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.custom_shape_circle, this);
            tv_custom_shape_number = findViewById(R.id.tv_custom_shape_number);
            tv_custom_shape_text = findViewById(R.id.tv_custom_shape_text);
            // The reads below use positional indexes into CustomANumber, with index 1 for the
            // label and index 0 for the number. They must change if that styleable's attribute
            // order changes.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomANumber, defStyleAttr, 0);
            String text = typedArray.getString(1);
            String number = typedArray.getString(0);
            // An attribute left out of the XML reads as null, and passing null to setText leaves
            // the view with no text.
            tv_custom_shape_text.setText(text != null ? text.toUpperCase() : null);
            tv_custom_shape_number.setText(number != null ? number.toUpperCase() : null);
            tv_custom_shape_number.setBackgroundResource(R.drawable.bg_shape_circle);
        }
    }
}
