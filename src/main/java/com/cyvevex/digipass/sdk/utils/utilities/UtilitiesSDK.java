package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * String and hexadecimal helpers shared by the Secure Messaging classes.
 * 
 */
public final class UtilitiesSDK {

    private static final char[] HEXA_DIGITS = "0123456789ABCDEF".toCharArray();

    private UtilitiesSDK() {
    }

    /**
     * @return true when the given string is null or has no characters.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * @return true when every character of the given string is a hexadecimal digit, in upper or
     *         lower case.
     */
    public static boolean isHexaDecimal(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (Character.digit(value.charAt(i), 16) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts each pair of hexadecimal digits into one byte.
     * 
     * @throws NumberFormatException
     *             if the length is odd or a character is not a hexadecimal digit.
     */
    public static byte[] hexaToBytes(String value) {
        if (value.length() % 2 != 0) {
            throw new NumberFormatException("Odd number of hexadecimal digits: " + value);
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(value.charAt(2 * i), 16);
            int low = Character.digit(value.charAt(2 * i + 1), 16);
            if (high == -1 || low == -1) {
                throw new NumberFormatException("Not a hexadecimal string: " + value);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * @return two upper-case hexadecimal digits for each byte.
     */
    public static String bytesToHexa(byte[] bytes) {
        StringBuilder hexa = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hexa.append(HEXA_DIGITS[(b >> 4) & 0xF]).append(HEXA_DIGITS[b & 0xF]);
        }
        return hexa.toString();
    }
}
