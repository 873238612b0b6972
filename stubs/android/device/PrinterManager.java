package android.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * A plain stand-in for the i9000S smart-POS built-in printer, not the device's SDK. Each printed
 * page is rendered into a Bitmap and written as PNG to
 * {@code <java.io.tmpdir>/printer-pages/i9000S-page-<n>.png}; the text lines of printed pages are
 * kept in PRINTED_TEXT so a run can check them.
 */
public class PrinterManager {
    public static final File PAGES_DIR = new File(System.getProperty("java.io.tmpdir"), "printer-pages");
    public static final List<String> PRINTED_TEXT = Collections.synchronizedList(new ArrayList<>());
    private static int pageCount = 0;
    private final List<Consumer<Canvas>> drawings = new ArrayList<>();
    private final List<String> pageText = new ArrayList<>();
    private int pageWidth = 384;
    private int pageHeight = -1;
    private int bottom = 0;

    /** The stand-in has no hardware to power up. */
    public void open() {
    }

    /** A height of -1 lets the page grow to what is drawn on it. */
    public void setupPage(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        clearPage();
    }

    /** Draws one line of text with its top at (x, y) and returns the line's height. */
    public int drawTextEx(String text, int x, int y, int width, int height, String fontName, int fontSize,
                          int rotate, int style, int format) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        int lineHeight = Math.max(fontSize, (int) Math.ceil(paint.getFontSpacing()));
        drawings.add(canvas -> canvas.drawText(text, x, y - paint.ascent(), paint));
        pageText.add(text);
        bottom = Math.max(bottom, y + lineHeight);
        return lineHeight;
    }

    public void drawBitmap(Bitmap bitmap, int x, int y) {
        drawings.add(canvas -> canvas.drawBitmap(bitmap, x, y, null));
        bottom = Math.max(bottom, y + bitmap.getHeight());
    }

    public void printPage(int rotate) throws IOException {
        Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight > 0 ? pageHeight : Math.max(bottom, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        for (Consumer<Canvas> drawing : drawings) {
            drawing.accept(canvas);
        }
        PAGES_DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(PAGES_DIR, "i9000S-page-" + nextPageNumber() + ".png"))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PRINTED_TEXT.addAll(pageText);
        clearPage();
    }

    /** Feeding blank paper leaves nothing to render. */
    public void paperFeed(int distance) {
    }

    public void close() {
        clearPage();
    }

    private void clearPage() {
        drawings.clear();
        pageText.clear();
        bottom = 0;
    }

    private static synchronized int nextPageNumber() {
        return ++pageCount;
    }
}
