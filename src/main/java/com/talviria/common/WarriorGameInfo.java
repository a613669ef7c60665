/*
 * Process-wide holder in which the game stores the role creation time stamp for other SDK code to
 * read; the value is 0 until set.
 */
package com.talviria.common;

/**
 * What the game tells the SDK about the player.
 */
public class WarriorGameInfo {
    private static WarriorGameInfo m_Inst;

    public static WarriorGameInfo getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameInfo();

        return m_Inst;
    }

    private long m_CreateRoleTimeStamp;

    public void setCreateRoleTimeStamp(long timeStamp)
    {
        m_CreateRoleTimeStamp = timeStamp;
    }

    public long getCreateRoleTimeStamp()
    {
        return m_CreateRoleTimeStamp;
    }
}
