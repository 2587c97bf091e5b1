package com.ms.base.debug;

public class Asserts {

    /**
     * Throws IllegalStateException with msg when the condition is false.
     */
    public static void assertTrue(boolean condition, String msg) {
        if (!condition) {
            throw new IllegalStateException(msg);
        }
    }
}
