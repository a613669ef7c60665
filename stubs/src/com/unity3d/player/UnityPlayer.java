package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage prints each message and keeps it
 * for a reader, in place of calling the game's C#.
 */
public class UnityPlayer {
    /** Each message received, as {gameObject, method, arg}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String arg)
    {
        System.out.println("Unity <- " + gameObject + " " + method + " " + arg);
        // Recorded, not delivered to any GameObject as Unity's call does.
        messages.add(new String[]{gameObject, method, arg});
    }
}
