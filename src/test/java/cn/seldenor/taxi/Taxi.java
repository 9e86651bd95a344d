package cn.seldenor.taxi;

import android.support.v4.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.seldenor.taxi.model.bean.nearinfo;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;

import static org.junit.Assert.assertTrue;

/**
 * A passenger on the taxi tab of the home screen, at 腾讯滨海大厦, who goes to 深圳湾公园.
 */
public final class Taxi {
    private Taxi() {
    }

    /** Signs in and opens the taxi tab once the pick-up point is known. */
    static void home(Device device) {
        device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        device.service("main_taxi");
        assertTrue(device.waitUntil(() -> !device.text("taxitv_start").isEmpty()));
    }

    /** Picks the destination; the route is drawn and the call panel shows. */
    static void destination(Device device, String keyword) {
        device.tap("taxitv_end");
        assertTrue(device.screen(), device.current() instanceof SelectAddressActivity);
        device.type("et_search", keyword);
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(() -> device.find("callcar") != null));
    }

    /** Calls the taxi and confirms; returns the order id the trip screen shows. */
    static int call(Device device) {
        device.tap("callcar");
        device.tap("btn_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitTaxiActivity));
        return device.current().getIntent().getIntExtra("order_id", 0);
    }

    static int book(Device device) {
        home(device);
        destination(device, "深圳湾公园");
        return call(device);
    }

    /**
     * The drivers whose cars a home map (the taxi's or the special car's) shows nearby, in its
     * order, after half a second more on the device.
     */
    public static List<String> nearby(Device device, Fragment home) {
        device.waitFor(500);
        List<String> ids = new ArrayList<>();
        try {
            Field field = home.getClass().getDeclaredField("nearByMarker");
            field.setAccessible(true);
            for (Object car : (List<?>) field.get(home)) {
                ids.add(((nearinfo) car).user_id);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }
}
