// Stand-in for Vungle: the orientation an ad plays in.
package com.vungle.publisher;

public enum Orientation {
    matchVideo
}
