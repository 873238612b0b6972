/*
 * Replaces PdfDocument under Robolectric: startPage hands out a Page whose Canvas draws on a new
 * white bitmap, finishPage and close do nothing, and writeTo builds a minimal PDF 1.4 file holding
 * each bitmap as a JPEG image. Object 1 is the catalog and 2 the page tree; each page then takes
 * three objects in a row: the page, its content stream and its image. object() numbers objects in
 * call order and records their byte offsets for the xref table.
 */
package tr.com.pribelix.mobilprinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for the host's PDF backend, which Robolectric lacks (its native document is
 * always closed): each page is drawn on a bitmap, and writeTo writes a PDF 1.4 file with every
 * page as a JPEG picture. PAGES holds the last document's pages so a run can look at them.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Static and shared by all instances: each startPage points it at this document's list, so it
     * shows the document that last started a page.
     */
    static List<Bitmap> PAGES;
    private final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected Page startPage(PageInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pages.add(bitmap);
        PAGES = pages;
        // Page has no public constructor, so it is built by reflection; drawing on its canvas goes
        // onto the bitmap kept in pages.
        return ReflectionHelpers.callConstructor(Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)), ClassParameter.from(PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(Page page) {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Page i is object 3 + 3i, e.g. two pages give "3 0 R 6 0 R ".
        for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        write(pdf, "%PDF-1.4\n", null);
        object(pdf, offsets, "<</Type/Catalog/Pages 2 0 R>>", null);
        object(pdf, offsets, "<</Type/Pages/Kids[" + kids + "]/Count " + pages.size() + ">>", null);
        for (int i = 0; i < pages.size(); i++) {
            Bitmap page = pages.get(i);
            // n is the page object, n + 1 its content stream and n + 2 its image, matching the
            // order of the three object() calls below.
            int w = page.getWidth(), h = page.getHeight(), n = 3 + 3 * i;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // cm scales the unit image square to w by h at the origin, Do paints image /P, and q
            // ... Q saves and restores the graphics state.
            String draw = "q " + w + " 0 0 " + h + " 0 0 cm /P Do Q";
            object(pdf, offsets, "<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + w + " " + h + "]/Resources<</XObject<</P "
                    + (n + 2) + " 0 R>>>>/Contents " + (n + 1) + " 0 R>>", null);
            object(pdf, offsets, "<</Length " + draw.length() + ">>", draw.getBytes(StandardCharsets.ISO_8859_1));
            object(pdf, offsets, "<</Type/XObject/Subtype/Image/Width " + w + "/Height " + h
                    + "/ColorSpace/DeviceRGB/BitsPerComponent 8/Filter/DCTDecode/Length " + jpeg.size() + ">>", jpeg.toByteArray());
        }
        // The xref table starts here, and startxref must give this byte offset.
        int xref = pdf.size();
        // The count adds one for the free entry 0; every entry is exactly 20 bytes, as the format
        // needs.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        write(pdf, table + "trailer\n<</Size " + (offsets.size() + 1) + "/Root 1 0 R>>\nstartxref\n" + xref + "\n%%EOF\n", null);
        pdf.writeTo(out);
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] stream) {
        // The offset is taken before "N 0 obj" is written; N is the list size after adding, so
        // objects are numbered from 1 in call order.
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + dict + "\n", stream);
        write(pdf, "endobj\n", null);
    }

    private static void write(ByteArrayOutputStream pdf, String text, byte[] stream) {
        // ISO-8859-1 writes one byte per character, so text lengths equal byte counts for the
        // offsets and Length values.
        pdf.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
        if (stream != null) {
            pdf.writeBytes("stream\n".getBytes(StandardCharsets.ISO_8859_1));
            pdf.writeBytes(stream);
            // Length counts only the payload, not the stream keywords or the newlines around it.
            pdf.writeBytes("\nendstream\n".getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
