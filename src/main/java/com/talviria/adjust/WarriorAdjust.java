/*
 * Lazily creates one shared instance through which the game reads the device's advertising id from
 * the Adjust SDK.
 */
package com.talviria.adjust;

import com.adjust.sdk.Adjust;

public class WarriorAdjust {
    private static WarriorAdjust m_Inst;

    public static WarriorAdjust getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorAdjust();

        return m_Inst;
    }

    /**
     * The device's Adjust id, or null while Adjust has none.
     */
    public String getAdid()
    {
        return Adjust.getAdid();
    }
}
