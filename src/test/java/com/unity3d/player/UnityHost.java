package com.unity3d.player;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sdk.login.LoginBridge;
import com.talviria.thread.HttpThread;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import stubs.GameServer;

/**
 * Plays Unity's part: a device with its own Android id, the stand-in game server, the game's
 * activity started, and the messages that reach UnityPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost {
    /**
     * Kept so subclasses can drive the activity's lifecycle, as UnityHostExample does with pause
     * and resume.
     */
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception
    {
        GameServer.start();
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // The first 16 hex digits of a random UUID with its dashes removed, so every test presents
        // a new device id.
        setAndroidId(UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    protected void setAndroidId(String androidId)
    {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Waits until the queued requests and the UI thread's work are done.
     */
    protected static void settle() throws InterruptedException
    {
        // Polling stops after 20 s with an AssertionError, so a stuck request fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            // The looper is run before the check because finished HTTP work can post to the main
            // thread, and main-thread work can queue requests. Both must be seen idle in the same
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (HttpThread.getInstance().isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("queued requests did not finish");
            Thread.sleep(10);
        }
    }

    /**
     * The argument of the last message to method, once the queued work is done; null when none
     * came.
     */
    protected static String received(String method) throws InterruptedException
    {
        settle();
        synchronized (UnityPlayer.messages)
        {
            // Scans from the end so the newest message to that method wins. Iterating a
            // synchronizedList needs its lock held by hand, hence the synchronized block.
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--)
            {
                // Entries are {gameObject, method, arg}, so index 1 is the method and index 2 the
                // argument.
                if (UnityPlayer.messages.get(i)[1].equals(method)) return UnityPlayer.messages.get(i)[2];
            }
        }
        return null;
    }

    /**
     * A login that the server refuses, which leaves the SDK logged out.
     */
    protected void loginRefused() throws InterruptedException
    {
        LoginBridge.InitSDK(activity);
        // The login is made with the Android id emptied; GameServer's tourist login answers 400 to
        // an empty device id.
        setAndroidId("");
        LoginBridge.Login("1");
        assertNotNull(received("LoginFail"));
        // Cleared so the login's own messages cannot answer a later received call.
        UnityPlayer.messages.clear();
    }

    /**
     * Logs in as this device's tourist and answers the user id.
     */
    protected String login() throws InterruptedException
    {
        LoginBridge.InitSDK(activity);
        LoginBridge.Login("1");
        String result = received("LoginSuccess");
        assertNotNull(result);
        UnityPlayer.messages.clear();
        // The user id is the text before the first comma, e.g. "100001,…" gives "100001".
        return result.split(",")[0];
    }
}
