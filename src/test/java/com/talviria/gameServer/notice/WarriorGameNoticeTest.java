/*
 * Tests the notice client's three requests against GameServer's notice endpoints: the list
 * filtered by country, the per-user list with a received flag on each notice, and claiming a
 * reward. All callbacks append to one results list, so each test asserts on the order in which
 * outcomes arrive once settle has drained the queued work.
 */
package com.talviria.gameServer.notice;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.unity3d.player.UnityHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WarriorGameNoticeTest extends UnityHost {
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Shared by every claim call: a success adds "claimed" and a failure adds its message, so
     * results reads as the sequence of outcomes.
     */
    private final WarriorGameNoticeRewardCallback rewardCallback = new WarriorGameNoticeRewardCallback() {
        @Override
        public void onSuccess() {
            results.add("claimed");
        }

        @Override
        public void onFailed(String message) {
            results.add(message);
        }
    };

    @Test
    public void noticeListFollowsTheCountry() throws Exception
    {
        // The country is given in lower case; GameServer upper-cases it before matching it against
        // each notice's countries.
        WarriorGameNotice.getInstance().requestNoticeData("de", "1.0.0", new WarriorGameNoticeCallback() {
            @Override
            public void onSuccess(List<WarriorNoticeData> notices) {
                results.addAll(notices);
            }

            @Override
            public void onFailed(String message) {
                results.add(message);
            }
        });
        settle();

        assertEquals(2, results.size());
        // Index 1 holds the second of the two notices for that country, checked field by field.
        WarriorNoticeData notice = (WarriorNoticeData) results.get(1);
        assertEquals("N1002", notice.noticeCode);
        assertEquals("The winter event begins.", notice.content);
        assertEquals("gold*200", notice.reward);
    }

    @Test
    public void newNoticeListShowsWhatTheUserClaimed() throws Exception
    {
        // The claim and the list are queued with no settle between them; reading the list from
        // results.get(1) assumes the claim's outcome arrives first.
        WarriorGameNotice.getInstance().costReward("200001", "N1001", rewardCallback);
        WarriorGameNotice.getInstance().requestNoticeDataNew("200001", "1.0.0", new WarriorGameNewNoticeCallback() {
            @Override
            public void onSuccess(JSONArray notices) {
                results.add(notices);
            }

            @Override
            public void onFailed(String message) {
                results.add(message);
            }
        });
        settle();

        JSONArray notices = (JSONArray) results.get(1);
        assertEquals(2, notices.size());
        // Only the notice this user claimed just above is flagged received.
        assertEquals(true, notices.getJSONObject(0).getBoolean("received"));
        assertEquals(false, notices.getJSONObject(1).getBoolean("received"));
    }

    @Test
    public void rewardIsClaimedOnceAndRefusalsPassTheServersValue() throws Exception
    {
        // Each test uses its own user id because GameServer keeps claims per user id. Here the
        // server answers 200, then 201 for the repeat, then 404 for an unknown code, and the
        // callback passes the refusals on as text.
        WarriorGameNotice.getInstance().costReward("200002", "N1002", rewardCallback);
        settle();
        WarriorGameNotice.getInstance().costReward("200002", "N1002", rewardCallback);
        settle();
        WarriorGameNotice.getInstance().costReward("200002", "N9999", rewardCallback);
        settle();

        assertEquals("claimed", results.get(0));
        assertEquals("201", results.get(1));
        assertEquals("404", results.get(2));
    }
}
