/*
 * Looks up this package's signatures through PackageManager and hashes the first one with SHA-1.
 * It formats the 20-byte digest as 40 upper-case hex characters. Any failure is logged and gives
 * an empty string.
 */
package com.brirelio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Reads the app's own signing certificate and gives its SHA-1 digest as upper-case hex. */
public class SignUtil {
    public static String getSignature(Context context) {
        try {
            Signature[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros, so byte 10 becomes 0A.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
