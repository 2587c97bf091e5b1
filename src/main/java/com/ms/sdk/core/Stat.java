/*
 * Marker type for the statistics object that StatManager creates and holds.
 */
package com.ms.sdk.core;

public interface Stat {
}
