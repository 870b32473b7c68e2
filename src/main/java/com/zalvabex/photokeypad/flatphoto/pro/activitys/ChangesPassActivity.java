package com.zalvabex.photokeypad.flatphoto.pro.activitys;

import android.content.Intent;

/**
 * Asks for the saved passcode, then opens SetPasscodeSettingActivity to choose a new one.
 */
public class ChangesPassActivity extends CheckPasscodeActivity {

    @Override
    protected void onPassAccepted() {
        // This replaces the base onPassAccepted, so nothing is saved or turned off here. finish()
        // keeps Back from returning to the check screen.
        startActivity(new Intent(this, SetPasscodeSettingActivity.class));
        finish();
    }
}
