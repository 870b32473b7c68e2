/*
 * Reports Home and Recent-apps presses by listening for the system broadcast that closes system
 * dialogs and reading its "reason" extra. setOnHomePressedListener must be called first because it
 * creates the receiver; until then startWatch and stopWatch do nothing. The inner receiver
 * forwards "homekey" to onHomePressed and "recentapps" to onHomeLongPressed, and ignores other
 * reasons.
 */
package com.zalvabex.photokeypad.flatphoto.pro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalvabex.photokeypad.flatphoto.pro.callbacks.OnHomePressedListener;

public class HomeWatchClass {
    static final String TAG = "hg";
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;

    public HomeWatchClass(Context context) {
        this.mContext = context;
        // Built once and reused on every startWatch, so registration always admits only this one
        // action.
        this.mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setOnHomePressedListener(OnHomePressedListener onHomePressedListener) {
        this.mListener = onHomePressedListener;
        // The receiver is created here rather than in the constructor, which keeps watching off
        // until a listener exists.
        this.mRecevier = new InnerRecevier();
    }

    public void startWatch() {
        if (this.mRecevier != null) {
            // Registers on the constructor's Context; each startWatch needs a matching stopWatch
            // on the same instance, since unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            this.mContext.registerReceiver(this.mRecevier, this.mFilter);
        }
    }

    public void stopWatch() {
        if (this.mRecevier != null) {
            this.mContext.unregisterReceiver(this.mRecevier);
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        InnerRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are dropped before any logging.
                if (reason != null) {
                    Log.e(HomeWatchClass.TAG, "action:" + action + ",reason:" + reason);
                    if (HomeWatchClass.this.mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            HomeWatchClass.this.mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            HomeWatchClass.this.mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }
}
