package com.google.android.ump;

/**
 * Stand-in for UMP's form error.
 */
public class FormError {
    private final String m_Message;

    /**
     * Takes no error code, unlike UMP's FormError.
     */
    public FormError(String message)
    {
        m_Message = message;
    }

    public String getMessage()
    {
        return m_Message;
    }
}
