/*
 * Fake built-in printer: lines are drawn top to bottom, each moving down by its own height, and
 * beginPrint empties the queue even when the PNG cannot be written. A text line's height is the
 * larger of its size and the paint's font spacing; position 0 is left, 1 centred, and any other
 * value right-aligned.
 */
package com.pos.sdk.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pos.sdk.printer.models.BitmapPrintLine;
import com.pos.sdk.printer.models.TextPrintLine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain stand-in for the P8MP terminal's built-in printer, not the terminal's SDK. It keeps the
 * lines added; beginPrint renders them one under another on a 384-dot-wide page, writes it as PNG
 * to {@code <java.io.tmpdir>/printer-pages/P8MP-page-<n>.png}, adds the text lines to
 * PRINTED_TEXT and tells the listener (onStart, then onFinish, or onError when the page cannot be
 * written), on the calling thread.
 */
public class POIPrinterManager {
    public static final File PAGES_DIR = new File(System.getProperty("java.io.tmpdir"), "printer-pages");
    public static final List<String> PRINTED_TEXT = Collections.synchronizedList(new ArrayList<>());
    private static final int PAGE_WIDTH = 384;
    private static int pageCount = 0;
    private final List<Object> lines = new ArrayList<>();
    private boolean opened = false;

    public interface IPrinterListener {
        void onStart();

        void onFinish();

        void onError(int error, String message);
    }

    public POIPrinterManager(Context context) {
    }

    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
        lines.clear();
    }

    /** 0 when open and ready; 4, the state the app treats as not printable, until opened. */
    public int getPrinterState() {
        return opened ? 0 : 4;
    }

    public void addPrintLine(TextPrintLine line) {
        lines.add(line);
    }

    public void addPrintLine(BitmapPrintLine line) {
        lines.add(line);
    }

    public void beginPrint(IPrinterListener listener) {
        listener.onStart();
        int height = 0;
        for (Object line : lines) {
            height += heightOf(line);
        }
        Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        List<String> pageText = new ArrayList<>();
        int y = 0;
        for (Object line : lines) {
            if (line instanceof TextPrintLine) {
                TextPrintLine text = (TextPrintLine) line;
                Paint paint = textPaint(text.getSize());
                canvas.drawText(text.getContent(), left(text.getPosition(), paint.measureText(text.getContent())), y - paint.ascent(), paint);
                pageText.add(text.getContent());
            } else {
                BitmapPrintLine picture = (BitmapPrintLine) line;
                canvas.drawBitmap(picture.getBitmap(), left(picture.getPosition(), picture.getBitmap().getWidth()), y, null);
            }
            y += heightOf(line);
        }
        lines.clear();
        PAGES_DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(PAGES_DIR, "P8MP-page-" + nextPageNumber() + ".png"))) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            listener.onError(-1, e.getMessage());
            return;
        }
        PRINTED_TEXT.addAll(pageText);
        listener.onFinish();
    }

    private static Paint textPaint(int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        return paint;
    }

    private static int heightOf(Object line) {
        if (line instanceof BitmapPrintLine) {
            return ((BitmapPrintLine) line).getBitmap().getHeight();
        }
        int size = ((TextPrintLine) line).getSize();
        return Math.max(size, (int) Math.ceil(textPaint(size).getFontSpacing()));
    }

    private static float left(int position, float width) {
        return position == 0 ? 0 : position == 1 ? (PAGE_WIDTH - width) / 2 : PAGE_WIDTH - width;
    }

    private static synchronized int nextPageNumber() {
        return ++pageCount;
    }
}
