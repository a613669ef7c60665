/*
 * Publishes itself in inst and initializes WarriorGame with itself on create; CallToUnity passes a
 * message on to UnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.talviria.core.WarriorGame;

/**
 * The game's activity: it starts the SDK, and hands every result of the bridges to Unity.
 */
public class UnityPlayerActivity extends Activity {
    public static UnityPlayerActivity inst;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // inst is set before WarriorGame.init, so code run from init can already reach the
        // activity through it.
        inst = this;
        WarriorGame.getInstance().init(this);
    }

    /**
     * Calls method on Unity's gameObject with arg, as UnityPlayer.UnitySendMessage does.
     */
    public static void CallToUnity(String gameObject, String method, String arg)
    {
        UnityPlayer.UnitySendMessage(gameObject, method, arg);
    }
}
