package com.pos.sdk.utils;

/**
 * Builds the tag-length-value objects the card readers take as open parameters.
 */
public class PosTlv {

    /**
     * One tag byte, the length 1 and the value byte.
     */
    public static byte[] constructTlvObject(int tag, byte value) {
        // The cast keeps only the low 8 bits of tag, so a tag above 0xFF loses its upper bytes.
        return new byte[]{(byte) tag, 1, value};
    }
}
