package android.serialport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small replacement for the android-serialport library's SerialPortFinder: lists this machine's
 * serial devices (/dev/ttyS*, /dev/ttyUSB*, /dev/ttyACM*) and then the device paths named in the
 * system property {@code serialport.devices} (comma-separated, e.g. a socat pseudo-terminal).
 * Names are the devices' file names, in the same order as the paths.
 */
public class SerialPortFinder {
    public String[] getAllDevices() {
        List<String> paths = getDevicePaths();
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            // Only the bare file name here; the library adds the driver's name in brackets.
            names[i] = new File(paths.get(i)).getName();
        }
        return names;
    }

    public String[] getAllDevicesPath() {
        return getDevicePaths().toArray(new String[0]);
    }

    private List<String> getDevicePaths() {
        List<String> paths = new ArrayList<>();
        String[] names = new File("/dev").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.matches("tty(S|USB|ACM)\\d+")) {
                    paths.add("/dev/" + name);
                }
            }
        }
        for (String path : System.getProperty("serialport.devices", "").split(",")) {
            if (!path.trim().isEmpty()) {
                paths.add(path.trim());
            }
        }
        return paths;
    }
}
