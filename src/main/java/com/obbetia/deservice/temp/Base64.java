package com.obbetia.deservice.temp;

/**
 * Standard Base64 (RFC 4648) for SkyData's zipped text.
 */
public class Base64 {

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
