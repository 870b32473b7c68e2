/*
 * Inflates the default camera panel and keeps the context, parent and inflated instance in static
 * fields, so getInstance returns the panel built by the latest getLayoutFromXml call. openCamera
 * hands off to ControlSmartActivity, reusing its live instance when there is one and otherwise
 * starting it with an extra.
 */
package com.zalvabex.photokeypad.flatphoto.pro.layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvabex.photokeypad.flatphoto.pro.R;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.ControlSmartActivity;

public class CameraLockScreenDefault extends RelativeLayout {
    public static Context mContext;
    public static ViewGroup mViewGroup;
    public static CameraLockScreenDefault mCameraLockScreen;

    public CameraLockScreenDefault(Context context) {
        super(context);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CameraLockScreenDefault getInstance() {
        return mCameraLockScreen;
    }

    public static CameraLockScreenDefault getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        // The root element of camera_layout_default must be this class, or the cast throws. With
        // attachToRoot set to false, the caller has to add the view to a parent.
        mCameraLockScreen = (CameraLockScreenDefault) LayoutInflater
                .from(context).inflate(R.layout.camera_layout_default, viewGroup, false);
        return mCameraLockScreen;
    }

    /**
     * Only drops focus; the view stays attached to its parent.
     */
    public void closeLayout() {
        clearFocus();
    }

    /**
     * mContext is set only by getLayoutFromXml, so that call must come first or the fallback
     * branch fails on a null context.
     */
    public void openCamera() {
        if (ControlSmartActivity.getInstance() != null) {
            ControlSmartActivity.getInstance().buildCamera();
        } else {
            Intent intent = new Intent(mContext, ControlSmartActivity.class);
            // mContext may not be an Activity, and starting an activity from any other context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_start", "iphone_camera");
            mContext.startActivity(intent);
        }
    }
}
