package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * A small replacement for the ESC/POS printer library's printer: formatted text, one line per
 * "\n", each line starting with [L], [C] or [R] for its alignment and holding either text or an
 * {@code <img>hex</img>} picture from PrinterTextParserImg, becomes ESC/POS bytes written to the
 * connection. Text goes out in code page PC857 (Turkish).
 */
public class EscPosPrinter {
    private final BluetoothConnection connection;
    private final int printerWidthPx;

    public EscPosPrinter(BluetoothConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.connection = connection;
        this.printerWidthPx = Math.round(printerWidthMM * printerDpi / 25.4f);
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public EscPosPrinter printFormattedText(String text) throws EscPosConnectionException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Initialize, then select code page 13 (PC857).
        out.writeBytes(new byte[]{0x1B, 0x40, 0x1B, 0x74, 13});
        // Other library tags, such as <b> or <font>, go out as plain text here; the library turns
        // them into styles.
        for (String line : text.split("\n")) {
            int align = 0;
            if (line.matches("\\[[LCR]\\].*")) {
                align = "LCR".indexOf(line.charAt(1));
                line = line.substring(3);
            }
            out.writeBytes(new byte[]{0x1B, 0x61, (byte) align});
            int imgStart = line.indexOf("<img>");
            int imgEnd = line.indexOf("</img>");
            if (imgStart >= 0 && imgEnd > imgStart) {
                out.writeBytes(PrinterTextParserImg.hexadecimalStringToBytes(line.substring(imgStart + 5, imgEnd)));
            } else {
                out.writeBytes(line.getBytes(Charset.forName("IBM857")));
                out.write('\n');
            }
        }
        // Feed three lines so the last one clears the tear bar.
        out.writeBytes(new byte[]{0x1B, 0x64, 3});
        connection.write(out.toByteArray());
        return this;
    }
}
