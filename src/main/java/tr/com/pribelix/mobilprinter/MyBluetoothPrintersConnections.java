/*
 * Lists Bluetooth devices from the library's base list as fresh connections and opens the first
 * one that accepts a connection.
 */
package tr.com.pribelix.mobilprinter;

import android.bluetooth.BluetoothDevice;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class MyBluetoothPrintersConnections extends BluetoothConnections {

    public static BluetoothConnection selectFirstPaired() {
        MyBluetoothPrintersConnections printers = new MyBluetoothPrintersConnections();
        BluetoothConnection[] bluetoothPrinters = printers.getList();
        // Devices are tried in list order, and a failed connect is printed before the next one is
        // tried. A null result means the list was null or empty, or every attempt failed.
        if(bluetoothPrinters != null && bluetoothPrinters.length > 0){
            for(BluetoothConnection printer : bluetoothPrinters){
                try {
                    return printer.connect();
                } catch (EscPosConnectionException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public BluetoothConnection[] getList() {
        BluetoothConnection[] vals = super.getList();
        int niceOnes = 0;
        if(vals == null) {
            // A null base list passes through as null, which selectFirstPaired checks for.
            return null;
        }

        // Every base entry is kept, in order, as a new connection to the same device. So niceOnes
        // ends equal to vals.length, and the copy is the full array.
        BluetoothConnection[]  printers = new BluetoothConnection[vals.length];
        for (BluetoothConnection bdevice : vals) {
            final BluetoothDevice device = bdevice.getDevice();
            int deviceMajorClass = device.getBluetoothClass().getMajorDeviceClass();
            int deviceClass = device.getBluetoothClass().getDeviceClass();
            BluetoothConnection connection = new BluetoothConnection(bdevice.getDevice());
            printers[niceOnes++] = connection;
        }
        BluetoothConnection[] finalPrinters = new BluetoothConnection[niceOnes];
        System.arraycopy(printers, 0, finalPrinters, 0, niceOnes);
        return finalPrinters;
    }
}
