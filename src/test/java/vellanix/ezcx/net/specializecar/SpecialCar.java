package vellanix.ezcx.net.specializecar;

import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

import static org.junit.Assert.assertTrue;

/**
 * A passenger on the special car tab of the home screen, at 腾讯滨海大厦.
 */
final class SpecialCar {
    private SpecialCar() {
    }

    /** Signs in and opens the special car tab once the pick-up point is known. */
    static void home(Device device) {
        device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        device.service("main_specializecar");
        assertTrue(device.waitUntil(() -> !device.text("specializetv_start").isEmpty()));
        // The user waits until the map is still: the answers about where the phone is have landed.
        device.stillMap();
    }

    /** Picks the destination in the address screen; the route is drawn and the price shows. */
    static void destination(Device device, String keyword) {
        device.tap("specialize_end");
        assertTrue(device.screen(), device.current() instanceof SelectAddressActivity);
        device.type("et_search", keyword);
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(() -> !device.text("specialize_price").isEmpty()));
    }

    /** Calls the car; returns the order id the trip screen shows. */
    static int call(Device device) {
        device.tap("callcar");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitSpecializeCarActivity));
        return device.current().getIntent().getIntExtra("order_id", 0);
    }

    /** Books a car now to 深圳湾公园. */
    static int book(Device device) {
        home(device);
        destination(device, "深圳湾公园");
        return call(device);
    }
}
