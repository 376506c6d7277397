/*
 * Static helpers that digest a file or a UTF-8 string with MessageDigest and pass the 16-byte
 * result to toHexString, giving 32 hex characters.
 */
package com.dorvidor.sinzartv.widget;

import com.dorvidor.sinzartv.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for generating MD5 hashes of strings and files.
 *
 * Hashes are returned as lowercase hex strings.
 */
public final class MD5 {
    /**
     * A private constructor keeps the class from being instantiated.
     */
    private MD5(){}

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Returns a string representation of each byte in an array.
     */
    public static String toHexString(byte[] data) {
        // A null array yields an empty string instead of an exception.
        if (data == null) {
            return "";
        }
        StringBuilder hexString = new StringBuilder(2 * data.length);
        for (byte b : data) {
            // The shift keeps the sign, so the mask 0xf is needed: byte 0xA5 is -91, >>4 gives -6,
            // &0xf gives 10, that is 'a', and the low nibble gives '5', so the output is "a5".
            hexString.append(hexDigits[(b >> 4) & 0xf]);
            hexString.append(hexDigits[b & 0xf]);
        }
        return hexString.toString();
    }

    public static String md5(File file) throws IOException {
        FileChannel channel = null;
        InputStream inputStream = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            channel = ((FileInputStream) inputStream).getChannel();
            // The whole file is mapped read-only in one call; FileChannel.map rejects sizes above
            // Integer.MAX_VALUE bytes.
            messageDigest.update(channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm becomes an unchecked exception, while IOException reaches the
            // caller.
            throw new RuntimeException(e);
        }finally {
            // Both are closed in finally, so they close even when hashing fails.
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(channel);
        }
    }

    /**
     * Returns the MD5 hash of the input {@link String}.
     */
    public static String md5(String source) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null source throws NullPointerException here.
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            hash = toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return hash;
    }
}
