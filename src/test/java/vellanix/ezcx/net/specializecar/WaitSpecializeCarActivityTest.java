/*
 * Robolectric tests of the trip screen that a booked special car order opens. Each test gets a new
 * Device, books one order, and keeps its id and the screen that is current at that point. The
 * tests move the order forward from outside through admin calls and orderStatus. They then poll
 * the screen with waitUntil and read back what the app sent with lastReceived. accepted assigns a
 * driver and records its uid; arrived builds on accepted and takes the order to where paying is
 * enabled, so the payment, fare detail and rating tests start there. tearDown runs after every
 * test body, whether it passed or failed.
 */
package vellanix.ezcx.net.specializecar;

import android.app.Activity;
import android.widget.RadioButton;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity;
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Following a special car order on its trip screen, from booking to payment and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitSpecializeCarActivityTest {
    private Device device;
    /**
     * Id returned by SpecialCar.book; every admin, orderStatus and lastReceived check in the tests
     * is matched against it.
     */
    private int orderId;
    /**
     * Screen captured right after booking; the cancel tests wait for this activity to finish even
     * when another screen, such as CancelOrderActivity, is on top.
     */
    private Activity trip;
    /** The driver who took the order. */
    private int driverUid;

    @Before
    public void setUp() {
        device = new Device();
        // Booking comes before device.current(), so trip is the screen the booking left open.
        orderId = SpecialCar.book(device);
        trip = device.current();
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The driver is free again for the next passenger.
        device.orderStatus(orderId, 8, 0);
    }

    /**
     * The half-second wait spaces out each poll when this runs inside waitUntil; text.equals(...)
     * gives false rather than throwing when the view's text is null.
     */
    private boolean shows(String id, String text) {
        device.waitFor(500);
        return text.equals(device.text(id));
    }

    private void accepted() {
        // The driver_uid comes from the "data" object of the assign reply and is stored for the
        // plate check and driver_location calls that follow.
        driverUid = device.admin("assign", "{\"order_id\":" + orderId + ",\"lat\":22.5420,\"lon\":113.9370}")
                .getAsJsonObject("data").get("driver_uid").getAsInt();
        // Which name is expected depends on the returned uid: 9001 expects one name, any other uid
        // expects the other.
        assertTrue(device.waitUntil(() -> shows("tx_name", driverUid == 9001 ? "张伟" : "李娜")));
    }

    private void arrived() {
        accepted();
        device.orderStatus(orderId, 2, 0);
        device.orderStatus(orderId, 3, 133);
        // find is called twice and the null check comes first, so polling before the button exists
        // returns false instead of throwing.
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay") != null && device.find("btn_topay").isEnabled(); }));
    }

    @Test
    public void tripFollowsTheDriverAndItsPriceToArrival() {
        accepted();
        assertTrue(device.waitUntil(() -> shows("tv_head_title", "等待接驾")));
        assertEquals(driverUid == 9001 ? "粤B·D12345" : "粤A·F67890", device.text("car_num"));
        device.admin("driver_location", "{\"uid\":" + driverUid + ",\"lat\":22.5300,\"lon\":113.9450}");
        // Each phase posts a driver position and then waits for a field that depends on it to
        // fill: distance while waiting, total_price during the trip.
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return !device.text("distance").isEmpty(); }));

        device.orderStatus(orderId, 2, 0);
        assertTrue(device.waitUntil(() -> shows("tv_head_title", "行程中")));
        device.admin("driver_location", "{\"uid\":" + driverUid + ",\"lat\":22.5200,\"lon\":113.9500}");
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return !device.text("total_price").isEmpty(); }));

        device.orderStatus(orderId, 3, 130);
        assertTrue(device.waitUntil(() -> shows("tv_head_title", "行程结束")));
        // With the value 130 the trip-end title shows but paying stays disabled; only the later
        // call with 133 enables btn_topay.
        assertFalse(device.find("btn_topay").isEnabled());
        device.orderStatus(orderId, 3, 133);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay").isEnabled(); }));
    }

    @Test
    public void tipIsAddedWhileWaiting() {
        device.tap("card_xiaofei");
        device.tap("tv_tip_15");
        device.tap("tv_confirm");
        // The request is checked only after the tip card has left the screen.
        assertTrue(device.waitUntil(() -> device.find("card_xiaofei") == null));
        assertEquals(15, device.lastReceived("specialcar/addthankfee").get("thank_fee").getAsInt());
    }

    @Test
    public void cancelWhileWaitingClosesTheTrip() {
        device.tap("cancel");
        device.tap("btn_cancel");
        // Waits on the activity captured in setUp, not on whatever screen is current.
        assertTrue(device.waitUntil(trip::isFinishing));
        assertEquals(orderId, device.lastReceived("specialcar/cancelorderone").get("order_id").getAsInt());
    }

    @Test
    public void cancelAfterAcceptanceSendsTheReason() {
        accepted();
        device.tap("cancel_order");
        device.tap("btn_cancel");
        // Checked straight after the tap, with no wait.
        assertTrue(device.current() instanceof CancelOrderActivity);
        RadioButton reason = (RadioButton) device.find("rb_2");
        reason.setChecked(true);
        device.tap("btncancel");
        assertTrue(device.waitUntil(trip::isFinishing));
        JsonObject cancel = device.lastReceived("specialcar/cancelorder");
        assertEquals(orderId, cancel.get("order_id").getAsInt());
        // The expected note is the checked button's own text, so the test does not depend on the
        // reason's wording.
        assertEquals(reason.getText().toString(), cancel.get("note").getAsString());
    }

    @Test
    public void fareIsPaidFromTheBalanceWhileWeChatAndAlipayLeaveItUnpaid() {
        arrived();
        // The due amount is read before paying and parsed as a plain number at 134. For example, a
        // due of "25.0" and a balance of 100 means waiting until the balance is within 0.001 of
        // 75.
        String due = device.text("tx_pay_pirce");
        double before = device.balance();

        device.tap("btn_topay");
        device.tap("weixin_pay");
        // The failure toast is awaited only after the Alipay tap; the unchanged balance, to within
        // 0.001, shows that neither channel charged anything.
        device.waitFor(1000);
        device.tap("ali_pay");
        assertTrue(device.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(before, device.balance(), 0.001);

        device.tap("tv_payment_balance");
        assertTrue(device.waitUntil(() -> Math.abs(device.balance() - (before - Double.parseDouble(due))) < 0.001));
        // The balance payment is expected to go out with pay_code 4.
        assertEquals(4, device.lastReceived("specialcar/payspecialorder").get("pay_code").getAsInt());
        assertTrue(device.waitUntil(() -> device.find("btn_specialize_comment") != null));
    }

    @Test
    public void fareDetailShowsTheParts() {
        arrived();
        String due = device.text("tx_pay_pirce");
        device.tap("tx_lookdetails");
        assertTrue(device.current() instanceof OrderDetailActivity);
        // Waits for the detail price to fill before comparing it with the amount read on the trip
        // screen.
        assertTrue(device.waitUntil(() -> !device.text("tx_price").isEmpty()));
        assertEquals(due, device.text("tx_price"));
        // Each part carries a 元 suffix, which is stripped before parsing. For example, "20元" plus
        // "5元" gives 25, which must match a due of "25".
        double parts = Double.parseDouble(device.text("mileage_fee").replace("元", ""))
                + Double.parseDouble(device.text("how_fee").replace("元", ""));
        assertEquals(Double.parseDouble(due), parts, 0.001);
    }

    @Test
    public void ratingTheDriverIsSentAndShownBack() {
        arrived();
        device.tap("btn_topay");
        device.tap("tv_payment_balance");
        assertTrue(device.waitUntil(() -> device.find("btn_specialize_comment") != null));
        ((XLHRatingBar) device.find("rating")).getChildAt(2).performClick();
        device.tap("btn_specialize_comment");
        // The sent comment is read only once the lookdetail entry appears.
        assertTrue(device.waitUntil(() -> device.find("lookdetail") != null));
        JsonObject comment = device.lastReceived("comments/ordercomments");
        assertEquals(orderId, comment.get("order_id").getAsInt());
        assertEquals(3, comment.get("rank").getAsInt());
        assertEquals("一般还需改善", comment.get("label").getAsString());

        device.tap("lookdetail");
        assertTrue(device.waitUntil(() -> "一般还需改善".equals(device.text("detailcomment"))));
        assertEquals(3, ((XLHRatingBar) device.find("ratingdetail")).getCountSelected());
    }
}
