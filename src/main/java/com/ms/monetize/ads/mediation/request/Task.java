package com.ms.monetize.ads.mediation.request;

/**
 * A step of an ad request; start() begins it and it reports back through its owner.
 */
public interface Task {
    void start();
}
