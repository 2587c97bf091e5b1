/*
 * Computes a lowercase hexadecimal MD5 digest of a string. Any exception is logged and turned into
 * a null return, so callers must handle null.
 */
package com.ms.sdk.pay.signing;

import com.ms.base.debug.Logger;

import java.security.MessageDigest;

public class Md5Util {
    public static final String TAG = Md5Util.class.getSimpleName();

    /**
     * Hashes the platform default encoding of the string. Null input throws inside the try, so it
     * returns null rather than propagating.
     */
    public static String md5(final String str) {
        try {
            final MessageDigest mdi = MessageDigest.getInstance("MD5");
            mdi.update(str.getBytes());
            return toHex(mdi);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return null;
        }
    }

    /**
     * Emits two lowercase hex digits per byte, high nibble first. Byte 0x0A becomes "0a", and -1
     * becomes "ff" because of the masks. A 16-byte MD5 digest therefore yields 32 characters.
     */
    private static String toHex(final MessageDigest mdi) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mdi.digest()) {
            sb.append(Integer.toHexString((b >> 4) & 0x0f));
            sb.append(Integer.toHexString(b & 0x0f));
        }
        return sb.toString();
    }
}
