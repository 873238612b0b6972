/*
 * ESC/POS byte sequences: a line feed, and ESC a n, where n of 0, 1 or 2 selects left, center or
 * right justification.
 */
package tr.com.pribelix.mobilprinter;

public class PrinterCommands {

    public static final byte LF = (byte) '\n';

    public static byte[] FEED_LINE = {LF};

    public static final byte[] ESC_ALIGN_LEFT = new byte[] {0x1b, 'a', 0x00};

    public static final byte[] ESC_ALIGN_RIGHT = new byte[] {0x1b, 'a', 0x02};

    public static final byte[] ESC_ALIGN_CENTER = new byte[] {0x1b, 'a', 0x01};
}
