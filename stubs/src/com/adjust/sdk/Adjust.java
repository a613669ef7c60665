package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK, with the one call the SDK makes. With no Adjust
 * service here, the device never gets an Adjust id, so getAdid answers null as Adjust does then.
 */
public class Adjust {
    public static String getAdid()
    {
        return null;
    }
}
