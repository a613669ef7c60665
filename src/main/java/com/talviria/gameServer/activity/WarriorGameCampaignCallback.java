/*
 * Receives the parsed campaign list, or the failure message.
 */
package com.talviria.gameServer.activity;

import java.util.List;

public interface WarriorGameCampaignCallback {
    void onSuccess(List<WarriorCampaignData> campaigns);

    void onFailed(String errorMessage);
}
