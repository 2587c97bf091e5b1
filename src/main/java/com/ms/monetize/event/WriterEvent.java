package com.ms.monetize.event;

/**
 * Posted by a log store about itself: type -100 opened, -101 written, -102 dirty.
 */
public class WriterEvent {
    public final int type;
    private final Object source;

    public WriterEvent(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }
}
