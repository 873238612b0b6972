package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;

import com.dantsu.escposprinter.EscPosPrinter;

import tr.com.pribelix.mobilprinter.Utils;

/**
 * A small replacement for the ESC/POS printer library's picture helper: a bitmap becomes the
 * ESC/POS raster command (GS v 0) that prints it, written as hexadecimal text for an
 * {@code <img>} tag, and back.
 */
public class PrinterTextParserImg {
    /**
     * Pictures wider than the printer are scaled down to its width. A pixel prints black when it
     * is mostly opaque and darker than middle grey, as the app's Utils.decodeBitmap encodes it.
     */
    public static String bitmapToHexadecimalString(EscPosPrinter printer, Bitmap bitmap) {
        int maxWidth = printer.getPrinterWidthPx();
        if (bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), false);
        }
        byte[] command = Utils.decodeBitmap(bitmap);
        StringBuilder hex = new StringBuilder();
        for (byte b : command) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] hexadecimalStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
