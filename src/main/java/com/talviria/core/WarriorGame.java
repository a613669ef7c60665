/*
 * Lazily created singleton whose constructor loads the properties file once, so every later
 * getGameConfig or getDebugMode call reads the same settings. init stores the activity that other
 * classes fetch through GetBindActivity, then starts the consent request. A missing or unreadable
 * file is only logged and leaves the configuration empty, so every key then reads as null.
 */
package com.talviria.core;

import android.app.Activity;
import android.util.Log;

import com.talviria.googleUMP.WarriorGoogleUMP;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's core: the game's activity and the settings in warrior_game.properties, read from the
 * class path.
 */
public class WarriorGame {
    private static WarriorGame m_Inst;

    public static WarriorGame getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorGame();

        return m_Inst;
    }

    private static final String TAG = "WarriorGame";

    private final Properties m_GameConfig = new Properties();
    private Activity m_BindActivity;

    private WarriorGame()
    {
        // getResourceAsStream returns null for a missing file; load then throws, and the catch
        // handles that.
        try (InputStream inputStream = WarriorGame.class.getResourceAsStream("/warrior_game.properties")) {
            m_GameConfig.load(inputStream);
        } catch (Exception e) {
            Log.e(TAG, "warrior_game.properties not read: " + e);
        }
    }

    /**
     * Called by the game's activity at its start.
     */
    public void init(Activity activity)
    {
        m_BindActivity = activity;
        WarriorGoogleUMP.getInstance().requestConsentInfo(activity);
    }

    public Activity GetBindActivity()
    {
        return m_BindActivity;
    }

    public String getGameConfig(String key)
    {
        return m_GameConfig.getProperty(key);
    }

    /**
     * Only "true", in any letter case, turns debug mode on; a missing key means off.
     */
    public boolean getDebugMode()
    {
        return Boolean.parseBoolean(m_GameConfig.getProperty("warrior_debug_mode"));
    }
}
