/*
 * Follows one designated-driver order on the trip screen: acceptance, the trip, cancelling,
 * paying, the fee breakdown and rating the driver. setUp books the order through DrivingTrip.book
 * and keeps its id and the trip screen. tearDown closes the screens and moves the order to status
 * 8. The helpers build on each other: accepted assigns a driver and waits for his name; arrived
 * goes on through statuses 2 and 3 until payment is possible; payWithTheBalance starts from that
 * payable state. Status changes reach the screen only while simulated time passes, so checks go
 * through DrivingTrip.shows, which lets 3 s pass before each poll.
 */
package cn.seldenor.yunda.driving;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.JsonObject;
import com.quaralix.bailiangclient.ui.activity.MyCouponAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yunda.driving.ui.activity.CancelOrderActivity;
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yunda.driving.DrivingTrip.driver;
import static cn.seldenor.yunda.driving.DrivingTrip.shows;
import static cn.seldenor.yunda.driving.DrivingTrip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Following a designated-driver order on the trip screen, from booking to payment and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitDrivingActivityTest {
    private Device device;
    /**
     * The order_id extra of the trip screen, or 0 if the extra is missing.
     */
    private int orderId;
    /**
     * Kept from right after booking, so a test can still wait on this screen after another has
     * become current.
     */
    private Activity trip;
    /**
     * Set only by accepted(); tests that never call it keep 0.
     */
    private int driverUid;

    @Before
    public void setUp() {
        device = new Device();
        orderId = DrivingTrip.book(device);
        trip = device.current();
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The driver is free again for the next passenger.
        driver(device, orderId, 8, 0);
    }

    private void accepted() {
        // Assigns a driver standing at 22.5420, 113.9370 and takes his uid from data.driver_uid of
        // the response.
        driverUid = device.admin("assign", "{\"order_id\":" + orderId + ",\"lat\":22.5420,\"lon\":113.9370}")
                .getAsJsonObject("data").get("driver_uid").getAsInt();
        // The screen dump is the failure message, showing what the screen had when the wait ran
        // out.
        assertTrue(device.screen(), shows(device, () -> !text(device, "tx_name").isEmpty()));
    }

    /** The driver drives the passenger to 深圳湾公园 and lets him pay. */
    private void arrived() {
        arrived(22.5081, 113.9525);
    }

    /** The driver drives the passenger to lat, lon and lets him pay. */
    private void arrived(double lat, double lon) {
        accepted();
        // Status 2 puts the trip under way, shown as "行程中" in the trip test.
        driver(device, orderId, 2, 0);
        device.admin("driver_location", "{\"uid\":" + driverUid + ",\"lat\":" + lat + ",\"lon\":" + lon + "}");
        // Status 3 with stroke status 133 must end with an enabled pay button; the trip test sends
        // stroke status 130 and expects it disabled.
        driver(device, orderId, 3, 133);
        assertTrue(shows(device, () -> device.find("btn_topay") != null && device.find("btn_topay").isEnabled()
                && !text(device, "tx_pay_pirce").isEmpty()));
    }

    private double balance() {
        // The signed-in uid saved in shared preferences, 0 if none.
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    private void payWithTheBalance() {
        device.tap("btn_topay");
        // Lets 600 ms pass between opening the payment choice and tapping the balance.
        device.waitFor(600);
        device.tap("tv_pay_balance");
        // The comment button appears only once the payment has gone through.
        assertTrue(device.waitUntil(() -> device.find("btn_comment") != null));
    }

    @Test
    public void tripFollowsTheDriverWithHisTrackAndTheRunningPrice() {
        accepted();
        // The driver's name ends with "师傅·编号" followed by his uid, e.g. "师傅·编号9002".
        assertTrue(text(device, "tx_name").endsWith("师傅·编号" + driverUid));
        assertEquals("等待接驾", text(device, "tv_head_title"));

        driver(device, orderId, 2, 0);
        assertTrue(shows(device, () -> "行程中".equals(text(device, "tv_head_title"))));
        device.admin("driver_location", "{\"uid\":" + driverUid + ",\"lat\":22.5300,\"lon\":113.9450}");
        assertTrue(device.screen(), shows(device, () -> !text(device, "total_price").isEmpty() && !text(device, "distance").isEmpty()));
        // 腾讯滨海大厦 to here is under the 10 km of the starting price.
        assertEquals("39.00", text(device, "total_price"));

        driver(device, orderId, 3, 130);
        assertTrue(shows(device, () -> "行程结束".equals(text(device, "tv_head_title"))));
        // With stroke status 130, paying stays disabled even after the trip ends.
        assertTrue(!device.find("btn_topay").isEnabled());
    }

    @Test
    public void sharingTheTripSendsItsLink() {
        accepted();
        device.tap("tx_share");
        Intent shared = device.shared();
        assertEquals(orderId, device.lastReceived("order/strokesharelink").get("order_id").getAsInt());
        // The share link must end with the order id after a slash.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + orderId));
    }

    @Test
    public void cancelWhileWaitingClosesTheTripScreen() {
        // Before any driver accepts, cancelling needs only the confirmation, with no reason
        // screen.
        device.tap("cancel");
        device.tap("tv_commit");
        assertTrue(device.waitUntil(trip::isFinishing));
        // This early cancel goes to driving/cancelOrderOne; after acceptance the request goes to
        // driving/cancelOrder instead.
        assertEquals(orderId, device.lastReceived("driving/cancelOrderOne").get("order_id").getAsInt());
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void cancelAfterAcceptanceSendsTheReasonAndGoesBackHome() {
        accepted();
        device.tap("cancel_order");
        device.tap("tv_commit");
        assertTrue(device.current() instanceof CancelOrderActivity);
        RadioButton reason = (RadioButton) device.find("rb_3");
        reason.setChecked(true);
        device.tap("btncancel");

        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        JsonObject cancel = device.lastReceived("driving/cancelOrder");
        assertEquals(orderId, cancel.get("order_id").getAsInt());
        // The note is the text of the reason button chosen, and is_driver 0 marks the cancel as
        // the passenger's.
        assertEquals(reason.getText().toString(), cancel.get("note").getAsString());
        assertEquals(0, cancel.get("is_driver").getAsInt());
    }

    @Test
    public void anOrderNobodyTookIsCancelledByTheSystem() {
        // Status 8 with no driver assigned must make the screen show the system cancellation.
        driver(device, orderId, 8, 0);
        assertTrue(device.screen(), shows(device, () -> device.screen().contains("系统已为您取消订单")));
    }

    @Test
    public void fareIsPaidFromTheBalanceWhileWeChatAndAlipayLeaveItUnpaid() {
        arrived();
        String due = text(device, "tx_pay_pirce");
        double before = balance();

        device.tap("btn_topay");
        device.waitFor(600);
        device.tap("tv_pay_wx");
        device.waitFor(1000);
        device.tap("tv_pay_ali");
        // Trying WeChat and then Alipay must end with the "支付失败" toast and leave the balance as it
        // was.
        assertTrue(device.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(before, balance(), 0.001);
        // Closes the payment choice so payWithTheBalance can open it again.
        device.tap("tv_pay_close");

        payWithTheBalance();
        assertEquals(before - Double.parseDouble(due), balance(), 0.001);
        // The balance payment sends pay_code 4, while the last driving/boardingAndPaywx request
        // sent pay_code 1.
        assertEquals(4, device.lastReceived("driving/boardingAndPay").get("pay_code").getAsInt());
        assertEquals(1, device.lastReceived("driving/boardingAndPaywx").get("pay_code").getAsInt());
    }

    @Test
    public void aCouponLowersTheAmountDue() {
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        // A 5-yuan coupon is made before arrival, so the pay panel counts it as one usable coupon.
        int coupon = device.admin("coupon", "{\"uid\":" + uid + ",\"value\":5}").getAsJsonObject("data").get("coupon_id").getAsInt();
        arrived();
        assertEquals("有1张可用券", text(device, "tx_coupon_num"));
        String total = text(device, "tx_pay_pirce");
        device.tap("tx_coupon_num");
        assertTrue(device.current() instanceof MyCouponAty);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        device.tapRow("rv_order", 0);
        assertTrue(device.waitUntil(() -> !total.equals(text(device, "tx_pay_pirce"))));
        // The coupon takes exactly 5 off, e.g. 39.00 due becomes 34.00.
        assertEquals(Double.parseDouble(total) - 5, Double.parseDouble(text(device, "tx_pay_pirce")), 0.001);

        double before = balance();
        payWithTheBalance();
        // Only the reduced amount leaves the balance: before − total + 5.
        assertEquals(before - Double.parseDouble(total) + 5, balance(), 0.001);
        assertEquals(coupon, device.lastReceived("driving/boardingAndPay").get("coupon_id").getAsInt());
    }

    @Test
    public void feeBreakdownOfTheTrip() {
        arrived();
        device.tap("tx_lookdetails");
        assertTrue(device.current() instanceof PayOrderDetailActivity);
        assertTrue(device.waitUntil(() -> !text(device, "start_price").isEmpty()));
        assertEquals("起步价(含10公里)", text(device, "start_mileage"));
        assertEquals("39.00元", text(device, "start_price"));
        // About 4 km were driven: within the starting price.
        assertEquals("里程费(超起步0公里)", text(device, "exceed_mileage"));
        assertEquals("0.00元", text(device, "mileage_fee"));
    }

    @Test
    public void aLongTripShowsOnlyTheKilometresBeyondTheStartingPrice() {
        // To 深圳北站, about 12.4 km from the start.
        arrived(22.6097, 114.0300);
        device.tap("tx_lookdetails");
        assertTrue(device.waitUntil(() -> !text(device, "start_price").isEmpty()));
        // About 12.42 km were driven, and 12.42 − 10 km of the starting price leaves 2.42 km
        // charged.
        assertEquals("里程费(超起步2.42公里)", text(device, "exceed_mileage"));
    }

    @Test
    public void ratingTheDriverIsSentAndShownBack() {
        arrived();
        payWithTheBalance();
        ((XLHRatingBar) device.find("rating")).getChildAt(3).performClick();
        device.type("ed_content", "开得很稳");
        device.tap("btn_comment");
        assertTrue(device.waitUntil(() -> device.find("lookdetail") != null));
        JsonObject comment = device.lastReceived("comments/ordercomments");
        assertEquals(orderId, comment.get("order_id").getAsInt());
        assertEquals(4, comment.get("rank").getAsInt());
        assertEquals("比较满意，仍可改善", comment.get("label").getAsString());
        assertEquals("开得很稳", comment.get("content").getAsString());

        device.tap("lookdetail");
        assertTrue(device.waitUntil(() -> "比较满意，仍可改善".equals(text(device, "detailcomment"))));
        assertEquals(4, ((XLHRatingBar) device.find("ratingdetail")).getCountSelected());
    }

    @Test
    public void aResumedOrderShowsHowLongItHasWaited() {
        // An order created 75 s ago, in seconds as the createtime extra expects.
        long created = System.currentTimeMillis() / 1000 - 75;
        device.open(new Intent(device.app(), WaitDrivingActivity.class).putExtra("order_id", orderId)
                .putExtra("createtime", (int) created).putExtra("startLat", 22.5405).putExtra("startLon", 113.9350));
        // 75 s shows as "01:15"; the pattern allows 01:10 to 01:59 so that time passing during the
        // test does not fail it.
        assertTrue(text(device, "tv_location_title"), text(device, "tv_location_title").matches("01:[1-5]\\d"));
    }
}
