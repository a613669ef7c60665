/*
 * Reads the Android id from the device's secure settings; WarriorLoginBridge sends it as deviceId
 * for the tourist login.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

import android.app.Activity;
import android.provider.Settings;

public class WarriorTouristLogin {
    private static WarriorTouristLogin m_Inst;

    public static WarriorTouristLogin getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorTouristLogin();

        return m_Inst;
    }

    /**
     * The device's ANDROID_ID, which a tourist logs in with.
     */
    public String getAndroidId(Activity activity)
    {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
