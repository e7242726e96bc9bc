/*
 * Converts bytes to lowercase hex, two characters per byte with the high nibble first, and
 * converts hex back to bytes. Decoding accepts digits of either case.
 */
package com.landelin.wrapper.util;

public class XRHexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that >> copies from a negative byte. For 0xAB (-85),
            // -85 >> 4 is -6, and -6 & 0x0F is 10, giving 'a'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }

    /**
     * @throws IllegalArgumentException on an odd length or a character that is no hex digit
     */
    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair gives one byte, with the first character as the high nibble: "7f" gives 7
            // << 4 | 15 = 127.
            out[i] = (byte) ((digit(data[i * 2]) << 4) | digit(data[i * 2 + 1]));
        }
        return out;
    }

    private static int digit(char ch) {
        int digit = Character.digit(ch, 16);
        if (digit < 0) {
            throw new IllegalArgumentException("Illegal hexadecimal character " + ch);
        }
        return digit;
    }
}
