package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.customview.ANumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of a passcode of a given type on a layout_set_keypad view, for the screens that check a
 * passcode and for the lock itself. A digit_4 or digit_6 code fills the dots and is handed to
 * onEntered once it has all its digits; a numeric or alphanumeric code is typed in edtPass and
 * handed on with Done.
 */
public abstract class PasscodeEntry implements View.OnClickListener {
    /**
     * Six dots at most. All six are always kept in listDot, and those past lengthPass are hidden,
     * so digit_4 shows four.
     */
    private static final int[] DOT_IDS = {R.id.imgPass1, R.id.imgPass2, R.id.imgPass3,
            R.id.imgPass4, R.id.imgPass5, R.id.imgPass6};
    private String mPassCode = "";
    private int lengthPass;
    private EditText edtPass;
    private List<ImageView> listDot = new ArrayList<>();

    public PasscodeEntry(View keypad, String typePass) {
        // 0 for the typed types, which have no dots.
        lengthPass = Constand.DIGIT_4.equals(typePass) ? 4 : Constand.DIGIT_6.equals(typePass) ? 6 : 0;
        edtPass = keypad.findViewById(R.id.edtPass);
        for (int i = 0; i < DOT_IDS.length; i++) {
            ImageView imageView = keypad.findViewById(DOT_IDS[i]);
            imageView.setVisibility(i < lengthPass ? View.VISIBLE : View.GONE);
            listDot.add(imageView);
        }
        // The type is already known here, so it cannot be changed.
        keypad.findViewById(R.id.tvPasscodeOptions).setVisibility(View.GONE);
        if (lengthPass == 0) {
            keypad.findViewById(R.id.lnlImageDot).setVisibility(View.GONE);
            edtPass.setVisibility(View.VISIBLE);
            if (Constand.NUMERIC.equals(typePass)) {
                // Only the numeric type gets a number keyboard with hidden text. Alphanumeric
                // keeps the input type the layout gives edtPass.
                edtPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            keypad.findViewById(R.id.tvDone).setVisibility(View.VISIBLE);
            keypad.findViewById(R.id.tvDone).setOnClickListener(this);
        }
        keypad.findViewById(R.id.imgDelete).setOnClickListener(this);
        setKeyListeners(keypad);
    }

    /**
     * For dot codes this fires once, on the key that fills the last dot, and further keys are then
     * ignored. Call clear() before taking another code. For typed codes it fires on every Done
     * with a non-empty field.
     */
    protected abstract void onEntered(String code);

    /**
     * Takes the keys over from their android:onClick handlers, which only the keypad setup screens
     * define.
     */
    private void setKeyListeners(View view) {
        if (view instanceof ANumber) {
            view.setOnClickListener(this);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setKeyListeners(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ANumber) {
            if (lengthPass == 0) {
                edtPass.append(((ANumber) v).getNumber());
            } else if (mPassCode.length() < lengthPass) {
                mPassCode = mPassCode + ((ANumber) v).getNumber();
                fillDots();
                if (mPassCode.length() == lengthPass) {
                    onEntered(mPassCode);
                }
            }
        } else if (v.getId() == R.id.imgDelete) {
            if (lengthPass == 0) {
                String text = edtPass.getText().toString();
                // Delete on an empty field leaves it empty rather than calling substring with -1.
                edtPass.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
            } else if (mPassCode.length() > 0) {
                mPassCode = mPassCode.substring(0, mPassCode.length() - 1);
                fillDots();
            }
        } else if (v.getId() == R.id.tvDone && edtPass.getText().length() > 0) {
            onEntered(edtPass.getText().toString());
        }
    }

    /**
     * Empties the entry, after a wrong code.
     */
    public void clear() {
        mPassCode = "";
        edtPass.setText("");
        // With an empty code every dot, hidden ones included, goes back to the outline image.
        fillDots();
    }

    private void fillDots() {
        for (int i = 0; i < listDot.size(); i++) {
            // Dots before the code length are filled. With "12" on a digit_4 entry, dots 1 and 2
            // are filled and dots 3 to 6 are outlined.
            listDot.get(i).setImageResource(i < mPassCode.length() ? R.drawable.fill_circle_number : R.drawable.line_black);
        }
    }
}
