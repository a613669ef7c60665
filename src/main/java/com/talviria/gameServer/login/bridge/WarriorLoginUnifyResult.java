/*
 * Immutable result of a tourist login: the server's user id and login time, kept as the strings
 * the server sent.
 */
package com.talviria.gameServer.login.bridge;

public class WarriorLoginUnifyResult {
    private final String m_ServerUserId;
    private final String m_LoginTime;

    public WarriorLoginUnifyResult(String serverUserId, String loginTime)
    {
        m_ServerUserId = serverUserId;
        m_LoginTime = loginTime;
    }

    public String getServerUserId()
    {
        return m_ServerUserId;
    }

    public String getLoginTime()
    {
        return m_LoginTime;
    }
}
