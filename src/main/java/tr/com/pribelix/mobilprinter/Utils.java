package tr.com.pribelix.mobilprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into ESC/POS raster bytes (GS v 0): one bit per pixel, set where the pixel is
 * darker than half brightness and not transparent.
 */
public class Utils {

    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rows are padded to whole bytes: width 100 gives 13 bytes per row, the last 4 bits left
        // 0.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1d;
        command[1] = 'v';
        command[2] = '0';
        command[3] = 0;
        // Bytes per row and row count go low byte first, so each is limited to 65535.
        command[4] = (byte) (bytesPerRow & 0xff);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xff);
        command[6] = (byte) (height & 0xff);
        command[7] = (byte) ((height >> 8) & 0xff);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isDark(bmp.getPixel(x, y))) {
                    // The leftmost pixel takes the high bit: x = 9 sets 0x40 in byte 1 of the row.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }

    static boolean isDark(int pixel) {
        // Weights 30, 59 and 11 sum to 100, so gray stays within 0 to 255; pure red gives 76,
        // which counts as dark.
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return Color.alpha(pixel) > 127 && gray < 128;
    }
}
