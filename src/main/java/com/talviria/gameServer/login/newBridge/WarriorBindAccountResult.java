/*
 * Immutable pair built from the bind reply. Both values are kept as the server's strings, and
 * either is null when the reply leaves it out.
 */
package com.talviria.gameServer.login.newBridge;

/**
 * The user that a third-party account belongs to, and that user's saved game data.
 */
public class WarriorBindAccountResult {
    private final String m_ServerUserId;
    private final String m_GameData;

    public WarriorBindAccountResult(String serverUserId, String gameData)
    {
        m_ServerUserId = serverUserId;
        m_GameData = gameData;
    }

    public String getServerUserId()
    {
        return m_ServerUserId;
    }

    public String getGameData()
    {
        return m_GameData;
    }
}
