/*
 * A stateless static helper that turns a token, a timestamp and a salt into an MD5 hex signature.
 */
package com.ms.monetize.api.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the config requests.
 */
public final class Signer {

    private Signer() {
    }

    /**
     * Lowercase hex MD5 of token (null as "") + timestamp + salt, in UTF-8.
     */
    public static String sign(String token, String timestamp, String salt) {
        // A null timestamp or salt is joined in as the text null, unlike a null token.
        String text = (token == null ? "" : token) + timestamp + salt;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and treats negative bytes as unsigned, so the
                // result is always 32 characters; byte 0x0f gives 0f.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
