/*
 * Follows one taxi order on its trip screen while the test drives the server side through
 * device.admin and device.orderStatus. setUp books a new order and keeps the trip activity.
 * accepted, arrived and paidByBalance build on each other in that order, so later tests start from
 * an assigned driver, a fare due or a paid trip. Results are checked by the request body the
 * device recorded for an endpoint, by the balance the device reports, or by a toast. tearDown
 * closes the screens and moves the order to status 8 so its driver can take the next order.
 */
package cn.seldenor.taxi;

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

import cn.seldenor.taxi.ui.activity.CancelOrderActivity;
import cn.seldenor.taxi.ui.activity.OrderDetailActivity;
import host.Device;
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Following a taxi order on its trip screen, from booking to payment and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitTaxiActivityTest {
    private Device device;
    /**
     * The order id read from the trip screen's intent by Taxi.book; 0 would mean the extra was
     * missing.
     */
    private int orderId;
    /**
     * The trip activity as it was right after booking. The cancel tests wait for this instance to
     * finish, not for whatever screen is current.
     */
    private Activity trip;
    /** The driver who took the order. */
    private int driverUid;

    @Before
    public void setUp() {
        device = new Device();
        orderId = Taxi.book(device);
        // Read right after booking, before any tap opens another screen.
        trip = device.current();
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The driver is free again for the next passenger.
        device.orderStatus(orderId, 8, 0);
    }

    /**
     * Assigns the order through the admin call and keeps driver_uid from its data object, because
     * the plate and the emergency report depend on which driver was chosen.
     */
    private void accepted() {
        driverUid = device.admin("assign", "{\"order_id\":" + orderId + ",\"lat\":22.5420,\"lon\":113.9370}")
                .getAsJsonObject("data").get("driver_uid").getAsInt();
        // Each check pauses 500 ms before reading tx_name. The device's screen dump is the failure
        // message.
        assertTrue(device.screen(), device.waitUntil(() -> { device.waitFor(500); return !device.text("tx_name").isEmpty(); }));
    }

    /**
     * Both steps are needed: status 2, then status 3 with 133. The first test shows that 130
     * leaves the pay button disabled.
     */
    private void arrived() {
        accepted();
        device.orderStatus(orderId, 2, 0);
        device.orderStatus(orderId, 3, 133);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay") != null && device.find("btn_topay").isEnabled(); }));
    }

    /**
     * Needs arrived() first; the comment button appears only after the balance payment has gone
     * through.
     */
    private void paidByBalance() {
        device.tap("btn_topay");
        device.tap("tv_payment_balance");
        assertTrue(device.waitUntil(() -> device.find("btn_specialize_comment") != null));
    }

    @Test
    public void orderFollowsTheTaxiFromAcceptanceToArrival() {
        accepted();
        assertEquals(device.app().getString(R.string.waiting_driver), device.text("tv_head_title"));
        // The plate depends on the driver the assign call picked, so the expected text follows
        // driverUid.
        assertEquals(driverUid == 9001 ? "粤B·D12345" : "粤A·F67890", device.text("car_num"));

        // Moving the driver makes the distance line fill in while the passenger waits for pick-up.
        device.admin("driver_location", "{\"uid\":" + driverUid + ",\"lat\":22.5300,\"lon\":113.9450}");
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return !device.text("distance").isEmpty(); }));
        // Status 2 switches the title to the trip title and brings up call_police, which opens
        // CallPoliceActivity.
        device.orderStatus(orderId, 2, 0);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("call_police") != null; }));
        assertEquals(device.app().getString(R.string.the_trip), device.text("tv_head_title"));
        device.tap("call_police");
        assertTrue(device.screen(), device.current() instanceof CallPoliceActivity);
        device.back();

        // Worked example: status 3 with 130 shows btn_topay disabled. Only after 133 is it enabled
        // with the to-pay label.
        device.orderStatus(orderId, 3, 130);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay") != null; }));
        assertFalse(device.find("btn_topay").isEnabled());
        device.orderStatus(orderId, 3, 133);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay").isEnabled(); }));
        assertEquals(device.app().getString(R.string.to_pay), device.text("btn_topay"));
    }

    @Test
    public void tipIsAddedWhileWaiting() {
        device.tap("card_xiaofei");
        device.tap("tv_tip_10");
        device.tap("tv_confirm");
        // The tip card goes away once the tip is confirmed, and the recorded addthankfee body
        // carries the order id and 10.
        assertTrue(device.waitUntil(() -> device.find("card_xiaofei") == null));
        JsonObject tip = device.lastReceived("taxi/addthankfee");
        assertEquals(orderId, tip.get("order_id").getAsInt());
        assertEquals(10, tip.get("thank_fee").getAsInt());
    }

    @Test
    public void emergencyHelpReportsTheTripAndTheDriver() {
        accepted();
        device.tap("tx_help_call");
        device.tap("tv_commit_emergency");
        // The confirm view going away marks the dialog as closed. The call_police body carries
        // both the order id and the kept driverUid.
        assertTrue(device.waitUntil(() -> device.find("tv_commit_emergency") == null));
        JsonObject call = device.lastReceived("express/call_police");
        assertEquals(orderId, call.get("order_id").getAsInt());
        assertEquals(driverUid, call.get("driver_id").getAsInt());
        assertEquals(device.app().getString(R.string.help_successful_the_system_is_processing_for_you),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelWhileWaitingClosesTheTrip() {
        // Before acceptance, the cancel button sends cancelorderone and finishes the trip screen
        // without asking for a reason.
        device.tap("cancel");
        device.tap("btn_cancel");
        assertTrue(device.waitUntil(trip::isFinishing));
        assertEquals(orderId, device.lastReceived("taxi/cancelorderone").get("order_id").getAsInt());
    }

    @Test
    public void cancelAfterAcceptanceSendsTheReason() {
        accepted();
        device.tap("cancel_order");
        device.tap("btn_cancel");
        // After acceptance, cancelling goes through CancelOrderActivity, and the checked radio
        // button's text is sent as note.
        assertTrue(device.current() instanceof CancelOrderActivity);
        RadioButton reason = (RadioButton) device.find("rb_3");
        reason.setChecked(true);
        device.tap("btncancel");
        assertTrue(device.waitUntil(trip::isFinishing));
        JsonObject cancel = device.lastReceived("taxi/cancelorder");
        assertEquals(orderId, cancel.get("order_id").getAsInt());
        assertEquals(reason.getText().toString(), cancel.get("note").getAsString());
        assertEquals("取消订单成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void driverCancellingIsShownAndClosesTheTrip() {
        accepted();
        // Status 8 from the driver side shows a notice, and only its tv_ensure closes the trip.
        device.orderStatus(orderId, 8, 0);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("tv_ensure") != null; }));
        device.tap("tv_ensure");
        assertTrue(device.waitUntil(trip::isFinishing));
    }

    @Test
    public void fareIsPaidFromTheBalanceWhileWeChatAndAlipayLeaveItUnpaid() {
        arrived();
        // The due text is read before paying; it is parsed as a number below to work out the
        // expected balance.
        String due = device.text("tx_pay_pirce");
        double before = device.balance();

        device.tap("btn_topay");
        device.tap("weixin_pay");
        // One second passes between the WeChat and Alipay taps. Neither route changes the balance,
        // and Alipay ends with the pay_error toast.
        device.waitFor(1000);
        device.tap("ali_pay");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.pay_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(before, device.balance(), 0.001);

        device.tap("tv_payment_balance");
        // Worked example: a balance of 100.00 and a due of 23.50 must end within 0.001 of 76.50.
        assertTrue(device.waitUntil(() -> Math.abs(device.balance() - (before - Double.parseDouble(due))) < 0.001));
        // The balance payment is sent with pay_code 4.
        assertEquals(4, device.lastReceived("taxi/paytaxiorder").get("pay_code").getAsInt());
        assertTrue(device.waitUntil(() -> device.find("btn_specialize_comment") != null));
    }

    @Test
    public void fareDetailShowsTheParts() {
        arrived();
        String due = device.text("tx_pay_pirce");
        device.tap("tx_lookdetails");
        assertTrue(device.current() instanceof OrderDetailActivity);
        assertTrue(device.waitUntil(() -> !device.text("tx_price").isEmpty()));
        assertEquals(due, device.text("tx_price"));
        // The base price line is the due amount followed by 元, and actual_amount is not shown for
        // this fare.
        assertEquals(due + "元", device.text("base_price"));
        assertTrue(device.find("actual_amount") == null);
    }

    @Test
    public void ratingTheDriverIsSentAndShownBack() {
        arrived();
        paidByBalance();
        ((XLHRatingBar) device.find("rating")).getChildAt(3).performClick();
        device.type("ed_content", "车很干净");
        device.tap("btn_specialize_comment");
        assertTrue(device.waitUntil(() -> device.find("lookdetail") != null));
        JsonObject comment = device.lastReceived("comments/ordercomments");
        assertEquals(orderId, comment.get("order_id").getAsInt());
        assertEquals(4, comment.get("rank").getAsInt());
        assertEquals(device.app().getString(R.string.more_satisfactory_still_can_improve), comment.get("label").getAsString());
        assertEquals("车很干净", comment.get("content").getAsString());

        // The detail screen shows the same label and four selected stars.
        device.tap("lookdetail");
        assertTrue(device.waitUntil(() -> device.find("detailcomment") != null));
        assertEquals(device.app().getString(R.string.more_satisfactory_still_can_improve), device.text("detailcomment"));
        assertEquals(4, ((XLHRatingBar) device.find("ratingdetail")).getCountSelected());
    }
}
