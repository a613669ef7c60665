/*
 * Fetches the gift packs on offer from the game server and turns each one into a
 * WarriorGiftPackData. The three filters go as fields of one JSON body to URL_GIFT_PACK_LIST. A
 * failure passes the server's code and message through unchanged.
 */
package com.talviria.refinedOperation.giftPack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;

import java.util.ArrayList;
import java.util.List;

public class WarriorOperationGiftPack {
    private static WarriorOperationGiftPack m_Inst;

    public static WarriorOperationGiftPack getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorOperationGiftPack();

        return m_Inst;
    }

    /**
     * The gift packs of the config cfgName that the server offers to a user with this balance in
     * this country.
     */
    public void GetGiftPackList(String balance, String country, String cfgName, final WarriorGiftPackCallback callback)
    {
        JSONObject body = new JSONObject();
        body.put("balance", balance);
        body.put("country", country);
        body.put("cfgName", cfgName);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_GIFT_PACK_LIST, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Elements are parsed in array order, one object per element; an empty array still
                // answers onSuccess, with an empty list.
                JSONArray array = response.getJSONArray("data");
                List<WarriorGiftPackData> giftPacks = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) giftPacks.add(new WarriorGiftPackData(array.getJSONObject(i)));

                callback.onSuccess(giftPacks);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
