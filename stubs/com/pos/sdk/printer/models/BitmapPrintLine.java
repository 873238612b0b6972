package com.pos.sdk.printer.models;

import android.graphics.Bitmap;

/**
 * A plain stand-in for the P8MP printer's picture line: the bitmap and its position (0 left,
 * 1 centre, 2 right).
 */
public class BitmapPrintLine {
    private final Bitmap bitmap;
    private final int position;

    public BitmapPrintLine(Bitmap bitmap, int position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPosition() {
        return position;
    }
}
