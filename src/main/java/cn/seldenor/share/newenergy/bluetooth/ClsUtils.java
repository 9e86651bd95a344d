package cn.seldenor.share.newenergy.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Answers a pairing request of the car's box without asking the user: confirms it and gives the
 * box's PIN, through the device's own methods.
 */
public class ClsUtils {
    private ClsUtils() {
    }

    public static boolean setPairingConfirmation(Class<?> deviceClass, BluetoothDevice device, boolean confirm) throws Exception {
        Method method = deviceClass.getMethod("setPairingConfirmation", boolean.class);
        return (Boolean) method.invoke(device, confirm);
    }

    public static boolean setPin(Class<?> deviceClass, BluetoothDevice device, String pin) throws Exception {
        Method method = deviceClass.getMethod("setPin", byte[].class);
        return (Boolean) method.invoke(device, (Object) pin.getBytes("UTF-8"));
    }
}
