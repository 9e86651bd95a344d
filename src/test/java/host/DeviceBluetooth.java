package host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

import stubserver.CarBox;

/**
 * The phone's Bluetooth: each link it opens to a car's address is a new one, served by that car's
 * box (Robolectric hands out one link for every address, which stays closed once closed).
 */
@Implements(BluetoothDevice.class)
public class DeviceBluetooth extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket link = Shadow.newInstanceOf(BluetoothSocket.class);
        CarBox box = Device.carBox(device.getAddress());
        if (box != null) {
            box.connect(link);
        }
        return link;
    }
}
