/*
 * Static factories that each call one constructor of an Android notification class and return the
 * new object, plus an empty method; no state is kept between calls.
 */
package com.sdk.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;

/**
 * Helper for notification API constructors.
 */
public final class NotificationApiHelper {

    public static Notification.Builder newBuilder(Context context, String string) {
        // The two-argument Builder constructor takes a notification channel id and exists only
        // from Android 8.0 (API 26).
        return new Notification.Builder(context, string) ;
    }

    public static NotificationChannel newNotificationChannel(String strID, CharSequence strName, int importance) {
        return new NotificationChannel(strID, strName, importance) ;
    }

    public static NotificationChannelGroup newNotificationChannelGroup(String strID, CharSequence strName) {
        return new NotificationChannelGroup(strID, strName) ;
    }

    public static void noOp() {
    }

}
