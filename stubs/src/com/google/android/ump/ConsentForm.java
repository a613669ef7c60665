package com.google.android.ump;

/**
 * Stand-in for UMP's consent form, with its dismissal listener.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
