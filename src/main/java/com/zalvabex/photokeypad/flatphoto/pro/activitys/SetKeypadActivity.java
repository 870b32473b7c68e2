/*
 * Lets the user pick a passcode type, enter a code, and hand the code and its type to
 * CheckPasscodeActivity. typePass sets the mode. In the two digit modes each key press appends to
 * mPassCode, FeelDot redraws the dot row, and confirmPass fires by itself at 4 or 6 digits. In
 * "numeric" mode keys build mPassCode and are echoed into edtPass; in "alphanumeric" mode the user
 * types into edtPass, and Done submits in both. The options dialog routes its buttons back into
 * the same onClick, which resets the entry and swaps the visible inputs, and an interstitial ad
 * prepared in onCreate is shown on hand-off.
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

import com.google.android.gms.ads.InterstitialAd;
import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.customview.ANumber;
import com.zalvabex.photokeypad.flatphoto.pro.customview.SFUIBoldTextView;
import com.zalvabex.photokeypad.flatphoto.pro.utils.AdsUtils;

import java.util.ArrayList;
import java.util.List;

public class SetKeypadActivity extends Activity implements View.OnClickListener {
    /**
     * Digits entered on the keypad; "" means nothing entered yet. Every type choice in onClick
     * resets it to "".
     */
    private String mPassCode = "";
    /**
     * Current mode: "digit_4", "digit_6", "numeric" or "alphanumeric", always compared
     * case-insensitively. The activity starts in 6-digit mode until an option is chosen.
     */
    private String typePass = "digit_6";
    private ImageView imgPass6, imgPass5, imgPass4, imgPass3, imgPass2, imgPass1;

    /**
     * The six dots in screen order, so index i shows digit i+1; fill_unfill_Circle walks it to
     * reset them all together.
     */
    private List<ImageView> listDot;
    private LinearLayout lnlImageDot;

    private EditText edtPass;
    private SFUIBoldTextView tvCancel, tvDone;
    /**
     * Rebuilt on each passcodeOptions call; the option cases in onClick dismiss whichever dialog
     * was built last.
     */
    private Dialog passcodeOptionsDialog;
    private AdsUtils adsUtils;
    private InterstitialAd mInterstitialAd;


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

        // The ad is loaded here so it can be ready when confirmPass shows it; the same
        // mInterstitialAd instance is passed to both calls.
        adsUtils = new AdsUtils(this);
        mInterstitialAd = new InterstitialAd(this);
        adsUtils.buildInterstitialAds(mInterstitialAd);
    }

    @Override
    public void onClick(View view) {
        // Handles both the screen's buttons and the dialog's. The dialog-id cases only get
        // listeners inside passcodeOptions, which sets passcodeOptionsDialog first, so their
        // dismiss calls act on that dialog.
        switch (view.getId()) {
            case R.id.tvPasscodeOptions:
                passcodeOptions();
                break;
            // Alphanumeric mode: the user types into edtPass, so the dot row is hidden and Done,
            // relabelled with R.string.next, is the way to submit.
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
            // Numeric mode has no fixed length: keypad digits build mPassCode and are copied into
            // edtPass, and Done submits. Done's label is left as it was.
            case R.id.tvCustomNumeric:
                mPassCode = "";
                edtPass.setText("");
                typePass = "numeric";
                lnlImageDot.setVisibility(View.GONE);
                edtPass.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.VISIBLE);
                passcodeOptionsDialog.dismiss();
                break;
            // Four-digit mode removes dots 5 and 6 from the layout and hides Done while keeping
            // its space, since FeelDot submits on the 4th digit.
            case R.id.tv4DigitNumeric:
                mPassCode = "";
                typePass = "digit_4";
                imgPass5.setVisibility(View.GONE);
                imgPass6.setVisibility(View.GONE);

                edtPass.setVisibility(View.GONE);
                lnlImageDot.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.INVISIBLE);
                passcodeOptionsDialog.dismiss();
                fill_unfill_Circle(false);
                break;
            // Brings dots 5 and 6 back, because an earlier 4-digit choice may have set them to
            // GONE.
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
            // Cancelling the dialog clears the entry and the dots but keeps the current typePass.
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
                // The empty check reads edtPass, which only the numeric and alphanumeric modes
                // fill; Done is invisible in the digit modes.
                if (edtPass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(SetKeypadActivity.this, "Input passcode", Toast.LENGTH_SHORT).show();
                } else {
                    confirmPass();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh untitled dialog with a transparent window background on every call. Its five
     * option views are looked up in the dialog's own content after show, and each sends clicks
     * back to this activity's onClick.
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
     * Keypad handler: takes the digit from the ANumber view and forwards it. A view of another
     * class would throw ClassCastException at the cast.
     */
    public void NumbericClicked(View v) {
        ANumber button = (ANumber) v;
        String number = button.getNumber();
        onClickedNum(number);
    }

    /**
     * Drops the last character, and does nothing on an empty code. In digit modes FeelDot then
     * clears the vacated dot: going from "1234" to "123" keeps dot 3 filled and clears dot 4.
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
     * Appends one digit unless a digit mode is full. digit_4 refuses once 4 are held and digit_6
     * once 6 are held, each with a toast. Numeric mode sets no limit.
     */
    public void onClickedNum(String number) {
        if (typePass.equalsIgnoreCase("digit_4")) {
            if (mPassCode.length() > 3) {
                String sz_notify = this.getResources().getString(R.string.Digit_Only_4);
                Toast.makeText(SetKeypadActivity.this, sz_notify, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (typePass.equalsIgnoreCase("digit_6")) {
            if (mPassCode.length() > 5) {
                String sz_notify = this.getResources().getString(R.string.Digit_Only_4);
                Toast.makeText(SetKeypadActivity.this, sz_notify, Toast.LENGTH_SHORT).show();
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
     * Redraws the dots incrementally. For length n it fills dot n and clears dot n+1, which is
     * right whether n just grew or shrank by one, and length 0 clears all six. Both bitmaps are
     * decoded again on each call. Reaching 4 in digit_4 mode or 6 in digit_6 mode calls
     * confirmPass, so pressing 1, 2, 3, 4 in 4-digit mode submits on the fourth press.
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
     * Starts CheckPasscodeActivity with the code and type and no transition animation. It then
     * finishes this activity so back does not land here, and last asks AdsUtils to show the
     * interstitial.
     */
    private void confirmPass() {
        Intent intent = new Intent(this, CheckPasscodeActivity.class);
        // The typed types hold their code in edtPass, the digit types in mPassCode.
        intent.putExtra("pass_code", typePass.startsWith("digit") ? mPassCode : edtPass.getText().toString());
        intent.putExtra("name_type_passcode", typePass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        adsUtils.showInterstitiaAds(mInterstitialAd);
    }

    /**
     * Sets every dot to one image: the outline when check is false, the filled circle when true.
     * Every call in this class passes false.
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
