/*
 * Each row is scanned left to right and packed eight pixels to a byte, with the first pixel in the
 * high bit, and written as two hex digits per byte. A row is then written as plain hex with a
 * newline, or in compressed form, and the rows are wrapped in a ^GFA field. The setters change
 * only the output of later calls.
 */
package tr.com.pribelix.mobilprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into a ZPL graphic field (^GFA): one bit per pixel, set where the pixel's
 * brightness is under the blackness limit. With compressHex the hex rows use ZPL's ASCII
 * compression (run counts G-Y/g-z, ',' for a row ending in zeros, ':' for a repeated row).
 */
public class ZplConverter {
    private boolean compressHex = false;
    /**
     * At 50 a pixel is black when gray*100 < 12750, meaning an average of 127 or below.
     */
    private int blacknessLimitPercentage = 50;

    public void setCompressHex(boolean compressHex) {
        this.compressHex = compressHex;
    }

    public void setBlacknessLimitPercentage(int percentage) {
        this.blacknessLimitPercentage = percentage;
    }

    public String convertFromImage(Bitmap image, Boolean addHeaderFooter) {
        // Rows are padded to whole bytes: a width of 10 gives 2 bytes, and the 6 extra bits stay
        // zero through the x < width test.
        int bytesPerRow = (image.getWidth() + 7) / 8;
        int total = bytesPerRow * image.getHeight();
        StringBuilder body = new StringBuilder();
        String previous = null;
        for (int y = 0; y < image.getHeight(); y++) {
            StringBuilder row = new StringBuilder();
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < image.getWidth() && isBlack(image.getPixel(x, y))) {
                        value |= 0x80 >> bit;
                    }
                }
                row.append(String.format("%02X", value));
            }
            String hex = row.toString();
            if (!compressHex) {
                body.append(hex).append('\n');
            } else if (hex.equals(previous)) {
                body.append(':');
            } else {
                body.append(compress(hex));
            }
            previous = hex;
        }
        // total is the byte count of the image and appears twice: as the binary byte count and as
        // the field count.
        String field = "^GFA," + total + "," + total + "," + bytesPerRow + "," + body;
        // addHeaderFooter is unboxed here, so null throws a NullPointerException.
        return addHeaderFooter ? "^XA^FO0,0" + field + "^FS^XZ" : field;
    }

    private boolean isBlack(int pixel) {
        int gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
        // Pixels with alpha of 127 or less never count as black.
        return Color.alpha(pixel) > 127 && gray * 100 < (100 - blacknessLimitPercentage) * 255;
    }

    private static String compress(String hex) {
        // Trailing zeros are dropped and replaced by one ',', so a row of only zeros becomes just
        // ",".
        String trimmed = hex.replaceAll("0+$", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < trimmed.length(); ) {
            char c = trimmed.charAt(i);
            int run = 1;
            while (i + run < trimmed.length() && trimmed.charAt(i + run) == c) {
                run++;
            }
            i += run;
            while (run > 0) {
                // 419 is the longest run one prefix can hold ('z' for 400 plus 'Y' for 19). For
                // example, a run of 45 becomes 'h', 'K' and the digit.
                int chunk = Math.min(run, 419);
                if (chunk >= 20) out.append((char) ('f' + chunk / 20));
                // A run of 1 writes the bare digit, and a multiple of 20 writes only the lowercase
                // letter.
                if (chunk > 1 && chunk % 20 > 0) out.append((char) ('F' + chunk % 20));
                out.append(c);
                run -= chunk;
            }
        }
        if (trimmed.length() < hex.length()) {
            out.append(',');
        }
        return out.toString();
    }
}
