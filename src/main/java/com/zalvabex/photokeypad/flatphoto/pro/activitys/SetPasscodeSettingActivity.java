/*
 * Collects a new passcode and its type, then passes both to CheckPasscodeActivity. typePass picks
 * how input arrives. The digit modes append key presses to mPassCode, redraw the dot row through
 * FeelDot, and submit on their own at 4 or 6 digits. Numeric mode mirrors mPassCode into edtPass,
 * and alphanumeric mode reads typed text from edtPass, both submitted with Done. A dialog opened
 * from tvPasscodeOptions chooses the mode, with its buttons feeding the same onClick, which clears
 * the entry and toggles which inputs are shown.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.customview.ANumber;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class SetPasscodeSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Keypad digits collected so far; "" when empty, and reset on each mode change.
     */
    private String mPassCode = "";
    /**
     * One of "digit_4", "digit_6", "numeric" or "alphanumeric", matched case-insensitively. It
     * defaults to 6-digit entry before the user picks a type.
     */
    private String typePass = "digit_6";
    private ImageView imgPass6, imgPass5, imgPass4, imgPass3, imgPass2, imgPass1;

    /**
     * Dots in order, index i for digit i+1; used for whole-row resets.
     */
    private List<ImageView> listDot;
    private LinearLayout lnlImageDot;

    private EditText edtPass;
    private SFUIBoldTextView tvCancel, tvDone;
    /**
     * Replaced by each passcodeOptions call; later dismiss calls close the latest one.
     */
    private Dialog passcodeOptionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad);
        findViewById(R.id.tvPasscodeOptions).setOnClickListener(this);
        edtPass = findViewById(R.id.edtPass);
        lnlImageDot = findViewById(R.id.lnlImageDot);
        tvCancel = findViewById(R.id.tvCancel);
        tvDone = findViewById(R.id.tvDone);
        imgPass1 = findViewById(R.id.imgPass1);
        imgPass2 = findViewById(R.id.imgPass2);
        imgPass3 = findViewById(R.id.imgPass3);
        imgPass4 = findViewById(R.id.imgPass4);
        imgPass5 = findViewById(R.id.imgPass5);
        imgPass6 = findViewById(R.id.imgPass6);

        listDot = new ArrayList<>();
        listDot.add(imgPass1);
        listDot.add(imgPass2);
        listDot.add(imgPass3);
        listDot.add(imgPass4);
        listDot.add(imgPass5);
        listDot.add(imgPass6);

        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Serves the screen's buttons and the dialog's option views. The option listeners are
        // attached only in passcodeOptions after the dialog field is assigned, so those cases find
        // it set.
        switch (view.getId()) {
            case R.id.tvPasscodeOptions:
                passcodeOptions();
                break;
            // Typed mode: the dots go away, edtPass shows, and Done, relabelled with
            // R.string.next, submits the text.
            case R.id.tvCustomAlpha:
                mPassCode = "";
                edtPass.setText("");
                typePass = "alphanumeric";
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText(R.string.next);
                passcodeOptionsDialog.dismiss();
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                break;
            // Keypad-driven entry of any length, shown in edtPass. Done's text is not changed
            // here.
            case R.id.tvCustomNumeric:
                mPassCode = "";
                edtPass.setText("");
                typePass = "numeric";
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                tvDone.setVisibility(View.VISIBLE);
                break;
            // Four dots only: 5 and 6 become GONE, and Done is INVISIBLE because the fourth digit
            // submits.
            case R.id.tv4DigitNumeric:
                mPassCode = "";
                typePass = "digit_4";
                imgPass5.setVisibility(View.GONE);
                imgPass6.setVisibility(View.GONE);

                edtPass.setVisibility(View.GONE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                tvDone.setVisibility(View.INVISIBLE);
                fill_unfill_Circle(false);
                break;
            // Restores dots 5 and 6 in case the 4-digit option removed them.
            case R.id.tv6DigitNumeric:
                mPassCode = "";
                typePass = "digit_6";
                imgPass5.setVisibility(View.VISIBLE);
                imgPass6.setVisibility(View.VISIBLE);

                edtPass.setVisibility(View.GONE);
                fill_unfill_Circle(false);
                tvDone.setVisibility(View.INVISIBLE);
                lnlImageDot.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            // Clears the typed code and the dots without changing the mode.
            case R.id.tvCancelOptions:
                mPassCode = "";
                edtPass.setText("");
                passcodeOptionsDialog.dismiss();
                fill_unfill_Circle(false);
                break;
            case R.id.tvCancel:
                onBackPressed();
                finish();
                break;
            case R.id.tvDone:
                // edtPass is filled only in numeric and alphanumeric modes; in digit modes Done is
                // not shown.
                if (edtPass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(SetPasscodeSettingActivity.this, "Input passcode", Toast.LENGTH_SHORT).show();
                } else {
                    confirmPass();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new dialog each call, with no title and a clear window background. It finds the
     * five option views inside it once shown and points them at onClick.
     */
    private void passcodeOptions() {
        passcodeOptionsDialog = new Dialog(this);
        passcodeOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passcodeOptionsDialog.setContentView(R.layout.dialog_select_type_pass);
        passcodeOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passcodeOptionsDialog.show();

        passcodeOptionsDialog.findViewById(R.id.tvCancelOptions).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomAlpha).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tvCustomNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv4DigitNumeric).setOnClickListener(this);
        passcodeOptionsDialog.findViewById(R.id.tv6DigitNumeric).setOnClickListener(this);

    }

    /**
     * Reads the digit from the ANumber that was tapped; any other view type fails the cast with
     * ClassCastException.
     */
    public void NumbericClicked(View v) {
        ANumber button = (ANumber) v;
        String number = button.getNumber();
        onClickedNum(number);
    }

    /**
     * Removes the last character when there is one. In digit modes FeelDot clears the freed dot,
     * e.g. "12" to "1" leaves dot 1 filled and dot 2 empty.
     */
    public void Delete_Clicked(View v) {
        if (mPassCode.length() == 0) {
        } else {
            mPassCode = mPassCode.substring(0, mPassCode.length() - 1);
            if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
                FeelDot(mPassCode);
            } else if (typePass.equalsIgnoreCase("numeric")) {
                edtPass.setText(mPassCode);
            }
        }
    }

    public void Clicked_0_Number(View v) {
        onClickedNum("0");
    }

    /**
     * Guards the digit modes against overflow: digit_4 stops at 4 characters and digit_6 at 6,
     * with a toast and no change. Other modes append freely.
     */
    public void onClickedNum(String number) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassCode.length() > 3) {
                String sz_notify = this.getResources().getString(R.string.Digit_Only_4);
                Toast.makeText(SetPasscodeSettingActivity.this, sz_notify, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassCode.length() > 5) {
                String sz_notify = this.getResources().getString(R.string.Digit_Only_4);
                Toast.makeText(SetPasscodeSettingActivity.this, sz_notify, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mPassCode = mPassCode + number;
        if (typePass.equalsIgnoreCase("digit_4") || typePass.equalsIgnoreCase("digit_6")) {
            FeelDot(mPassCode);
        } else if (typePass.equalsIgnoreCase("numeric")) {
            edtPass.setText(mPassCode);
        }

    }

    /**
     * Updates only the dots touched by the last edit. Length n fills dot n and clears dot n+1,
     * covering both add and delete, and length 0 clears all six. Bitmaps are decoded on each call.
     * In digit_6 mode "12345" fills dot 5 and clears dot 6, and a sixth digit fills dot 6 and
     * calls confirmPass.
     */
    private void FeelDot(String code) {
        Bitmap bm_fill_circle = BitmapFactory.decodeResource(getResources(), R.drawable.fill_circle_number);
        Bitmap bm_unfill_circle = BitmapFactory.decodeResource(getResources(), R.drawable.line_black);

        if (code.length() == 0) {
            imgPass1.setImageBitmap(bm_unfill_circle);
            imgPass2.setImageBitmap(bm_unfill_circle);
            imgPass3.setImageBitmap(bm_unfill_circle);
            imgPass4.setImageBitmap(bm_unfill_circle);
            imgPass5.setImageBitmap(bm_unfill_circle);
            imgPass6.setImageBitmap(bm_unfill_circle);
        }
        if (code.length() == 1) {
            imgPass1.setImageBitmap(bm_fill_circle);
            imgPass2.setImageBitmap(bm_unfill_circle);
        }
        if (code.length() == 2) {
            imgPass2.setImageBitmap(bm_fill_circle);
            imgPass3.setImageBitmap(bm_unfill_circle);
        }
        if (code.length() == 3) {
            imgPass3.setImageBitmap(bm_fill_circle);
            imgPass4.setImageBitmap(bm_unfill_circle);
        }
        if (code.length() == 4) {
            imgPass4.setImageBitmap(bm_fill_circle);
            imgPass5.setImageBitmap(bm_unfill_circle);
            if (typePass.equalsIgnoreCase("digit_4")) {
                confirmPass();
            }
        }
        if (code.length() == 5) {
            imgPass5.setImageBitmap(bm_fill_circle);
            imgPass6.setImageBitmap(bm_unfill_circle);
        }
        if (code.length() == 6) {
            imgPass6.setImageBitmap(bm_fill_circle);
            if (typePass.equalsIgnoreCase("digit_6")) {
                confirmPass();
            }
        }
    }

    /**
     * Opens CheckPasscodeActivity with the code and its type, skipping the transition animation.
     * It then finishes this screen so it is not left on the back stack.
     */
    private void confirmPass() {
        Intent intent = new Intent(this, CheckPasscodeActivity.class);
        // The typed types hold their code in edtPass, the digit types in mPassCode.
        intent.putExtra("pass_code", typePass.startsWith("digit") ? mPassCode : edtPass.getText().toString());
        intent.putExtra("name_type_passcode", typePass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Paints all dots alike: the outline for false, the filled circle for true. Each call here
     * passes false.
     */
    private void fill_unfill_Circle(boolean check) {
        // all unfill if false;
        if (check == false) {
            for (int i = 0; i < listDot.size(); i++) {
                ImageView imageView = listDot.get(i);
                imageView.setImageResource(R.drawable.line_black);
            }
        } else if (check == true) {
            for (int i = 0; i < listDot.size(); i++) {
                ImageView imageView = listDot.get(i);
                imageView.setImageResource(R.drawable.fill_circle_number);
            }
        }
    }
}
