/*
 * Covers PrintActivity's PDF outputs. With pdfprint=true it shares the document as a PDF through a
 * chooser and a FileProvider URI. With downloadpdf=true it writes the PDF to the public Downloads
 * folder and registers it with DownloadManager. ShadowPdfDocument keeps the drawn pages in PAGES
 * so the first page's pixels can be checked, and an unreadable document must give a toast and no
 * new download.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The document as a PDF, shared through the FileProvider or saved to Downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class PdfTest {

    /**
     * Reads the first five bytes as ISO-8859-1 and closes the stream; a PDF file starts with
     * %PDF-.
     */
    static String head(InputStream in) throws Exception {
        try (InputStream s = in) {
            return new String(s.readNBytes(5), "ISO-8859-1");
        }
    }

    @Test
    public void sharesThePdfThenSavesItToDownloads() throws Exception {
        // granting the read permission asked for at the start saves no PDF
        PrintActivity reader = Printing.print(Printing.doc("Fatura 7", "&keyTwo=50"));
        ShadowActivity.PermissionsRequest asked = shadowOf(reader).getLastRequestedPermission();
        // Every entry of a new int array is 0, which is PackageManager.PERMISSION_GRANTED, so this
        // answers each asked permission as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        reader.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // No PDF flag was given, so no download is recorded.
        assertEquals(0, shadowOf((DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE)).getCompletedDownloadsCount());
        Printing.grant();
        PrintActivity activity = Printing.print(Printing.doc("Fatura 7\nToplam 12,50", "&keyTwo=50&pdfprint=true"));
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the PDF's content URI
        // as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://tr.com.pribelix.mobilprinter.PrintActivity.provider/cache/examplesoft.pdf", pdf.toString());
        // Reading the shared URI back shows the provider serves the written PDF.
        assertEquals("%PDF-", head(activity.getContentResolver().openInputStream(pdf)));
        assertTrue(activity.isFinishing());
        Bitmap page = ShadowPdfDocument.PAGES.get(0); // "Fatura 7" drawn on the first page
        // A white page of the same size; the first page must differ from it, which shows the text
        // was drawn.
        Bitmap blank = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertFalse(page.sameAs(blank));

        activity = Printing.print(Printing.doc("Fatura 7\nToplam 12,50", "&keyTwo=50&downloadpdf=true"));
        // The saved file's name starts with this prefix, and exactly one such file must exist.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.startsWith("examplesoft-mobil-satis-"));
        assertEquals(1, saved.length);
        assertEquals("%PDF-", head(Files.newInputStream(saved[0].toPath())));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getCompletedDownloadsCount());
        // The completed download points at that same file and carries the PDF mime type.
        assertEquals(saved[0].getAbsolutePath(), downloads.getCompletedDownload(0).getPath());
        assertEquals("application/pdf", downloads.getCompletedDownload(0).getMimeType());

        Printing.print(Uri.parse("file:///sdcard/yok.txt?downloadpdf=true")); // a document that cannot be read
        assertEquals("Dosya Okunamadı", ShadowToast.getTextOfLatestToast());
        // The count stays at 1 because the failed document registered no new download.
        assertEquals(1, downloads.getCompletedDownloadsCount());
    }
}
