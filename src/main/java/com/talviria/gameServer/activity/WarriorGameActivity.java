/*
 * Fetches the campaign list for the logged-in user and turns each array entry into a
 * WarriorCampaignData before handing the list to the caller.
 */
package com.talviria.gameServer.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;

import java.util.ArrayList;
import java.util.List;

public class WarriorGameActivity {
    private static WarriorGameActivity m_Inst;

    public static WarriorGameActivity getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameActivity();

        return m_Inst;
    }

    /**
     * The campaigns running for the country whose type is filter; a tag that is not empty also
     * has to match.
     */
    public void requestActivityDataList(String country, String filter, String tag, final WarriorGameCampaignCallback callback)
    {
        // The three values are sent as given, and the server does the matching.
        JSONObject body = new JSONObject();
        body.put("country", country);
        body.put("filter", filter);
        body.put("tag", tag);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_CAMPAIGN_LIST, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = response.getJSONArray("data");
                List<WarriorCampaignData> campaigns = new ArrayList<>();
                // An empty array gives an empty list rather than a failure; the list keeps the
                // server's order.
                for (int i = 0; i < array.size(); i++) campaigns.add(new WarriorCampaignData(array.getJSONObject(i)));

                callback.onSuccess(campaigns);
            }

            @Override
            public void onFailed(int code, String message) {
                // Only the message is passed on; before a login that message is "1000".
                callback.onFailed(message);
            }
        });
    }
}
