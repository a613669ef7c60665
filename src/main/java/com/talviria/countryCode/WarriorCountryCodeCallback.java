/*
 * Receives the country code string that the game server returns.
 */
package com.talviria.countryCode;

public interface WarriorCountryCodeCallback {
    void onSuccess(String code);
}
