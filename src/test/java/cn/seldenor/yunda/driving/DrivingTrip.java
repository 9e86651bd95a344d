package cn.seldenor.yunda.driving;

import android.content.Intent;
import android.widget.TextView;

import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import host.Device;
import host.Phones;

import static org.junit.Assert.assertTrue;

/**
 * A passenger who books a designated driver from the driving tab, from 腾讯滨海大厦 to 深圳湾公园.
 */
final class DrivingTrip {
    private DrivingTrip() {
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Signs in and opens the driving tab once the start is located. */
    static void home(Device device) {
        device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        device.service("main_driving");
        assertTrue(device.waitUntil(() -> !text(device, "drvingtv_start").isEmpty()));
    }

    /** Chooses 深圳湾公园 as the destination and waits for the price. */
    static void destination(Device device) {
        device.tap("drvingtv_end");
        device.type("et_search", "深圳湾公园");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(() -> !text(device, "tx_price").isEmpty()));
    }

    /** Signs in, books a driver and returns the order id of the trip screen. */
    static int book(Device device) {
        home(device);
        destination(device);
        device.tap("callcar");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitDrivingActivity));
        return device.current().getIntent().getIntExtra("order_id", 0);
    }

    /** The order-status socket is asked every 15 s; lets that much time pass until the screen shows it. */
    static boolean shows(Device device, java.util.function.BooleanSupplier condition) {
        return device.waitUntil(() -> {
            device.waitFor(3000);
            return condition.getAsBoolean();
        });
    }

    /** The driver app moves the order on (the stub server stands in for it). */
    static void driver(Device device, int orderId, int orderStatus, int strokeStatus) {
        device.admin("order_status", "{\"order_id\":" + orderId + ",\"order_status\":" + orderStatus
                + (strokeStatus > 0 ? ",\"stroke_status\":" + strokeStatus : "") + "}");
    }
}
