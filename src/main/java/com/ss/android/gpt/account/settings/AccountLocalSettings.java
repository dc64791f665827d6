package com.ss.android.gpt.account.settings;

/**
 * Account values kept on this device. Java, so Kotlin can use both the property and the setter form.
 */
public interface AccountLocalSettings {
    /** The login method that last succeeded ("google", "facebook", "tiktok"), "" before any. */
    String getLastLoginMethod();

    void setLastLoginMethod(String method);
}
