/*
 * Wraps four logged-in server calls: upload, fetch, delete and diamond change. Each sends a small
 * JSON body through WarriorGameServer.request and reduces the reply to the simpler callback the
 * game expects. All of them fail at once with the message "1000" before a login. Every failure
 * passes on only the message and drops the numeric code. Callbacks run on the HTTP worker thread.
 */
package com.talviria.gameServer.gameData;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;

/**
 * The logged-in user's game data and diamond balance on the game server.
 */
public class WarriorGameServerData {
    private static WarriorGameServerData m_Inst;

    public static WarriorGameServerData getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameServerData();

        return m_Inst;
    }

    public void uploadGameData(String gameData, final WarriorGameServerDataUploadCallback callback)
    {
        // gameData is sent as a single string value, so the server stores it exactly as the game
        // encoded it.
        JSONObject body = new JSONObject();
        body.put("gameData", gameData);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_GAME_DATA_UPLOAD, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply's content is not read; a code of 200 is the whole success.
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(message);
            }
        });
    }

    /**
     * Answers the saved game data as it was uploaded; fails when there is none.
     */
    public void requestGameData(final WarriorGameServerDataRequestCallback callback)
    {
        WarriorGameServer.getInstance().request(WarriorGameServer.URL_GAME_DATA_REQUEST, new JSONObject(), new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // data is read as a string, so a JSON object in data would reach the caller as its
                // JSON text.
                callback.onSuccess(response.getString("data"));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(message);
            }
        });
    }

    public void deleteGameData(Activity activity, final WarriorGameServerDataDeleteCallback callback)
    {
        // The body is empty, so the request carries nothing but the session headers.
        WarriorGameServer.getInstance().request(WarriorGameServer.URL_GAME_DATA_DELETE, new JSONObject(), new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(message);
            }
        });
    }

    /**
     * Adds value, which may be negative, to the diamond balance.
     */
    public void modifyDiamondData(int value, final WarriorGameServerModifyDiamondCallback callback)
    {
        // For example, value -50 sends {"value":-50}; the resulting balance is not returned.
        JSONObject body = new JSONObject();
        body.put("value", value);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_MODIFY_DIAMOND, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(message);
            }
        });
    }
}
