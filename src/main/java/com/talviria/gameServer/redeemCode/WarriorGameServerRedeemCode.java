/*
 * Sends a redeem code to the game server and passes the reply on to the caller's callback. The
 * code travels as the field "code" of a JSON body through WarriorGameServer.request. On success,
 * the response's "data" goes to the caller as text. The single instance is made lazily on the
 * first getInstance call.
 */
package com.talviria.gameServer.redeemCode;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;

public class WarriorGameServerRedeemCode {
    private static WarriorGameServerRedeemCode m_Inst;

    public static WarriorGameServerRedeemCode getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameServerRedeemCode();

        return m_Inst;
    }

    /**
     * A known code gives its reward, as the server's text, once for each user; an unknown or used
     * code fails with the server's message.
     */
    public void useRedeemCode(String code, final WarriorGameServerRedeemCodeRewardCallback callback)
    {
        JSONObject body = new JSONObject();
        body.put("code", code);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_REDEEM_CODE, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // getString hands the "data" value over as text, whatever kind of JSON value it
                // is.
                callback.onSuccess(response.getString("data"));
            }

            @Override
            public void onFailed(int code, String message) {
                // The server's numeric code is dropped here; the caller sees only the message.
                callback.onFailed(message);
            }
        });
    }
}
