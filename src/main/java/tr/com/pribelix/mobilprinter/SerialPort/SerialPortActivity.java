package tr.com.pribelix.mobilprinter.SerialPort;

import android.app.Activity;
import android.serialport.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the serial port screens: holds the open port and its streams, and a thread that reads
 * what the device sends back and hands it to onDataReceived.
 */
public abstract class SerialPortActivity extends Activity {
    protected SerialPort mSerialPort;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected ReadThread mReadThread;

    protected class ReadThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // A new buffer for each read, so onDataReceived may keep the array without the
                    // next read overwriting it.
                    byte[] buffer = new byte[64];
                    // A null stream, end of stream or an IOException ends the thread; the
                    // interrupt flag is checked only between reads.
                    if (mInputStream == null) return;
                    int size = mInputStream.read(buffer);
                    if (size < 0) return;
                    if (size > 0) {
                        // Runs on the read thread, not the UI thread; size is the count of valid
                        // bytes, between 1 and 64.
                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    protected abstract void onDataReceived(final byte[] buffer, final int size);
}
