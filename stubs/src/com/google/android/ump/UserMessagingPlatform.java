package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform (consent). Privacy options are "not required"
 * unless a test's own call to setPrivacyOptionsRequired says otherwise; showing the
 * privacy-options form only counts it.
 */
public class UserMessagingPlatform {
    private static final ConsentInformation s_ConsentInformation = new ConsentInformation();
    static boolean s_PrivacyOptionsRequired = false;
    private static int s_PrivacyOptionsFormShown = 0;

    public static void setPrivacyOptionsRequired(boolean required)
    {
        s_PrivacyOptionsRequired = required;
    }

    public static int getPrivacyOptionsFormShown()
    {
        return s_PrivacyOptionsFormShown;
    }

    public static ConsentInformation getConsentInformation(Context context)
    {
        return s_ConsentInformation;
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
    {
        s_PrivacyOptionsFormShown++;
        // Dismissed at once with no error and nothing shown; UMP shows the form until the user
        // closes it.
        listener.onConsentFormDismissed(null);
    }
}
