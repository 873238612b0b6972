package tr.com.pribelix.mobilprinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The cable and the printer for a serial run: a socat pseudo-terminal pair target/pty/ttyA and
 * ttyB. The app is given ttyA (through the finder's system property); what it writes is read at ttyB.
 */
class SerialCable implements AutoCloseable {
    final File appEnd = new File("target/pty/ttyA").getAbsoluteFile();
    private final File printerEnd = new File("target/pty/ttyB").getAbsoluteFile();
    private final Process socat;
    private final ByteArrayOutputStream received;

    SerialCable() throws Exception {
        appEnd.getParentFile().mkdirs();
        appEnd.delete();
        printerEnd.delete();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + appEnd, "pty,raw,echo=0,link=" + printerEnd)
                .redirectErrorStream(true).redirectOutput(new File("target/socat.log")).start();
        for (int i = 0; i < 100 && !(appEnd.exists() && printerEnd.exists()); i++) Thread.sleep(50);
        System.setProperty("serialport.devices", appEnd.getPath());
        received = Printing.drain(new FileInputStream(printerEnd));
    }

    /** What has arrived at the printer's end once `length` bytes are there (or after 10 s). */
    String read(int length) throws InterruptedException {
        for (int i = 0; i < 200 && received.size() < length; i++) Thread.sleep(50);
        Thread.sleep(200);
        synchronized (received) {
            return new String(received.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        System.clearProperty("serialport.devices");
        socat.destroy();
    }
}
