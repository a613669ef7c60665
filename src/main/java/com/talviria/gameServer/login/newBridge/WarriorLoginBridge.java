/*
 * Logs the device in and links other accounts to the resulting user. login posts the Android id
 * through send, because no session exists yet. On the reply it stores the user id and token in
 * WarriorGameServerLogin before telling the caller, so later request calls carry the token.
 * bindThirdAccount needs that session and goes through request. Both callbacks run on the HTTP
 * worker thread, except the immediate not-logged-in failure of bindThirdAccount.
 */
package com.talviria.gameServer.login.newBridge;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.gameServer.login.bridge.WarriorLoginUnifyResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorLoginCallBack;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorTouristLogin;

public class WarriorLoginBridge {
    private static WarriorLoginBridge m_Inst;

    public static WarriorLoginBridge getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorLoginBridge();

        return m_Inst;
    }

    /**
     * Tourist login with the device's Android id. The server answers the same user for the same
     * device.
     */
    public void login(Activity activity, final WarriorLoginCallBack<WarriorLoginUnifyResult> callback)
    {
        JSONObject body = new JSONObject();
        body.put("deviceId", WarriorTouristLogin.getInstance().getAndroidId(activity));

        // send rather than request, because a login has to work while isLoginIn is still false.
        WarriorGameServer.getInstance().send(WarriorGameServer.URL_TOURIST_LOGIN, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.getJSONObject("data");
                // The session is stored before the caller hears of success, so requests made from
                // onSuccess already carry the token.
                WarriorGameServerLogin.getInstance().setLoginInfo(data.getString("userId"), data.getString("token"));
                callback.onSuccess(new WarriorLoginUnifyResult(data.getString("userId"), data.getString("loginTime")));
            }

            @Override
            public void onFailed(int code, String message) {
                // Any failure clears the session, which also logs out a user who was logged in
                // before.
                WarriorGameServerLogin.getInstance().setLoginInfo(null, null);
                callback.onFailed(message);
            }
        });
    }

    /**
     * Binds the third-party account named by param to the logged-in user. An account that is
     * bound already answers its own user and that user's game data.
     */
    public void bindThirdAccount(Activity activity, String param, final WarriorBindThridAccountCallback<WarriorBindAccountResult> callback)
    {
        JSONObject body = new JSONObject();
        // param goes to the server unchanged as "account".
        body.put("account", param);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_BIND_ACCOUNT, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.getJSONObject("data");
                // userId can name another user than the logged-in one when the account was bound
                // before; the session is not switched here.
                callback.onSuccess(new WarriorBindAccountResult(data.getString("userId"), data.getString("gameData")));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(message);
            }
        });
    }
}
