/*
 * Keeps the ConsentInformation from Google's User Messaging Platform and opens its privacy-options
 * form. requestConsentInfo must run first: it stores the object that
 * isPrivacySettingsButtonEnabled reads, and before that the method answers false. The update's
 * outcome is only logged, so the game learns the state by asking isPrivacySettingsButtonEnabled
 * later. showPrivacyOption does not use the stored object; it uses the activity bound to
 * WarriorGame.
 */
package com.talviria.googleUMP;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.talviria.core.WarriorGame;

/**
 * The player's privacy consent, through Google's User Messaging Platform.
 */
public class WarriorGoogleUMP {
    private static WarriorGoogleUMP m_Inst;

    public static WarriorGoogleUMP getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGoogleUMP();

        return m_Inst;
    }

    private static final String TAG = "WarriorGoogleUMP";

    private ConsentInformation m_ConsentInformation;

    /**
     * Asks for the consent state at the game's start.
     */
    public void requestConsentInfo(Activity activity)
    {
        // Stored before the update starts, so the success listener and
        // isPrivacySettingsButtonEnabled both read this same object.
        m_ConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        m_ConsentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Only logs the requirement status; nothing is handed to the game from
                        // here.
                        Log.d(TAG, "privacy options: " + m_ConsentInformation.getPrivacyOptionsRequirementStatus());
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e(TAG, "consent info update failed: " + formError.getMessage());
                    }
                });
    }

    public boolean isPrivacySettingsButtonEnabled()
    {
        // False while requestConsentInfo has not run, and whenever the status is anything other
        // than REQUIRED.
        return m_ConsentInformation != null
                && m_ConsentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Shows the privacy-options form on the game's activity; call it on the UI thread.
     */
    public void showPrivacyOption()
    {
        UserMessagingPlatform.showPrivacyOptionsForm(WarriorGame.getInstance().GetBindActivity(), new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                // A null error means the form closed normally; only real errors are logged.
                if (formError != null) Log.e(TAG, "privacy options form: " + formError.getMessage());
            }
        });
    }
}
