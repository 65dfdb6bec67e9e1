/*
 * Turns the remembered password into a storable Base64 string and back with the same XOR step,
 * since XOR with the same key undoes itself.
 */
package com.dalritor.calsazo.navigation.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of the remembered login password before it goes into the preferences: the
 * UTF-8 bytes are XORed with a fixed key and written as Base64. This only keeps the password from
 * being stored as plain text; it is not encryption.
 */
public class PasswordCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "calsazo".getBytes(UTF_8);

    public static String encode(String plain) {
        if (plain == null) {
            return "";
        }
        // NO_WRAP keeps the stored value on one line, and decode must use the same flag. A null
        // password encodes to "", which decodes back to "", not null.
        return Base64.encodeToString(xor(plain.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Gives "" for an empty value and for one that is not an encoded password, e.g. the "" that
     * the SMS login stores.
     */
    public static String decode(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            return new String(xor(Base64.decode(stored, Base64.NO_WRAP)), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The 7-byte key repeats: the ninth byte (index 8) uses KEY[1].
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
