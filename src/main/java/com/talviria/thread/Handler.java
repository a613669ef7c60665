/*
 * Subclasses put their work in action, which takes no arguments and returns nothing.
 */
package com.talviria.thread;

/**
 * One queued piece of work: HttpThread calls action() on its worker thread.
 */
public abstract class Handler {
    public abstract void action();
}
