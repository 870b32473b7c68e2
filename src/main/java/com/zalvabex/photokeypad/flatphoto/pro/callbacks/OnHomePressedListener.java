package com.zalvabex.photokeypad.flatphoto.pro.callbacks;

/**
 * Told by HomeWatchClass when Home (onHomePressed) or Recents (onHomeLongPressed) is pressed.
 */
public interface OnHomePressedListener {
    /**
     * This returns nothing, so a listener cannot stop the press from reaching the system.
     */
    void onHomePressed();

    void onHomeLongPressed();
}
