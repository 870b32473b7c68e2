/*
 * Checks a passcode typed on the keypad layout and acts on the result, in one of two modes chosen
 * in onCreate by whether the intent carries "pass_code". The PasscodeEntry built over the content
 * view calls checkPass with each finished code. A match calls onPassAccepted, which subclasses
 * such as ChangesPassActivity replace. A mismatch shows a toast and clears the entry. newPassCode
 * is read by both methods, so it must be set before any code can be entered.
 */
package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.services.LockScreenService;
import com.zalvabex.photokeypad.flatphoto.pro.utils.Method;
import com.zalvabex.photokeypad.flatphoto.pro.utils.PasscodeEntry;

/**
 * Confirms a new passcode, when "pass_code" and "name_type_passcode" come in the intent, by having
 * it entered again. Otherwise asks for the saved passcode, and then turns the passcode off for
 * "isDisablePass" or the lock off for "isDisableLock". A wrong entry is refused and cleared.
 */
public class CheckPasscodeActivity extends Activity {
    private SharedPreferences sharedPreferences;
    private Method method;
    private PasscodeEntry passcodeEntry;
    private String newPassCode;
    private String typePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_keypad);
        sharedPreferences = getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);
        method = new Method(this);
        newPassCode = getIntent().getStringExtra("pass_code");
        // A non-null newPassCode means confirm mode: the keypad kind comes from the intent, so the
        // second entry uses the same kind as the first.
        if (newPassCode != null) {
            typePass = getIntent().getStringExtra("name_type_passcode");
            ((TextView) findViewById(R.id.tvTitle)).setText("Enter the new passcode again");
        } else {
            // Checking the saved passcode uses the saved keypad kind, "digit_4" when none was
            // saved.
            typePass = sharedPreferences.getString("type_pass_save", "digit_4");
        }
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built after typePass is known, since the entry is created with it.
        passcodeEntry = new PasscodeEntry(findViewById(android.R.id.content), typePass) {
            @Override
            protected void onEntered(String code) {
                checkPass(code);
            }
        };
    }

    private void checkPass(String code) {
        // In confirm mode the code must match the first entry, not the stored passcode.
        String passCode = newPassCode != null ? newPassCode : sharedPreferences.getString("pass_save", "");
        if (code.equals(passCode)) {
            onPassAccepted();
        } else {
            Toast.makeText(this, newPassCode != null ? "Passcodes do not match, try again"
                    : "Wrong passcode, try again", Toast.LENGTH_SHORT).show();
            // Clearing keeps the screen open so the user can try again.
            passcodeEntry.clear();
        }
    }

    /**
     * Subclasses that override this skip all of the saves and disables below.
     */
    protected void onPassAccepted() {
        if (newPassCode != null) {
            // The passcode, its keypad kind and the enabled flag are saved together, so the lock
            // screen reads a matching set.
            method.SaveString(newPassCode, "pass_save", sharedPreferences);
            method.SaveString(typePass, "type_pass_save", sharedPreferences);
            method.SaveBoolean(true, "enable_pass", sharedPreferences);
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        }
        // These flags are checked after the save, so a request that carries both a new passcode
        // and "isDisablePass" ends with the passcode turned off.
        if (getIntent().getBooleanExtra("isDisablePass", false)) {
            method.SaveBoolean(false, "enable_pass", sharedPreferences);
        }
        if (getIntent().getBooleanExtra("isDisableLock", false)) {
            // Stopping the service stops the screen-off watch that would show the lock.
            stopService(new Intent(this, LockScreenService.class));
            method.SaveBoolean(false, "enable_lock", sharedPreferences);
        }
        finish();
    }
}
