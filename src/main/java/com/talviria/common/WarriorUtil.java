/*
 * Static helpers that read the device locale's country and the app's version name.
 */
package com.talviria.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Locale;

public class WarriorUtil {
    /**
     * The device's country, from its locale, such as "US".
     */
    public static String GetCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    /**
     * Looks up the package info of the activity's own package, and falls back to an empty version
     * name when the package manager does not know it.
     */
    public static String GetAppVersionName(Activity activity)
    {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
