package com.ms.sdk.pay.signing;

import java.util.UUID;

public class SaltGenerator {

    /**
     * A new random salt for each signed request.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
