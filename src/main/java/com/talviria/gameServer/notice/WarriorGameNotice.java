/*
 * Fetches announcement lists and claims announcement rewards over HTTPS, running each request on
 * the shared HttpThread queue through a Handler whose action() does the network call. Each public
 * method stores its callback in the field for its request type, builds a URL or JSON body that
 * includes the configured app id, and enqueues a handler that calls httpGET or httpPOST. Both
 * transport methods always end in requestResult. requestResult reads the stored callback for that
 * type, clears the field, and then parses the response. Only one pending callback per request type
 * is held, so a later request of the same type replaces an earlier one that has not finished.
 */
package com.talviria.gameServer.notice;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talviria.core.WarriorGame;
import com.talviria.thread.Handler;
import com.talviria.thread.HttpThread;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class WarriorGameNotice {
    private static WarriorGameNotice m_Inst;

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * so all callers share the three callback fields below.
     */
    public static WarriorGameNotice getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameNotice();

        return m_Inst;
    }

    private WarriorGameNoticeCallback m_noticeCallback;
    private WarriorGameNewNoticeCallback m_newNoticeCallback;
    private WarriorGameNoticeRewardCallback m_costRewardCallback;

    /**
     * Tells requestResult which callback field to take and which response format to parse.
     */
    enum RequestType{
        OldNotice,
        NewNotice,
        CostReward,
    }

    private static final String TAG = "WarriorGameNotice";


    public void requestNoticeData(String country, String version,WarriorGameNoticeCallback callback)
    {
        // The callback is stored before the URL is built, so it is already in place if toUpperCase
        // throws on a null country.
        m_noticeCallback = callback;

        String appId = WarriorGame.getInstance().getGameConfig("warrior_server_app_id");
        // The country is upper-cased before it is formatted in, so "us" and "US" produce the same
        // query.
        final String url = String.format("https://api.example/prod-game-api/client/notice?appId=%s&country=%s&version=%s",appId,country.toUpperCase(),version);

        //如果在函数内使用匿名内部类的话，需要把变量定义成final 否则报错
        Handler handler = new Handler() {
            @Override
            public void action() {
                httpGET(url, RequestType.OldNotice);
            }
        };

        // The request runs only when the queue calls action(), so this method returns at once and
        // the callback comes from that later call, not from here.
        HttpThread.getInstance().addHandler(handler);
    }

    public void requestNoticeDataNew(String userId, String version,WarriorGameNewNoticeCallback callback)
    {
        // This slot is separate from m_noticeCallback, so an old-style and a new-style request can
        // be pending at the same time.
        m_newNoticeCallback = callback;
        String appId = WarriorGame.getInstance().getGameConfig("warrior_server_app_id");
        final String url = String.format("https://gw.example/client-api/rfm/user/notice/list?appId=%s&version=%s&userId=%s",appId,version,userId);

        //如果在函数内使用匿名内部类的话，需要把变量定义成final 否则报错
        Handler handler = new Handler() {
            @Override
            public void action() {
                httpGET(url, RequestType.NewNotice);
            }
        };

        HttpThread.getInstance().addHandler(handler);
    }

    public void costReward(String userId, String noticeCode,WarriorGameNoticeRewardCallback callback)
    {
        m_costRewardCallback = callback;
        String appId = WarriorGame.getInstance().getGameConfig("warrior_server_app_id");

        // The body holds three string fields, appId, noticeCode and userId, and is serialized only
        // when the queued handler runs.
        JSONObject data = new JSONObject();
        data.put("appId", appId);
        data.put("noticeCode",noticeCode);
        data.put("userId",userId);

        Handler handler = new Handler() {
            @Override
            public void action() {
                httpPOST("https://gw.example/client-api/rfm/user/notice/receive",data.toJSONString(),RequestType.CostReward);
            }
        };

        HttpThread.getInstance().addHandler(handler);
    }


    /**
     * Reports through requestResult rather than returning a value: isSuccess is true only for HTTP
     * 200. Otherwise result is the status code as text, for example "404", or "1002" when any
     * exception is thrown.
     */
    private void httpGET(String _url,RequestType requestType)
    {
        InputStream inputStream;
        String result = "";
        boolean isSuccess = false;
        try {
            URL url = new URL(_url);

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            //请求方式
            urlConnection.setRequestMethod("GET");
            //设置通用请求属性
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            urlConnection.setRequestProperty("Content-Type", "application/json");

            //设置连接超时和读取超时时间(单位是毫秒)
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            urlConnection.connect();
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                //连接成功后通过输入流读取数据
                inputStream = urlConnection.getInputStream();
                // Lines are joined with no separator, so any line breaks in the body are dropped;
                // the body is parsed only as JSON, where this does not change the parsed content.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String temp = null;
                StringBuffer bufferRes = new StringBuffer();
                while ((temp = bufferedReader.readLine()) != null) {
                    bufferRes.append(temp);
                }
                bufferedReader.close();

                result = bufferRes.toString();

                if (WarriorGame.getInstance().getDebugMode())
                {
                    Log.d(TAG, "httpGET result : " + result);
                }

                isSuccess = true;
            } else {
                //连接出错
                Log.d(TAG, "httpGET 访问url报错 : " + urlConnection.getResponseCode());
                // getResponseCode is called a second time here; the status is already known, so
                // the same code is returned.
                result = String.valueOf(urlConnection.getResponseCode());
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "httpGET" + e.getMessage());
            result = "1002";
        }

        requestResult(requestType,isSuccess,result);
    }

    /**
     * Unlike httpGET, a non-200 reply passes the server's error-stream text as result, and an
     * exception passes its message, which can be null.
     */
    private void httpPOST(String _url, String sendMsg,RequestType requestType) {
        boolean isSuccess = false;
        if (WarriorGame.getInstance().getDebugMode()) {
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

            String appId = WarriorGame.getInstance().getGameConfig("warrior_server_app_id");
            // The app id goes in both the JSON body and this header.
            urlConnection.setRequestProperty("X-APP-ID", appId);

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(sendMsg.getBytes());
            outputStream.close();

            // The request is sent only after the body has been written and the stream closed, and
            // this call then waits for the status line.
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
                bufferedReader.close();
                result = bufferRes.toString();
                isSuccess = true;
                Log.d(TAG, "httpPOST ：" + result);
            } else {
                //返回错误信息
                InputStream errorStream = urlConnection.getErrorStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
                String temp = null;
                StringBuffer bufferRes = new StringBuffer();
                while ((temp = bufferedReader.readLine()) != null) {
                    bufferRes.append(temp);
                }
                bufferedReader.close();
                result = bufferRes.toString();
                Log.d(TAG, "httpPOST 2 访问URL失败：" + result);
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            result = e.getMessage();
            Log.d(TAG, "httpPOST 访问URL失败：" + result);
        }

        requestResult(requestType, isSuccess, result);
    }


    /**
     * The read-then-clear order means each stored callback gets at most one result, and a result
     * that arrives after the field is already cleared is dropped by the null check.
     */
    private void requestResult(RequestType requestType,boolean isSuccess,String result)
    {
        if (requestType == RequestType.OldNotice)
        {
            WarriorGameNoticeCallback callback = m_noticeCallback;
            m_noticeCallback = null;

            if (callback == null ) return;

            if (isSuccess) {
                // The old format expects a top-level "data" array, and each element is wrapped in
                // a WarriorNoticeData before the whole list is handed over.
                JSONObject json = JSONObject.parseObject(result);
                JSONArray array = json.getJSONArray("data");
                List<WarriorNoticeData> list = new ArrayList<>();
                for( int i=0; i< array.size(); i++)
                {
                    JSONObject info = array.getJSONObject(i);
                    WarriorNoticeData data = new WarriorNoticeData(info);

                    list.add(data);
                }

                callback.onSuccess(list);

            } else {
                callback.onFailed(result);
            }
        }
        else if (requestType == RequestType.NewNotice)
        {
            WarriorGameNewNoticeCallback callback = m_newNoticeCallback;
            m_newNoticeCallback = null;

            if (callback == null ) return;

            if (isSuccess) {
                JSONObject json = JSONObject.parseObject(result);
                JSONArray array = json.getJSONArray("data");

                // The new format hands the raw "data" array to the caller without converting it.
                callback.onSuccess(array);

            } else {
                callback.onFailed(result);
            }
        }
        else if (requestType == RequestType.CostReward)
        {
            WarriorGameNoticeRewardCallback callback = m_costRewardCallback;
            m_costRewardCallback = null;

            if (callback == null ) return;

            // The reward counts as claimed only when both the top-level "code" and "data" are 200.
            // For example, {"code":200,"data":200} calls onSuccess, while {"code":200,"data":3}
            // calls onFailed("3").
            boolean isOk = false;
            String errorMsg = result;

            if (isSuccess) {

                JSONObject json = JSONObject.parseObject(result);
                // fastjson's getIntValue returns 0 for a missing key, so a reply without "data"
                // fails with "0".
                int dataCode = json.getIntValue("data");
                int code = json.getIntValue("code");
                errorMsg = String.valueOf(dataCode);

                if (code == 200)
                {
                    errorMsg = String.valueOf(dataCode);
                    if (dataCode == 200)
                    {
                        isOk = true;
                        callback.onSuccess();
                    }
                }

            }

            // Any HTTP failure reaches this branch with the raw result unchanged, either the error
            // body or the exception message.
            if (!isOk)
            {
                callback.onFailed(errorMsg);
            }
        }
    }
}
