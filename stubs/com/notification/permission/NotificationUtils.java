// Stand-in for the maker's notification permission SDK: asks Android whether notifications are on.
package com.notification.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /** False for a null context. */
    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
