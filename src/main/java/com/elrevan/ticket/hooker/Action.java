package com.elrevan.ticket.hooker;

/**
 * A callback taking one value.
 */
public interface Action<T> {
    /**
     * Receives the event posted under the id the action was registered for.
     */
    void call(T value);
}
