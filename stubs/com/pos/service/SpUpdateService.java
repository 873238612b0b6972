// Stand-in for the POS terminal's system service "com.pos.service.spupdate", for runs under
// Robolectric: it reads the firmware file, checks it when asked to and reports progress and the
// outcome to the registered listeners.
package com.pos.service;

import android.os.RemoteException;

import com.pos.sdk.accessory.IPosSPUpdate;
import com.pos.sdk.accessory.IPosSPUpdateListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class SpUpdateService extends IPosSPUpdate.Stub {
    public static final int ERROR_READ = 1;
    public static final int ERROR_VERIFY = 2;
    final List<IPosSPUpdateListener> mListeners = new ArrayList<IPosSPUpdateListener>();
    /** Firmware version of the secure processor, taken from the first line of an installed file. */
    public String version = "SP-1.0";
    int mMode;
    int mNeedToVerify;
    int mReboot;

    public void setUpdateMode(int mode) {
        mMode = mode;
    }

    public void setNeedToVerify(int need) {
        mNeedToVerify = need;
    }

    public void setReboot(int rebootNow) {
        mReboot = rebootNow;
    }

    public void registerListener(IPosSPUpdateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(IPosSPUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The file is "version\n" then the image; with verification on, its last four bytes are the
     * CRC32 (big-endian) of the rest. Progress reports the running version then the new one;
     * success gives the image size and the reboot flag.
     */
    public void updateSpFirmware(String corPath) throws RemoteException {
        byte[] file;
        try {
            file = Files.readAllBytes(new File(corPath).toPath());
        } catch (IOException | RuntimeException e) {
            for (IPosSPUpdateListener l : mListeners) {
                l.onError(ERROR_READ, 0);
            }
            return;
        }
        int size = file.length;
        if (mNeedToVerify != 0) {
            CRC32 crc = new CRC32();
            crc.update(file, 0, Math.max(0, size - 4));
            long sum = 0;
            for (int i = Math.max(0, size - 4); i < size; i++) {
                sum = (sum << 8) | (file[i] & 0xFF);
            }
            if (size < 4 || sum != crc.getValue()) {
                for (IPosSPUpdateListener l : mListeners) {
                    l.onError(ERROR_VERIFY, 0);
                }
                return;
            }
            size -= 4;
        }
        String image = new String(file, 0, size, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (IPosSPUpdateListener l : mListeners) {
            l.onProgressUpdate(version);
        }
        version = image.contains("\n") ? image.substring(0, image.indexOf('\n')) : image;
        for (IPosSPUpdateListener l : mListeners) {
            l.onProgressUpdate(version);
            l.onSuccess(size, mReboot);
        }
    }
}
