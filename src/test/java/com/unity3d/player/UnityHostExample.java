/*
 * Runs a script of SDK calls as a single test. Each line is invoked by reflection, then the test
 * waits for the queued work to finish. If the call started another activity, the game's activity
 * is paused and resumed before the next line.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start with Robolectric as the phone: plays Unity's part for each line
 * "<class> <method> [<argument>]" of the file named by -Dcalls, calling that public static method
 * (the game's activity goes to an Activity parameter) and printing each message that reaches
 * Unity. A player who paid in the browser comes back to the game before the next line.
 */
public class UnityHostExample extends UnityHost {
    @Test
    public void run() throws Exception
    {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
        {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            // The limit of 3 keeps spaces inside the argument: "A B x y" passes "x y". A line with
            // no argument suits only methods that take nothing or an Activity.
            String[] call = line.trim().split(" ", 3);
            System.out.println("Unity -> " + line.trim());
            // Only the first public method with that name is called; overloads are not told apart.
            for (Method method : Class.forName(call[0]).getMethods())
            {
                if (!method.getName().equals(call[1])) continue;
                Object[] args = new Object[method.getParameterCount()];
                // A method with two or more parameters gets null for every one of them; a single
                // parameter gets the activity or the line's argument.
                if (args.length == 1) args[0] = method.getParameterTypes()[0] == Activity.class ? activity : call[2];
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    System.out.println("Unity -> " + call[1] + " threw " + e.getCause());
                }
                break;
            }
            settle();
            // getNextStartedActivity also removes the intent it returns, so each started activity
            // causes one pause and resume.
            if (shadowOf(activity).getNextStartedActivity() != null)
            {
                controller.pause().resume();
                settle();
            }
        }
    }
}
