package cn.seldenor.taxi;

import android.widget.TextView;

import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import host.Device;
import host.HomeActivity;
import host.Phones;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertTrue;

/**
 * A passenger on the taxi tab of the home screen, at 腾讯滨海大厦, who goes to 深圳湾公园.
 */
final class Taxi {
    private Taxi() {
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Signs in and opens the taxi tab once the pick-up point is known. */
    static void home(Device device) {
        device.signIn(Phones.next());
        device.loadServerConfig();
        device.moveTo(22.5405, 113.9350);
        device.open(new android.content.Intent(device.app(), HomeActivity.class).putExtra("tab", "taxi"));
        assertTrue(device.waitUntil(() -> !text(device, "taxitv_start").isEmpty()));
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

    /** The driver app moves the order on (the stub server stands in for it). */
    static void driver(Device device, int orderId, int orderStatus, int strokeStatus) {
        device.admin("order_status", "{\"order_id\":" + orderId + ",\"order_status\":" + orderStatus
                + (strokeStatus > 0 ? ",\"stroke_status\":" + strokeStatus : "") + "}");
    }

    static double balance(Device device) {
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }
}
