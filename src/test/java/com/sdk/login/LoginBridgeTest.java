/*
 * Each test calls LoginBridge's static methods and checks the messages Unity gets, looked up by
 * method name through received from UnityHost. The device is identified by its ANDROID_ID, which
 * setAndroidId changes so that a later login counts as a second device.
 */
package com.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talviria.common.WarriorGameInfo;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class LoginBridgeTest extends UnityHost {
    @Test
    public void loginAnswersTheSameUserForTheSameDevice() throws Exception
    {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        LoginBridge.InitSDK(activity);
        LoginBridge.Login("1");
        // The LoginSuccess argument is comma-separated; field 0 must match between the two logins,
        // and field 2 must equal the ANDROID_ID.
        String[] first = received("LoginSuccess").split(",");
        LoginBridge.Login("1");
        String[] second = received("LoginSuccess").split(",");

        // Exactly two messages, so each login sends Unity nothing besides its LoginSuccess.
        assertEquals(2, UnityPlayer.messages.size());
        assertEquals(first[0], second[0]);
        assertEquals(androidId, first[2]);
        assertEquals(androidId, second[2]);
    }

    @Test
    public void refusedLoginFailsAndLeavesTheSdkLoggedOut() throws Exception
    {
        login();
        loginRefused();

        // With the login refused there is no user to bind to, so binding fails with an empty
        // argument.
        LoginBridge.BindThirdAccount("google:refused");
        assertEquals("", received("BindThirdAccountFail"));
    }

    @Test
    public void countryCodesComeFromTheDeviceAndTheServer() throws Exception
    {
        LoginBridge.RequestCountryCode();
        // The two answers differ, so each message must come from its own source.
        assertEquals("US", received("ReceiveDeviceCountryCode"));
        assertEquals("DE", received("ReceiveIpCountryCode"));
    }

    @Test
    public void createRoleTimeStampIsKeptAndMustBeANumber()
    {
        // The text is parsed into a long; text that is not a number throws NumberFormatException
        // out of SetCreateRoleTimeStamp.
        LoginBridge.SetCreateRoleTimeStamp("1765785600");
        assertEquals(1765785600L, WarriorGameInfo.getInstance().getCreateRoleTimeStamp());
        assertThrows(NumberFormatException.class, () -> LoginBridge.SetCreateRoleTimeStamp("today"));
    }

    @Test
    public void boundAccountAnswersItsOwnUserAndGameData() throws Exception
    {
        String owner = login();
        // Game data is uploaded while owner is logged in, before the account is bound to owner.
        com.sdk.warriorServer.GameDataBridge.UploadData("{\"level\":7}");
        LoginBridge.BindThirdAccount("google:4711");
        JSONObject bound = JSON.parseObject(received("BindThirdAccountSuccess"));
        assertEquals(owner, bound.getString("userId"));

        setAndroidId("second-device");
        String other = login();
        assertNotEquals(owner, other);
        // Binding the account already bound to owner answers owner's id and owner's game data.
        LoginBridge.BindThirdAccount("google:4711");
        bound = JSON.parseObject(received("BindThirdAccountSuccess"));
        assertEquals(owner, bound.getString("userId"));
        assertEquals("{\"level\":7}", bound.getString("gameData"));

        // The earlier bind did not switch the logged-in user: a new account binds to other, which
        // has no game data, so gameData is null.
        LoginBridge.BindThirdAccount("google:4712");
        bound = JSON.parseObject(received("BindThirdAccountSuccess"));
        assertEquals(other, bound.getString("userId"));
        assertNull(bound.getString("gameData"));
    }
}
