/*
 * Computes the host app's signing fingerprint: it asks the package manager for the app's own
 * package with its signatures, hashes the first certificate with SHA-1 and writes the digest as
 * lowercase hex, two digits per byte.
 */
package com.ms.monetize.ads.common.signing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ms.monetize.base.app.AppInfo;
import com.ms.monetize.base.runtime.AppContext;

import java.security.MessageDigest;

/**
 * The host app's signing certificate.
 */
public final class SigningInfo {

    private SigningInfo() {
    }

    /**
     * Lowercase hex SHA-1 of the first signing certificate, or "" when the app has none.
     */
    public static String get() {
        try {
            PackageInfo info = AppContext.get().getPackageManager()
                    .getPackageInfo(AppInfo.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed; any further signers do not affect the result.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A byte argument to %x is formatted unsigned, so -1 becomes "ff", and a 20-byte
                // digest gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing package or digest algorithm, returns "", the same as
            // having no signatures.
            return "";
        }
    }
}
