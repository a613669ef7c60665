/*
 * Runs queued Handlers on one daemon thread, which the first getInstance call creates and starts.
 * addHandler and nextHandler share the queue under the object's lock: adding wakes the waiting
 * worker, which always takes from the front. m_IsRunning lets isIdle tell an empty queue with work
 * still running from one with all work done.
 */
package com.talviria.thread;

import android.util.Log;

import java.util.LinkedList;

/**
 * The one worker thread of the SDK's requests: it runs the queued handlers one after another, in
 * the order they were added.
 */
public class HttpThread extends Thread {
    private static HttpThread m_Inst;

    /**
     * synchronized so that two simultaneous first calls cannot create and start two threads.
     */
    public static synchronized HttpThread getInstance()
    {
        if (m_Inst == null)
        {
            m_Inst = new HttpThread();
            m_Inst.start();
        }

        return m_Inst;
    }

    private static final String TAG = "HttpThread";

    private final LinkedList<Handler> m_Handlers = new LinkedList<>();
    private boolean m_IsRunning = false;

    private HttpThread()
    {
        super("WarriorHttpThread");
        // As a daemon, the thread does not keep the process alive.
        setDaemon(true);
    }

    public synchronized void addHandler(Handler handler)
    {
        m_Handlers.add(handler);
        notifyAll();
    }

    /**
     * True when no handler is queued or running.
     */
    public synchronized boolean isIdle()
    {
        return m_Handlers.isEmpty() && !m_IsRunning;
    }

    private synchronized Handler nextHandler() throws InterruptedException
    {
        // Cleared before waiting, because run only asks for the next handler once the previous one
        // has returned.
        m_IsRunning = false;
        while (m_Handlers.isEmpty()) wait();
        // Set under the same lock as the removal below, so isIdle never sees an empty queue while
        // the last taken handler is still unmarked.
        m_IsRunning = true;

        return m_Handlers.removeFirst();
    }

    @Override
    public void run()
    {
        while (true)
        {
            Handler handler;
            try {
                handler = nextHandler();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the thread; any handlers still queued are never
                // run.
                return;
            }
            // A handler that throws ends only its own work, not the thread.
            try {
                handler.action();
            } catch (RuntimeException e) {
                Log.e(TAG, "handler failed", e);
            }
        }
    }
}
