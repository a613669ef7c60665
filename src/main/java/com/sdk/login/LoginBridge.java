/*
 * Forwards login, country-code lookup, role-creation time and third-party account binding from
 * Unity to the Warrior SDK, and reports each asynchronous result back through
 * UnityPlayerActivity.CallToUnity as a method name plus a string payload. InitSDK must run first,
 * because Login and BindThirdAccount hand the stored Activity to the SDK.
 */
package com.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.common.WarriorGameInfo;
import com.talviria.common.WarriorUtil;
import com.talviria.countryCode.WarriorCountryCode;
import com.talviria.countryCode.WarriorCountryCodeCallback;
import com.talviria.gameServer.login.bridge.WarriorLoginUnifyResult;
import com.talviria.gameServer.login.newBridge.WarriorBindAccountResult;
import com.talviria.gameServer.login.newBridge.WarriorBindThridAccountCallback;
import com.talviria.gameServer.login.newBridge.WarriorLoginBridge;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorLoginCallBack;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorTouristLogin;

public class LoginBridge {
    private static String TAG = "LoginBridge";

    /**
     * Shared by Login and BindThirdAccount; it stays null until InitSDK is called.
     */
    private static Activity m_BindAct;
    public  static void InitSDK(Activity bindAct){
        m_BindAct = bindAct;
    }

    public static void Login(String userLevel) {
        Log.e(TAG , "java 开始登录 检查参数对象:" + (m_BindAct==null));
        // The Android ID is read before the login call and kept final so the success callback can
        // append it to the payload.
        final String androidId = WarriorTouristLogin.getInstance().getAndroidId(m_BindAct);
        Log.e(TAG , "java 开始登录 _userId:" + androidId + " loginType:" + userLevel);
        WarriorLoginBridge.getInstance().login(m_BindAct, new WarriorLoginCallBack<WarriorLoginUnifyResult>() {
            @Override
            public void onSuccess(WarriorLoginUnifyResult result) {
                String userId = result.getServerUserId();
                String loginTime = result.getLoginTime();
                // The payload is comma-joined in a fixed order, e.g. userId "1001", loginTime
                // "1700" and androidId "abc" give "1001,1700,abc", so Unity must split on commas
                // in that order.
                String param = userId +","+loginTime +"," + androidId;

                Log.e(TAG , "java 登录成功 :" + param);

                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "LoginSuccess", param);
            }

            @Override
            public void onFailed(String message) {
                Log.e(TAG , "java 登录失败");
                Log.e(TAG , "Reason : " + message);
                // Failure sends an empty payload; the reason reaches only the log.
                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "LoginFail", "");
            }
        });
    }

    public static void RequestCountryCode(){
        Log.e(TAG , "java 获取国家码");
        WarriorCountryCode.getInstance().getCountryCode(new WarriorCountryCodeCallback() {
            @Override
            public void onSuccess(String code) {
                Log.e(TAG , "java 获取ip国家码成功 " + code);
                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "ReceiveIpCountryCode", code);
            }
        });
        // The device code is read and sent straight away without waiting for the IP lookup above,
        // so Unity may receive the two country-code messages in either order.
        String countryCode = WarriorUtil.GetCountryCode();
        Log.e(TAG , "java 获取设备国家码成功 " + countryCode);
        UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "ReceiveDeviceCountryCode", countryCode);
    }


    public static void SetCreateRoleTimeStamp(String timeStamp){
        // Long.parseLong throws NumberFormatException for a non-numeric string, and then the SDK
        // is not called.
        long time = Long.parseLong(timeStamp);
        WarriorGameInfo.getInstance().setCreateRoleTimeStamp(time);
    }
    public static void BindThirdAccount(String param){
        WarriorLoginBridge.getInstance().bindThirdAccount(m_BindAct, param, new WarriorBindThridAccountCallback<WarriorBindAccountResult>() {
            @Override
            public void onSuccess(WarriorBindAccountResult result) {
                String userId = result.getServerUserId();
                String gameData = result.getGameData();
                Log.e(TAG , "绑定账号成功：" + userId);
                // Both fields go to Unity in one JSON string, e.g.
                // {"userId":"1001","gameData":"..."}, rather than the comma-joined form used by
                // Login.
                JSONObject jsonParam = new JSONObject();

                jsonParam.put("userId", userId);
                jsonParam.put("gameData", gameData);

                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "BindThirdAccountSuccess", jsonParam.toJSONString());
            }

            @Override
            public void onFailed(String message) {
                Log.e(TAG , "绑定账号失败：" + message);
                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "BindThirdAccountFail", "");
            }
        });
    }
}
