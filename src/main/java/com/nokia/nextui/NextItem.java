/*
 * Base for every suggestion item, carrying a name, flags, a ranking score and an identity hash.
 * The shown subclasses compute that hash as the uppercase hex SHA-1 of an identifying string.
 * hashCode and getId both use it, matching subclass equals methods that compare it.
 */
package com.nokia.nextui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class NextItem implements Serializable {
    public String name;
    public int flags;
    public double score = 0.0;
    protected String hash;
    private static char[] hexChars = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase digits, high nibble first: 0x3F yields "3F", and a 20-byte
     * SHA-1 digest becomes 40 characters.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            chars[j * 2] = hexChars[v >>> 4];
            chars[j * 2 + 1] = hexChars[v & 0x0F];
        }
        return new String(chars);
    }

    public static byte[] sha1(String sha1) throws NoSuchAlgorithmException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA1");
        md.reset();
        // Encodes the string with the platform default charset before hashing.
        md.update(sha1.getBytes());
        return md.digest();
    }

    public Drawable getIcon(final Context context) {
        return null;
    };

    public String getExtra() {
        return null;
    }

    public String toJson2() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public int hashCode() {
        return hash == null ? 0 : hash.hashCode();
    }
    
    public final String getId() {
        return hash;
    }
}
