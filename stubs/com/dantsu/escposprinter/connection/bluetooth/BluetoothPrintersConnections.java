package com.dantsu.escposprinter.connection.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A small replacement for the ESC/POS printer library's list of Bluetooth printers: the paired
 * devices whose Bluetooth class is an imaging device.
 */
public class BluetoothPrintersConnections extends BluetoothConnections {
    @SuppressLint("MissingPermission")
    @Override
    public BluetoothConnection[] getList() {
        List<BluetoothConnection> printers = new ArrayList<>();
        for (BluetoothConnection connection : super.getList()) {
            BluetoothClass bluetoothClass = connection.getDevice().getBluetoothClass();
            if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                printers.add(connection);
            }
        }
        return printers.toArray(new BluetoothConnection[0]);
    }
}
