package com.ms.monetize.base.event.message;

/**
 * Moves a task to a state: its owner runs state with value when the event reaches it.
 */
public class TaskEvent {
    public final int state;
    public final int value;
    private final Object owner;

    public TaskEvent(Object owner, int state, int value) {
        this.owner = owner;
        this.state = state;
        this.value = value;
    }

    public boolean matches(Object owner) {
        return this.owner == owner;
    }
}
