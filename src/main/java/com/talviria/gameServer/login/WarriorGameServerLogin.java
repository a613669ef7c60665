/*
 * Holds the user id and the token that WarriorGameServer sends as a header and checks before each
 * logged-in request.
 */
package com.talviria.gameServer.login;

/**
 * The game server's session: set by each login, refused logins included.
 */
public class WarriorGameServerLogin {
    private static WarriorGameServerLogin m_Inst;

    public static WarriorGameServerLogin getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGameServerLogin();

        return m_Inst;
    }

    private String m_UserId;
    /**
     * Starts empty, so isLoginIn is false until a login stores a token; setLoginInfo turns a null
     * token into the empty string, so isEmpty never sees null.
     */
    private String m_Token = "";

    /**
     * A refused login passes nulls and leaves the SDK logged out.
     */
    public void setLoginInfo(String userId, String token)
    {
        m_UserId = userId;
        m_Token = token == null ? "" : token;
    }

    public String getUserId()
    {
        return m_UserId;
    }

    public String getToken()
    {
        return m_Token;
    }

    public boolean isLoginIn()
    {
        return !m_Token.isEmpty();
    }
}
