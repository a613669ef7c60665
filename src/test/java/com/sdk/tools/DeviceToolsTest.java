/*
 * Checks three device helpers on the activity UnityHost starts: a vibration length given as text,
 * the privacy-options form shown only when the consent state asks for it, and the notification
 * channel, group and builder objects.
 */
package com.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceToolsTest extends UnityHost {
    @Test
    public void vibratesForTheGivenMilliseconds()
    {
        // Vibrate takes the length as a decimal string, and the shadow Vibrator records the last
        // length it was given, so "200" reads back as 200 ms.
        ShakePhone.Init(activity);
        ShakePhone.Vibrate("200");
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // A non-numeric length escapes to the caller as NumberFormatException rather than being
        // skipped.
        assertThrows(NumberFormatException.class, () -> ShakePhone.Vibrate("long"));
    }

    @Test
    public void privacyOptionsShowOnlyWhenRequired()
    {
        // The form counter in UserMessagingPlatform is static and never reset, so the test
        // compares against the count taken at its start, not against zero.
        int shown = UserMessagingPlatform.getPrivacyOptionsFormShown();
        WarriorTools.Init(activity);
        WarriorTools.ShowPrivacyOption();
        assertEquals(shown, UserMessagingPlatform.getPrivacyOptionsFormShown());

        UserMessagingPlatform.setPrivacyOptionsRequired(true);
        try {
            // Init is repeated on a newly built activity after the flag is set, and only after
            // that is one more form expected.
            WarriorTools.Init(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
            WarriorTools.ShowPrivacyOption();
            assertEquals(shown + 1, UserMessagingPlatform.getPrivacyOptionsFormShown());
        } finally {
            UserMessagingPlatform.setPrivacyOptionsRequired(false);
        }
    }

    @Test
    public void notificationObjectsAreBuilt()
    {
        // Only ids and names are read back, so this checks that the helpers pass their arguments
        // through.
        NotificationChannel channel = NotificationApiHelper.newNotificationChannel("rewards", "Rewards", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationChannelGroup group = NotificationApiHelper.newNotificationChannelGroup("game", "Game");
        // The builder gets the channel's id, which the built Notification must carry as its
        // channel id.
        Notification notification = NotificationApiHelper.newBuilder(activity, channel.getId()).build();

        assertEquals("Rewards", channel.getName());
        assertEquals("Game", group.getName());
        assertEquals("rewards", notification.getChannelId());
    }
}
