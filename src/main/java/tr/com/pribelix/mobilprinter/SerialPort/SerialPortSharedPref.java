/*
 * Wraps the serial port preferences file with read accessors for the device name, title and baud
 * rate, plus a reset. Its key constants are shared with SerialPortPreferences, which writes the
 * values read here.
 */
package tr.com.pribelix.mobilprinter.SerialPort;

import android.content.Context;
import android.content.SharedPreferences;

public class SerialPortSharedPref {

    Context context;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public final static String MEMORYKEY = "DEVICE_SERIAL";
    public final static String DEVICE = "SerialPortDevice";
    public final static String BAUDRATE = "SerialPortBaudrate";
    public final static String TITLE = "SerialPortTitle";

    public SerialPortSharedPref(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(MEMORYKEY, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /**
     * Returns null when no device has been saved.
     */
    public String getDevice(){
        return sharedPreferences.getString(DEVICE,null);
    }

    public String getTitle(){
        return sharedPreferences.getString(TITLE,null);
    }

    /**
     * Returns 0 when no baud rate has been saved, the same value the settings screen treats as
     * unset.
     */
    public int getBaudrate(){
        return sharedPreferences.getInt(BAUDRATE,0);
    }

    /**
     * Writes back the defaults the getters treat as unset: null strings and a zero baud rate.
     */
    public void serialPortClearCache(){
        editor.putString(DEVICE,null);
        editor.putString(TITLE,null);
        editor.putInt(BAUDRATE,0);
        editor.apply();
    }

}
