/*
 * Every server call in the SDK goes through send. It wraps the work in a Handler queued on
 * HttpThread, where httpPOST opens an HTTPS connection, writes the JSON body, reads the reply and
 * calls the callback on that same thread. request adds the login check that most callers need;
 * login and the country lookup call send directly because they run without a session. Success
 * depends on the JSON "code" field being 200, not only on the HTTP status. All addresses are
 * constants built on one base.
 */
package com.talviria.gameServer.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talviria.common.WarriorUtil;
import com.talviria.core.WarriorGame;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.thread.Handler;
import com.talviria.thread.HttpThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * The game server's addresses, and the one request routine that the server classes share: a JSON
 * POST queued on HttpThread, with the headers that WarriorGameServerPurchase sends.
 */
public class WarriorGameServer {
    private static WarriorGameServer m_Inst;

    public static WarriorGameServer getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameServer();

        return m_Inst;
    }

    private static final String TAG = "WarriorGameServer";
    /**
     * Each endpoint below is this base plus a path, so the server changes in this one place.
     */
    private static final String HOST = "https://gw.example/client-api/";

    public static final String URL_TOURIST_LOGIN = HOST + "login/tourist";
    public static final String URL_BIND_ACCOUNT = HOST + "login/bind";
    public static final String URL_IP_COUNTRY = HOST + "country/ip";
    public static final String URL_CAMPAIGN_LIST = HOST + "campaign/list";
    public static final String URL_GAME_DATA_UPLOAD = HOST + "gameData/upload";
    public static final String URL_GAME_DATA_REQUEST = HOST + "gameData/request";
    public static final String URL_GAME_DATA_DELETE = HOST + "gameData/delete";
    public static final String URL_MODIFY_DIAMOND = HOST + "gameData/diamond";
    public static final String URL_GIFT_PACK_LIST = HOST + "giftPack/list";
    public static final String URL_REDEEM_CODE = HOST + "redeemCode/use";
    public static final String URL_AGHANIM_ITEM_LIST = HOST + "aghanim/item/list";
    public static final String URL_AGHANIM_COST_ITEM = HOST + "aghanim/item/cost";
    public static final String URL_AGHANIM_DYNAMIC_PARAMETER = HOST + "aghanim/parameter";

    public String getCreateOrderUrl() { return HOST + "order/create"; }

    public String getVerifyOrderUrl() { return HOST + "order/verify"; }

    public String getCostOrderUrl() { return HOST + "order/cost"; }

    public String getReplenishOrderUrl() { return HOST + "order/replenish"; }

    /**
     * Queues the request for the logged-in user; before a login it fails at once with "1000" on
     * the caller's thread, as WarriorGameServerPurchase does.
     */
    public void request(String url, JSONObject body, WarriorGameServerCallback callback)
    {
        // isLoginIn holds once a login has stored a non-empty token.
        if (!WarriorGameServerLogin.getInstance().isLoginIn())
        {
            callback.onFailed(1000, "1000");
            return;
        }

        send(url, body, callback);
    }

    /**
     * Queues the request without the login check. The callback runs on HttpThread.
     */
    public void send(final String url, final JSONObject body, final WarriorGameServerCallback callback)
    {
        // The body is turned into JSON only when the handler runs, so changes made to body after
        // send but before then are included.
        Handler handler = new Handler() {
            @Override
            public void action() {
                httpPOST(url, body.toJSONString(), callback);
            }
        };

        HttpThread.getInstance().addHandler(handler);
    }

    private void httpPOST(String _url, String sendMsg, WarriorGameServerCallback callback)
    {
        // With debug mode on, each request's address and body are logged.
        if (WarriorGame.getInstance().getDebugMode()) Log.e(TAG, "httpPOST url:" + _url + " sendMsg:" + sendMsg);

        // code starts at 1002, so any exception before the reply is parsed reports 1002 with the
        // exception's message.
        JSONObject response = null;
        int code = 1002;
        String message;
        try {
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(_url).openConnection();
            urlConnection.setRequestMethod("POST");
            // Connecting and reading each give up after 10 seconds and end in the 1002 path.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            WarriorGame game = WarriorGame.getInstance();
            // App id, name and channel come from warrior_game.properties; the token is empty
            // before a login.
            urlConnection.setRequestProperty("X-WRE-APP-ID", game.getGameConfig("warrior_server_app_id"));
            urlConnection.setRequestProperty("X-WRE-APP-NAME", game.getGameConfig("warrior_server_app_name"));
            // Reads the version from the bound activity, so WarriorGame.init must have run before
            // the first request.
            urlConnection.setRequestProperty("X-WRE-VERSION", WarriorUtil.GetAppVersionName(game.GetBindActivity()));
            urlConnection.setRequestProperty("X-WRE-CHANNEL", game.getGameConfig("warrior_server_app_channel"));
            urlConnection.setRequestProperty("X-WRE-TOKEN", WarriorGameServerLogin.getInstance().getToken());

            try (OutputStream outputStream = urlConnection.getOutputStream()) {
                // The body goes out as UTF-8 bytes, matching the JSON content type.
                outputStream.write(sendMsg.getBytes("UTF-8"));
            }
            // Any status but 200 becomes an IOException; a 500, for example, ends as
            // onFailed(1002, "HTTP 500").
            if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) throw new IOException("HTTP " + urlConnection.getResponseCode());

            StringBuilder result = new StringBuilder();
            // Lines are joined without their line breaks, which leaves a JSON reply intact.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
                String temp;
                while ((temp = bufferedReader.readLine()) != null) result.append(temp);
            }
            if (game.getDebugMode()) Log.d(TAG, "httpPOST result:" + result);

            // From here on, the server's own code and message decide the outcome; a reply that is
            // not JSON throws here and keeps 1002.
            response = JSON.parseObject(result.toString());
            // getIntValue reads a missing code as 0, which counts as a failure.
            code = response.getIntValue("code");
            message = response.getString("message");
        } catch (Exception e) {
            // message takes the exception's message, which may be null.
            message = e.getMessage();
            Log.d(TAG, "httpPOST 访问URL失败：" + message);
        }

        // Called outside the try, so that a failing callback is not reported as a second outcome.
        if (code == 200) callback.onSuccess(response);
        else callback.onFailed(code, message);
    }
}
