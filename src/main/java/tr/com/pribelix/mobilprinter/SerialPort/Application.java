/*
 * Opens and caches one serial port whose device path and baud rate come from shared preferences.
 * getSerialPort opens the port on its first call and returns the cached instance after that.
 * closeSerialPort closes the port and clears the cache, so the next getSerialPort call opens it
 * again.
 */
package tr.com.pribelix.mobilprinter.SerialPort;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.serialport.SerialPort;
import android.serialport.SerialPortFinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class Application extends Activity {
    /**
     * Preference key for the device path string; BAUDRATE is the key for the baud rate, stored as
     * an int.
     */
    public static final String DEVICE_PATH = "SerialPortDevicePath";

    public static final String BAUDRATE = "SerialPortBaudrate";
    public static final String MEMORYKEY = "DEVICE_SERIAL";
    SharedPreferences sharedPreferences;

    public SerialPortFinder mSerialPortFinder = new SerialPortFinder();
    public SerialPort mSerialPort = null;
    
    /**
     * Every exception in the try block is caught and logged, including the
     * InvalidParameterException thrown below, so callers get null instead of an exception.
     */
    public SerialPort getSerialPort(Context context) throws SecurityException, IOException, InvalidParameterException {
        try {
            if (mSerialPort == null) {
                // Device path and baud rate are read from the private "DEVICE_SERIAL" preferences
                // file. The baud rate defaults to -1 when none is stored, which the check refuses.
                sharedPreferences = context.getSharedPreferences(MEMORYKEY, MODE_PRIVATE);
                String path = sharedPreferences.getString(DEVICE_PATH, null);
                int baudrate = sharedPreferences.getInt(BAUDRATE, -1);
                /* Check parameters */
                if ( (path.length() == 0) || (baudrate == -1)) {
                    throw new InvalidParameterException();
                }
                Log.e("Device Path",path);
                Log.e("Boudrate ",""+ baudrate);
                /* Open the serial port */
                mSerialPort = new SerialPort(new File(path), baudrate, 0);
            }
        }catch (Exception e){
            Log.e("LOGApplicationJava", String.valueOf(e));
        }
        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            // Clearing the field lets a later getSerialPort call open a fresh port.
            mSerialPort = null;
        }
    }
    
}
