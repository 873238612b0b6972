/*
 * Builds a QR code bitmap and its placement from a JSON string. The settings object gives left,
 * top, width and height, and the data object's JSON text is encoded with ZXing into a
 * width-by-height BitMatrix, which is then turned into a Bitmap.
 */
package tr.com.pribelix.mobilprinter;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeModel {
    private int left;
    private int top;
    private int width;
    private int height;
    private Bitmap bitmap;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    QrCodeModel(String qr) {
        try {
            // A JSONException, such as a missing key or data not being an object, is only logged.
            // Fields set before it keep their values, the rest stay 0, and bitmap stays null.
            JSONObject jsonObject = new JSONObject(qr);
            JSONObject qrSettings = jsonObject.getJSONObject("settings");
            left = qrSettings.getInt("left");
            top = qrSettings.getInt("top");
            width = qrSettings.getInt("width");
            height = qrSettings.getInt("height");
            String content = jsonObject.getJSONObject("data").toString();
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // A WriterException leaves bitmap null while the placement fields are already set,
                // so callers need to check getBitmap for null.
                BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, width, height);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                bitmap = barcodeEncoder.createBitmap(bitMatrix);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } catch (JSONException err) {
            Log.d("Error", err.toString());

        }


    }
}
