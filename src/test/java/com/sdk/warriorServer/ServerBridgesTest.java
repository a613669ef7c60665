package com.sdk.warriorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityHost;

import org.junit.Test;

import stubs.GameServer;

public class ServerBridgesTest extends UnityHost {
    @Test
    public void campaignsFollowFilterAndTag() throws Exception
    {
        login();
        ActivityBridge.RequestActivitysData("login;daily");
        // The success argument is a JSON object keyed by position as a string ("0", "1", …), not a
        // JSON array.
        JSONObject campaigns = JSON.parseObject(received("ActivetyDataSuccess"));
        assertEquals(1, campaigns.size());
        assertEquals(1, campaigns.getJSONObject("0").getIntValue("id"));
        assertEquals("gold*100", campaigns.getJSONObject("0").getJSONObject("config").getString("reward"));

        // With the part after ';' left out, the match widens from one campaign to two.
        ActivityBridge.RequestActivitysData("login");
        assertEquals(2, JSON.parseObject(received("ActivetyDataSuccess")).size());

        ActivityBridge.RequestActivitysData("recharge;weekend");
        // The failure message carries an empty argument, so the test expects "" and not null; null
        // would mean no message arrived at all.
        assertEquals("", received("ActivetyDataFail"));
    }

    @Test
    public void gameDataIsKeptUntilDeleted() throws Exception
    {
        login();
        // Game data travels as an opaque JSON string and comes back unchanged, key order included.
        GameDataBridge.UploadData("{\"level\":12,\"gold\":300}");
        assertEquals("", received("UploadDataSuccess"));
        GameDataBridge.RequestData();
        assertEquals("{\"level\":12,\"gold\":300}", received("GameDataSuccess"));

        GameDataBridge.DeleteData();
        assertEquals("", received("DeleteDataSuccess"));
        GameDataBridge.RequestData();
        // Once deleted, the same request reports GameDataFail with an empty argument instead of
        // stale data.
        assertEquals("", received("GameDataFail"));
    }

    @Test
    public void diamondChangeShowsInTheServersBalance() throws Exception
    {
        String userId = login();
        // No message is checked for a diamond change, so settle waits for the request and the
        // balance is read straight from GameServer.
        GameDataBridge.ModifyDiamondData("-5");
        settle();
        assertEquals(95, GameServer.diamonds(userId));

        // GameServer refuses a change that would take the balance below zero and keeps the old
        // balance, so it stays 95.
        GameDataBridge.ModifyDiamondData("-500");
        settle();
        assertEquals(95, GameServer.diamonds(userId));
    }

    @Test
    public void giftPacksFollowBalanceAndConfigName() throws Exception
    {
        login();
        // As the test's name says, the argument pairs a balance with a config name: at 10 one
        // starter pack qualifies and at 100 two do, since GameServer keeps packs whose minBalance
        // is at most the balance.
        GiftPackBridge.RequestGiftPackCfg("10_starter");
        // Packs are keyed by their instance id as a string, as the check on "2001" below also
        // shows.
        JSONObject giftPacks = JSON.parseObject(received("Success"));
        assertEquals(1, giftPacks.size());
        assertEquals(20001L, giftPacks.getJSONObject("1001").getLongValue("storeId"));
        assertEquals("Starter pack", giftPacks.getJSONObject("1001").getJSONObject("localized").getString("en"));

        GiftPackBridge.RequestGiftPackCfg("100_starter");
        assertEquals(2, JSON.parseObject(received("Success")).size());
        GiftPackBridge.RequestGiftPackCfg("100_festival");
        assertEquals(2001, JSON.parseObject(received("Success")).getJSONObject("2001").getIntValue("instanceId"));
    }

    @Test
    public void redeemCodeRewardsOnceForEachUser() throws Exception
    {
        login();
        // Used codes are kept per user in GameServer, so the same user's second use fails with the
        // server's message passed through, and an unknown code fails with its own message.
        RedeemCodeBridge.requestRedeemCodeReward("WINTER");
        assertEquals("{\"gem\":30}", received("OnRedeemCodeSuccess"));
        RedeemCodeBridge.requestRedeemCodeReward("WINTER");
        assertEquals("redeem code already used", received("OnRedeemCodeFailure"));
        RedeemCodeBridge.requestRedeemCodeReward("SUMMER");
        assertEquals("unknown redeem code", received("OnRedeemCodeFailure"));
    }

    @Test
    public void callsBeforeLoginFailAtOnce() throws Exception
    {
        loginRefused();
        RedeemCodeBridge.requestRedeemCodeReward("WINTER");
        assertEquals("1000", received("OnRedeemCodeFailure"));
        GiftPackBridge.RequestGiftPackCfg("10_starter");
        assertEquals("", received("Fail"));
        // received looks only at messages sent since loginRefused cleared them, so null proves
        // Success never came after the refused login.
        assertNull(received("Success"));
    }
}
