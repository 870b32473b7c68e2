/*
 * Checks and requests the permission to draw over other apps. Below API 23 the check always
 * reports true and the request does nothing. The request opens the system settings page for this
 * package with code 24351, which reaches the activity's onActivityResult; that screen returns no
 * grant status, so the state is read again with hasDrawOverLaysPermission.
 */
package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {
    private Context mContext;
    private Integer OVERLAY_PERMISSION_REQ_CODE = 24351;
    private Integer PHONE_STATE_PERMISSION_REQUEST_CODE = 56731;


    public PermissionUtils(Context context) {
        this.mContext = context;
    }

    public boolean hasDrawOverLaysPermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Checked against the constructor's Context, while the request below uses the Activity
        // passed in.
        if (!Settings.canDrawOverlays(this.mContext)) {
            granted = false;
        }
        return granted;
    }


    public void askDrawOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasDrawOverLaysPermission()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        }
    }
}
