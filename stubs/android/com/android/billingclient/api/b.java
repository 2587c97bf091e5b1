// Stand-in for Play Billing: a message per response code (index = code, 0..8).
package com.android.billingclient.api;

public final class b {

    public static final String[] a_3 = {
            "Success",
            "User canceled",
            "Service unavailable",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned",
    };

    private b() {
    }
}
