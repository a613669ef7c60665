/*
 * Asks the game server for the country of the device's IP address and hands the string in the
 * reply's data field to the caller.
 */
package com.talviria.countryCode;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;

/**
 * The country of the device's IP address, as the game server sees it. It needs no login; a
 * failure is only logged.
 */
public class WarriorCountryCode {
    private static WarriorCountryCode m_Inst;

    public static WarriorCountryCode getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorCountryCode();

        return m_Inst;
    }

    private static final String TAG = "WarriorCountryCode";

    public void getCountryCode(final WarriorCountryCodeCallback callback)
    {
        // send skips the login check that request makes, so this works before any login; the
        // callback runs on the HTTP worker thread.
        WarriorGameServer.getInstance().send(WarriorGameServer.URL_IP_COUNTRY, new JSONObject(), new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response.getString("data"));
            }

            @Override
            public void onFailed(int code, String message) {
                // WarriorCountryCodeCallback has only onSuccess, so a failed lookup results in no
                // call to the caller.
                Log.e(TAG, "ip country code failed: " + code + " " + message);
            }
        });
    }
}
