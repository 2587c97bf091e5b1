// Stand-in for AdColony: the zone of a request that was not filled (nothing is read from it).
package com.adcolony.sdk;

public class AdColonyZone {
}
