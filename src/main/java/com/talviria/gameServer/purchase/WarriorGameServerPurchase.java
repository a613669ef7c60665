/*
 * Drives the game server's purchase steps: creating an order, verifying it, consuming it, and
 * fetching orders to replenish. Each public method checks the login flag and answers "1000" at
 * once if the user is not logged in. Otherwise it stores its callback in that step's field and
 * queues a POST through startUpThread onto HttpThread. httpPOST adds app, version, channel and
 * token headers and hands the HTTP outcome to requestCallback. requestCallback parses each step's
 * reply shape and maps failures to fixed codes. The create, verify and replenish callbacks are
 * cleared only after success, and the cost callback is never cleared, so a later request of a step
 * replaces any callback still held.
 */
package com.talviria.gameServer.purchase;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talviria.adjust.WarriorAdjust;
import com.talviria.common.WarriorUtil;
import com.talviria.core.WarriorGame;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.payment.WarriorPayment;
import com.talviria.thread.Handler;
import com.talviria.thread.HttpThread;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class WarriorGameServerPurchase {
    private static WarriorGameServerPurchase m_Inst;

    /**
     * Lazily creates the shared instance, so every caller uses the same four callback fields.
     */
    public static WarriorGameServerPurchase getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameServerPurchase();

        return m_Inst;
    }

    private WarriorGameServerPurchaseCreateOrderCallback m_CreateOrderCallback;
    private WarriorGameServerPurchaseVerifyOrderCallback m_VerifyOrderCallback;
    private WarriorGameServerPurchaseCostOrderCallback m_CostOrderCallback;
    private WarriorGameServerPurchaseReplenishOrderCallback m_ReplenishOrderCallback;

    /**
     * Selects which branch of requestCallback parses the reply and which callback field it calls.
     */
    private enum RequestType{
        CreateOrder,
        VerifyOrder,
        CostOrder,
        ReplenishOrder,
    }

    private static final String TAG = "WarriorGSPurchase";

    /***************************************创建订单****************************************************/
    public void createOrder(Map<String, Object> dataMap, WarriorGameServerPurchaseCreateOrderCallback callback)
    {
        // When the user is not logged in, the callback gets "1000" synchronously, the map is left
        // untouched, and nothing is queued.
        if (!isCanRequest())
        {
            callback.onFailed("1000");
            return;
        }
        // These keys are written into the caller's own map before serializing, so the caller sees
        // them afterwards. Any value the caller already set under them is overwritten.
        dataMap.put("userId", WarriorGameServerLogin.getInstance().getUserId());
        dataMap.put("afId", WarriorAdjust.getInstance().getAdid());
        // Sandbox payment mode is sent as the string "1", and live mode as "0".
        dataMap.put("debugMode",WarriorPayment.getInstance().isSandbox() ? "1" : "0");

        m_CreateOrderCallback = callback;

        startUpThread(WarriorGameServer.getInstance().getCreateOrderUrl(), JSON.toJSONString(dataMap),RequestType.CreateOrder);
    }


    /***************************************验证订单****************************************************/
    public void verifyOrder(Map<String, Object> dataMap, WarriorGameServerPurchaseVerifyOrderCallback callback)
    {
        // Sends the caller's map exactly as given, with no user id added here.
        if (!isCanRequest())
        {
            callback.onFailed("1000");
            return;
        }

        m_VerifyOrderCallback = callback;

        startUpThread(WarriorGameServer.getInstance().getVerifyOrderUrl(), JSON.toJSONString(dataMap),RequestType.VerifyOrder);
    }

    /***************************************消耗商品订单****************************************************/
    public void costOrder(Map<String, Object> dataMap, WarriorGameServerPurchaseCostOrderCallback callback)
    {
        // Failure codes for this step come from the CostOrder branch: "1004" for HTTP failure, or
        // the server's errorCode.
        if (!isCanRequest())
        {
            callback.onFailed("1000");
            return;
        }

        m_CostOrderCallback = callback;

        startUpThread(WarriorGameServer.getInstance().getCostOrderUrl(), JSON.toJSONString(dataMap),RequestType.CostOrder);
    }

    /***************************************补单****************************************************/
    public void replenishOrder(String dataStr, WarriorGameServerPurchaseReplenishOrderCallback callback)
    {
        // Unlike the other steps, the body is a ready-made string and is posted unchanged.
        if (!isCanRequest())
        {
            callback.onFailed("1000");
            return;
        }

        m_ReplenishOrderCallback = callback;

        startUpThread(WarriorGameServer.getInstance().getReplenishOrderUrl(), dataStr,RequestType.ReplenishOrder);
    }

    /**
     * Checks only the login flag. The token sent later in httpPOST is not checked here.
     */
    private boolean isCanRequest()
    {
        if (!WarriorGameServerLogin.getInstance().isLoginIn())
        {
            if (WarriorGame.getInstance().getDebugMode()) Log.e(TAG,"WarriorGameServer not login in");
            return false;
        }

        return true;
    }

    /**
     * The parameters are final so the anonymous Handler can capture them. The POST runs when the
     * queue calls action(), not during this call.
     */
    private void startUpThread(final String url, final String param,final RequestType requestType)
    {

        Handler handler = new Handler() {
            @Override
            public void action() {
                httpPOST(url, param,requestType);
            }
        };

        HttpThread.getInstance().addHandler(handler);

    }

    /**
     * isOk becomes true only for HTTP 200. A non-200 reply passes the error-stream text as result,
     * and an exception passes its message, which may be null, so requestCallback never sees a
     * status code.
     */
    private void httpPOST(String _url, String sendMsg,RequestType requestType) {
        boolean isOk = false;

        if (WarriorGame.getInstance().getDebugMode())
        {
            Log.e(TAG, "httpPOST url:" + _url);
            Log.e(TAG, "httpPOST sendMsg:" + sendMsg);
        }
        String result = "";
        try {
            URL url = new URL(_url);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            //请求方式
            urlConnection.setRequestMethod("POST");
            //设置连接超时和读取超时时间(单位是毫秒)
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(true);
            //设置通用请求属性
            urlConnection.setRequestProperty("Content-Type", "application/json");

            String app_id = WarriorGame.getInstance().getGameConfig("warrior_server_app_id");
            String app_name = WarriorGame.getInstance().getGameConfig("warrior_server_app_name");
            urlConnection.setRequestProperty("X-WRE-APP-ID", app_id);
            urlConnection.setRequestProperty("X-WRE-APP-NAME", app_name);

            // The version name is read from the activity bound to WarriorGame when each request
            // runs, not when it is queued.
            String version = WarriorUtil.GetAppVersionName(WarriorGame.getInstance().GetBindActivity());
            urlConnection.setRequestProperty("X-WRE-VERSION", version);

            String channel = WarriorGame.getInstance().getGameConfig("warrior_server_app_channel");
            urlConnection.setRequestProperty("X-WRE-CHANNEL", channel);
            // The login token is read at send time, so a token refreshed between queueing and
            // sending is the one used.
            urlConnection.setRequestProperty("X-WRE-TOKEN", WarriorGameServerLogin.getInstance().getToken());

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(sendMsg.getBytes());

            // Asking for the status sends the written body and waits up to the 10-second read
            // timeout for the reply.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                //返回正常信息
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String temp = null;
                StringBuffer bufferRes = new StringBuffer();
                while ((temp = bufferedReader.readLine()) != null) {
                    bufferRes.append(temp);
                }
                result = bufferRes.toString();
                isOk = true;
            } else {
                //返回错误信息
                InputStream errorStream = urlConnection.getErrorStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
                String temp = null;
                StringBuffer bufferRes = new StringBuffer();
                while ((temp = bufferedReader.readLine()) != null) {
                    bufferRes.append(temp);
                }
                result = bufferRes.toString();
                Log.d(TAG, "httpPOST 2 访问URL失败：" + result);
            }
        } catch (Exception e) {
            result = e.getMessage();
            Log.d(TAG, "httpPOST 访问URL失败：" + result);
        }


        requestCallback(isOk,result,requestType);
    }

    private void requestCallback(boolean isSuccess, String result,RequestType requestType)
    {
        switch (requestType)
        {
            case CreateOrder:
            {
                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"创建订单! isSuccess： " + isSuccess + "  result:" + result);

                // Expects {"status":"200","data":{"serialId","amountUsd","redirectUrl"}}. Any
                // other status forwards the reply's errorCode string. An HTTP failure always
                // reports "1002", and the body is only logged.
                if( isSuccess == true)
                {
                    JSONObject jsonObj = JSON.parseObject(result);
                    String status = jsonObj.getString("status");
                    if (status.equals("200"))
                    {
                        JSONObject data = jsonObj.getJSONObject("data");
                        String serialId = data.getString("serialId");
                        // amountUsd is read as a BigDecimal and handed over as a double, so a
                        // value like 4.99 arrives as the nearest double.
                        BigDecimal amountUsd = data.getBigDecimal("amountUsd");
                        String url = data.getString("redirectUrl");
                        // A missing redirectUrl becomes "", so onSuccess never receives null for
                        // it.
                        if (url == null) url = "";
                        m_CreateOrderCallback.onSuccess(serialId,amountUsd.doubleValue(), url);

                        m_CreateOrderCallback = null;
                    }
                    else
                    {
                        String errCode = jsonObj.getString("errorCode");
                        m_CreateOrderCallback.onFailed(errCode);
                    }
                }
                else
                {
                    Log.e(TAG,result);
                    m_CreateOrderCallback.onFailed("1002");
                }
            }break;
            case VerifyOrder:
            {
                // "1010" is the code reported when the reply cannot be parsed. For example, a body
                // without "data", or without "state" inside it, throws during reading and ends
                // with onFailed("1010").
                String errorCode = "1010";
                if( isSuccess == true)
                {
                    // stays true unless the state was read as 1 or the server's error code was read
                    boolean isParseFailed = true;
                    try {
                        JSONObject jsonObj = JSONObject.parseObject(result);
                        JSONObject data = jsonObj.getJSONObject("data");
                        // getInteger returns an Integer that is unboxed here, so a missing state
                        // throws and is caught below as a failed verification.
                        int state = data.getInteger("state");
                        if (state == 1) {
                            //正常
                            isParseFailed = false;
                        } else {
                            //异常
                            isSuccess = false;

                            try {
                                // fastjson returns null rather than throwing for a missing key, so
                                // a failed state with no errorCode reports null.
                                errorCode = jsonObj.getString("errorCode");
                                isParseFailed = false;
                            } catch (Exception e) {

                            }
                        }

                    } catch (Exception e) {
                        // a response that cannot be parsed counts as a failed verification
                        isSuccess = false;
                    }

                    if (isParseFailed && WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"验证订单解析json失败! isSuccess： " + isSuccess + "  result:" + result );
                }
                else
                {
                    // An HTTP-level failure of the verify call is reported as "1003", whatever
                    // body came back.
                    errorCode = "1003";
                }

                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"验证! isSuccess： " + isSuccess + "  result:" + result);

                if (isSuccess)
                {
                    m_VerifyOrderCallback.onSuccess();
                    m_VerifyOrderCallback = null;
                }
                else
                {
                    m_VerifyOrderCallback.onFailed(errorCode);
                }
            }break;
            case CostOrder:
            {
                // These defaults are what onSuccess would pass if state 1 came without nested
                // fields. getString leaves them null in that case, though, so the defaults matter
                // only when parsing does not reach them.
                String data = "";
                String payTotal = "0";
                String errorCode = "1010";

                if( isSuccess == true)
                {
                    try {
                        JSONObject jsonObj = JSONObject.parseObject(result);
                        JSONObject jData = jsonObj.getJSONObject("data");
                        // The nested "data" object holds both the state flag and another field
                        // also named "data", which is the string handed to the caller.
                        int state = jData.getInteger("state");
                        if (state == 1)
                        {
                            data = jData.getString("data");
                            payTotal = jData.getString("payTotal");
                        }
                        else
                        {
                            isSuccess = false;

                            try {
                                errorCode = jsonObj.getString("errorCode");
                            } catch (Exception e) {

                            }
                        }

                    } catch (Exception e) {
                        // a response that cannot be parsed counts as a failed request
                        isSuccess = false;
                    }
                }
                else
                {
                    // An HTTP failure of the consume call maps to "1004".
                    errorCode = "1004";
                }

                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"消耗订单! isSuccess： " + isSuccess + "  result:" + result);

                if (isSuccess)
                {
                    m_CostOrderCallback.onSuccess(data,payTotal);
                }
                else
                {
                    m_CostOrderCallback.onFailed(errorCode);
                }

            }break;

            case ReplenishOrder:
            {
                String errorCode = "1010";

                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"补单 服务器数据! isSuccess： " + isSuccess + "  result:" + result);

                List<Map<String,String>> list = new ArrayList<>();

                // A parse failure here only logs and leaves isSuccess true, so the caller gets
                // whatever orders were read before the exception. For example, if the third
                // element fails, the list holds two orders, and a reply without "data" gives an
                // empty list.
                if (isSuccess) {
                    try {
                        JSONObject json = JSONObject.parseObject(result);
                        if (json.containsKey("data")) {
                            JSONArray array = json.getJSONArray("data");
                            for (int i = 0; i < array.size(); ++i) {
                                JSONObject object = array.getJSONObject(i);
                                Map<String, String> order = new HashMap<>();
                                for (Map.Entry<String, Object> entry : object.entrySet()) {
                                    // Every value is turned into a string, so numbers and nested
                                    // objects reach the caller as text, and a null value throws
                                    // and stops the loop at that order.
                                    order.put(entry.getKey(), entry.getValue().toString());
                                }
                                list.add(order);
                            }
                        }
                    } catch (Exception e) {
                        if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"补单! 解析json数据失败 isSuccess： " + isSuccess + "  result:" + result);
                    }
                }
                else
                {
                    // Only an HTTP-level failure reaches onFailed for this step, and it always
                    // reports "1009".
                    errorCode = "1009";
                }

                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"补单 服务器数据加本地数据! isSuccess： " + isSuccess + "  list:" + JSON.toJSONString(list));

                if (isSuccess)
                {
                    m_ReplenishOrderCallback.onSuccess(list);
                    m_ReplenishOrderCallback = null;
                }
                else
                {
                    m_ReplenishOrderCallback.onFailed(errorCode);
                }

            }break;

            default:
                if (WarriorGame.getInstance().getDebugMode()) Log.d(TAG,"充值模块未知回调类型! isSuccess： " + isSuccess + "  result:" + result);
        }

    }

}
