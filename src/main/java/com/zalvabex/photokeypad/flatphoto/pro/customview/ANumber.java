package com.zalvabex.photokeypad.flatphoto.pro.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvabex.photokeypad.flatphoto.pro.R;

/**
 * A keypad key: the ShapeCircelCustom badge, whose number is what a tap types.
 */
public class ANumber extends ShapeCircelCustom {

    public ANumber(Context context) {
        super(context);
    }

    public ANumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ANumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The number shown by the badge (already uppercased), or "" when the key was built from code
     * and holds no text view.
     */
    public String getNumber() {
        // The text view is looked up on every call, so a badge whose text changes reports the new
        // text.
        TextView tvNumber = findViewById(R.id.tv_custom_shape_number);
        if (tvNumber == null || tvNumber.getText() == null) {
            return "";
        }
        return tvNumber.getText().toString();
    }
}
