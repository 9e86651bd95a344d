package cn.seldenor.yueyun.expressbus;

import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import host.Device;
import host.Phones;

import static org.junit.Assert.assertTrue;

/**
 * A passenger who books an express car from the home screen, from 腾讯滨海大厦 to 深圳湾公园.
 */
final class Booking {
    private Booking() {
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Signs in, books a car and returns the order id shown on the waiting screen. */
    static int book(Device device) {
        device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        device.home();
        assertTrue(device.waitUntil(() -> !text(device, "tv_start").isEmpty()));
        device.tap("tv_end");
        assertTrue(device.screen(), device.current() instanceof vellanix.ezcx.net.apublic.ui.SelectAddressActivity);
        device.type("et_search", "深圳湾公园");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(() -> !text(device, "price").isEmpty()));
        device.tap("callcar");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        return device.current().getIntent().getIntExtra("order_id", 0);
    }

    /** The driver app moves the order on (the stub server stands in for it). */
    static void driver(Device device, int orderId, int orderStatus, int strokeStatus) {
        device.admin("order_status", "{\"order_id\":" + orderId + ",\"order_status\":" + orderStatus
                + (strokeStatus > 0 ? ",\"stroke_status\":" + strokeStatus : "") + "}");
    }
}
