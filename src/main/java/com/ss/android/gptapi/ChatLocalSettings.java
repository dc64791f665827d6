/*
 * Device-side chat flags: whether the internet search guide was shown, and the user's internet
 * search choice.
 */
package com.ss.android.gptapi;

/**
 * Chat settings kept on the device.
 */
public interface ChatLocalSettings {
    boolean getHasInternetSearchGuideShown();

    void setHasInternetSearchGuideShown(boolean shown);

    /**
     * 0: switched off by the user, 1: switched on by the user, -1 until the user sets it.
     */
    default int getInternetSearchAbility() {
        return -1;
    }

    void setInternetSearchAbility(int ability);
}
