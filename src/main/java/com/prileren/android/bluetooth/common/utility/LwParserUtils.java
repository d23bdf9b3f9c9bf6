package com.prileren.android.bluetooth.common.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Byte helpers of the watch protocol. Multi-byte numbers are big-endian, except the "Small"
 * (little-endian) ones.
 */
public class LwParserUtils {
    private static final String PREFS = "lw_parser_utils";
    private static final String KEY_UUID = "uuid";

    /** Hex dump for logs, e.g. "0A FF 01". */
    public static String parse(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] byteMerge(byte[] first, byte[] second) {
        byte[] merged = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /** Big-endian: two bytes give 0..65535, four bytes a (signed) int. */
    public static int bytesToint(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /** Big-endian three bytes, 0..16777215. */
    public static int bytesTo24int(byte[] bytes) {
        return bytesToint(bytes[0], bytes[1], bytes[2]);
    }

    /** The low 16 bits, big-endian. */
    public static byte[] intTobytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The low 16 bits, little-endian. */
    public static byte[] int16TobytesSmall(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** The low 32 bits, big-endian. */
    public static byte[] int32Tobytes(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** XOR of data[from..to], both included. */
    public static byte getXor(byte[] data, int from, int to) {
        byte xor = 0;
        for (int i = from; i <= to; i++) {
            xor ^= data[i];
        }
        return xor;
    }

    /** The file's 16-byte MD5, or null if it cannot be read. */
    public static byte[] getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The file's MD5 as 32 lower-case hex digits, or null if it cannot be read. */
    public static String getFileMD5Str(File file) {
        byte[] md5 = getFileMD5(file);
        if (md5 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(32);
        for (byte b : md5) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean bytesEqual(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }

    /** A random UUID made on first use and kept for the install. */
    public static String randomUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
