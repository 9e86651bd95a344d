/*
 * Robolectric tests of a finished shared-car trip opened from my orders. tripWithViolation runs a
 * whole trip through the model layer, blocking on each call, then opens the order list and the
 * completed-trip screen; the tests then check the fare lines and the violation lookup.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;
import cn.seldenor.share.newenergy.ui.activity.ViolationInquiryActivity;
import cn.seldenor.share.ui.activity.MyOrderActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A finished trip from my orders: its fare and route, and the traffic violations of the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishedTripTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Device.
     */
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.closeAll();
    }

    /** A trip taken, driven 20 km to 深圳湾 (no parking site there), returned and paid. */
    private Sharing tripWithViolation(String violation) {
        // A waived deposit lets the certified user take a car without paying one.
        Sharing user = new Sharing(device).certified().depositWaived();
        int orderId = user.inUse();
        // A null violation leaves the key out of the admin body, so the trip has no violation
        // record.
        device.admin("share_car", "{\"order_id\":" + orderId + ",\"km\":20,\"lat\":22.5081,\"lng\":113.9525"
                + (violation == null ? "" : ",\"violation\":" + violation) + "}");
        String photo = user.photo("return.jpg");
        // toBlocking().first() waits for each reply, so the order is returned and paid before the
        // list opens; the same photo serves as both photos.
        NewEnergyModel.getInstance().returnCarV2(user.uid, user.token(), orderId, photo, photo, 2, "地面", "").toBlocking().first();
        NewEnergyModel.getInstance().payOrderByBalance(user.uid, user.token(), orderId, 4, 0, 2).toBlocking().first();
        device.open(MyOrderActivity.class);
        // The user has only this one order, so the list holds exactly one row.
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        assertEquals("已完成", user.text("tv_status"));
        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof StrokeCompleteActivity);
        // The amount text stays empty until the fare has loaded.
        assertTrue(device.waitUntil(() -> !user.text("tv_amount").isEmpty()));
        return user;
    }

    @Test
    public void fareAndViolationAreShown() {
        Sharing user = tripWithViolation("{\"plate_number\":\"粤B·E0001\",\"car_model\":\"比亚迪 E6\",\"archive\":\"440300123\","
                + "\"wz_time\":\"2026-12-17 09:30\",\"location\":\"滨海大道\",\"reason\":\"超速\",\"department\":\"交警支队\",\"count\":\"200\",\"degree\":\"3\"}");
        // Start 5.00, one minute 0.50, 20 km 20.00, returned away from a site 10.00.
        assertEquals("¥35.50", user.text("tv_amount"));
        // The return-away-from-a-site charge of 10.00 also shows on its own line.
        assertEquals("¥10.00", user.text("tv_return_service_price"));
        assertEquals("余额支付", user.text("tv_payment"));

        device.tap("tv_violation_inquiry");
        assertTrue(device.current() instanceof ViolationInquiryActivity);
        assertTrue(device.waitUntil(() -> user.text("tv_desc").contains("违章行为：超速")));
    }

    @Test
    public void tripWithoutViolationSaysSo() {
        Sharing user = tripWithViolation(null);
        device.tap("tv_violation_inquiry");

        // find returns null until the empty-record view is shown.
        assertTrue(device.waitUntil(() -> device.find("tv_no_record") != null));
        assertEquals("暂无违章记录", user.text("tv_no_record"));
    }
}
