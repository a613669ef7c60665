/*
 * Both methods run on the HTTP worker thread after the reply is read, except the not-logged-in
 * failure, which runs on the requesting thread.
 */
package com.talviria.gameServer.core;

import com.alibaba.fastjson.JSONObject;

/**
 * The outcome of a WarriorGameServer request: the server's whole answer when its "code" is 200,
 * otherwise that code and its "message". Before a login the code and message are 1000 and "1000",
 * and when the server cannot be reached 1002 and the reason.
 */
public interface WarriorGameServerCallback {
    void onSuccess(JSONObject response);

    void onFailed(int code, String message);
}
