package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A small replacement for the android-serialport library's SerialPort: sets the device's speed
 * with {@code stty -F <path> <baud> raw -echo} and opens the device file for reading and writing.
 */
public class SerialPort {
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    /**
     * flags is ignored here; the library hands it to its native open call.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        try {
            Process stty = new ProcessBuilder("stty", "-F", device.getPath(), String.valueOf(baudrate), "raw", "-echo")
                    .inheritIO().start();
            if (stty.waitFor() != 0) {
                throw new IOException("stty could not set " + device + " to " + baudrate + " baud");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException ignored) {
        }
    }
}
