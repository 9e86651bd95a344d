/*
 * Follows one express order on the waiting screen while the test plays the driver and the server
 * through device.admin and Booking.driver. setUp books with Booking.book and keeps the waiting
 * activity. accepted and arrived build on each other, so most tests start from an assigned driver
 * or a fare due. Balances are read through the admin balance call for the uid kept in shared
 * preferences. Requests are checked by the body the device recorded for each endpoint. tearDown
 * closes the screens and moves the order to status 8 so the driver is free.
 */
package cn.seldenor.yueyun.expressbus;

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

import cn.seldenor.yueyun.expressbus.activity.CancelExpressbusOrderActivity;
import cn.seldenor.yueyun.expressbus.activity.CancelResultActivity;
import cn.seldenor.yueyun.expressbus.activity.NeedHelpActivity;
import cn.seldenor.yueyun.expressbus.activity.OrderDetailsActivity;
import cn.seldenor.yueyun.expressbus.activity.PayBreachOfContractActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import host.Device;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yueyun.expressbus.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Following an express order on the waiting screen, from booking to payment and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitAnswerActivityTest {
    private Device device;
    private int orderId;
    /**
     * The waiting activity right after booking; the cancel test waits for this instance to finish.
     */
    private Activity waiting;

    @Before
    public void setUp() {
        device = new Device();
        orderId = Booking.book(device);
        waiting = device.current();
    }

    private void accepted() {
        // Each check pauses 500 ms before reading the plate. The device's screen dump is the
        // failure message.
        device.admin("assign", "{\"order_id\":" + orderId + ",\"lat\":22.5420,\"lon\":113.9370}");
        assertTrue(device.screen(), device.waitUntil(() -> { device.waitFor(500); return !text(device, "tx_carnum").isEmpty(); }));
    }

    private void arrived() {
        accepted();
        Booking.driver(device, orderId, 2, 0);
        // Status 2, then status 3 with 133; only after both is btn_topay enabled.
        Booking.driver(device, orderId, 3, 133);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay") != null && device.find("btn_topay").isEnabled(); }));
    }

    /**
     * Reads uid from shared preferences with a 0 default and asks the admin call for that user's
     * balance.
     */
    private double balance() {
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The driver is free again for the next passenger.
        Booking.driver(device, orderId, 8, 0);
    }

    @Test
    public void orderFollowsTheDriverFromAcceptanceToArrival() {
        accepted();
        assertEquals("等待司机接驾", text(device, "tx_title"));
        assertEquals("张师傅", text(device, "tx_driver_name"));

        Booking.driver(device, orderId, 2, 0);
        // The location is sent for driver 9001, the driver whose name "张师傅" was checked above.
        device.admin("driver_location", "{\"uid\":9001,\"lat\":22.5300,\"lon\":113.9450}");
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return !text(device, "remain_distance").isEmpty(); }));
        // Status 2 changes the title from waiting for pick-up to "行程中".
        assertEquals("行程中", text(device, "tx_title"));

        Booking.driver(device, orderId, 3, 133);
        assertTrue(device.waitUntil(() -> { device.waitFor(500); return device.find("btn_topay").isEnabled(); }));
        assertEquals("去支付", text(device, "btn_topay"));
    }

    @Test
    public void thankYouTipIsAddedToTheOrder() {
        device.tap("card_xiaofei");
        device.tap("tv_tip_10");
        device.tap("tv_confirm");
        // Checks that a record exists before reading the last one, and that it carries this
        // order's id.
        assertTrue(device.waitUntil(() -> device.received("express/addthankfee").size() > 0
                && device.lastReceived("express/addthankfee").get("order_id").getAsInt() == orderId));
        assertEquals(10.0, device.lastReceived("express/addthankfee").get("thank_fee").getAsDouble(), 0.001);
    }

    @Test
    public void cancelWhileWaitingClosesTheWaitingScreen() {
        device.tap("cancel");
        // The 400 ms pause lets the cancel dialog come up before btn_cancel is tapped.
        device.waitFor(400);
        device.tap("btn_cancel");
        assertTrue(device.waitUntil(waiting::isFinishing));
        assertEquals(orderId, device.lastReceived("express/cancelorderone").get("order_id").getAsInt());
    }

    @Test
    public void cancelAfterAcceptanceChargesTheFeeAndBalancePaysIt() {
        // liquidated_damages_time "0" makes a cancel right after acceptance cost a fee. The
        // finally block puts back "2" for later tests, even if an assertion fails.
        device.admin("settings", "{\"liquidated_damages_time\":\"0\"}");
        try {
            accepted();
            device.tap("cancel_order");
            assertTrue(device.current() instanceof CancelResultActivity);
            device.tap("btn_cancel");
            assertTrue(device.current() instanceof CancelExpressbusOrderActivity);
            // Row 1 is the second reason in the list.
            device.tapRow("ry_cancel", 1);
            device.tap("btn_cancel");
            assertTrue(device.waitUntil(() -> device.find("tv_commit") != null));
            // The fee text must contain 5, and paying it from the balance must lower the balance
            // by exactly 5.
            assertTrue(text(device, "tv_paymoney").contains("5"));
            device.tap("tv_commit");
            assertTrue(device.waitUntil(() -> device.current() instanceof PayBreachOfContractActivity));

            double before = balance();
            device.tap("tv_payment_yue");
            assertTrue(device.waitUntil(() -> balance() == before - 5));
            // The fee is paid from the balance with pay_code 4.
            assertEquals(4, device.lastReceived("express/payLiquidatedDamages").get("pay_code").getAsInt());
        } finally {
            device.admin("settings", "{\"liquidated_damages_time\":\"2\"}");
        }
    }

    @Test
    public void destinationChangesDuringTheTrip() {
        accepted();
        Booking.driver(device, orderId, 2, 0);
        // Waits one second after status 2 before tapping tvSelectEnd.
        device.waitFor(1000);
        device.tap("tvSelectEnd");
        assertTrue(device.current() instanceof SelectAddressActivity);
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);

        assertTrue(device.waitUntil(() -> device.received("express/change_destination").size() > 0
                && device.lastReceived("express/change_destination").get("order_id").getAsInt() == orderId));
        // change_address carries the new destination's name.
        assertEquals("深圳北站", device.lastReceived("express/change_destination").get("change_address").getAsString());
    }

    @Test
    public void fareIsPaidFromTheBalanceWhileWeChatAlipayAndAShortBalanceLeaveItUnpaid() {
        arrived();
        String due = text(device, "tx_pay_pirce");
        double before = balance();
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        // Worked example: a balance of 0.5 makes a balance payment fail with "余额不足". The old
        // balance is restored before the other routes are tried.
        device.admin("balance", "{\"uid\":" + uid + ",\"balance\":0.5}");
        device.tap("btn_topay");
        // Each attempt reopens the pay sheet with btn_topay and waits 600 ms before choosing a
        // route.
        device.waitFor(600);
        device.tap("tv_pay_balance");
        assertTrue(device.waitUntil(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        device.admin("balance", "{\"uid\":" + uid + ",\"balance\":" + before + "}");

        device.tap("btn_topay");
        device.waitFor(600);
        device.tap("tv_pay_wx");
        device.waitFor(1000);
        device.tap("btn_topay");
        device.waitFor(600);
        device.tap("tv_pay_ali");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.pay_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // WeChat and Alipay leave the balance as it was; Alipay ends with the pay_error toast.
        assertEquals(before, balance(), 0.001);

        device.tap("btn_topay");
        device.waitFor(600);
        device.tap("tv_pay_balance");
        // The balance must end within 0.001 of the old balance minus the due amount parsed from
        // tx_pay_pirce.
        assertTrue(device.waitUntil(() -> Math.abs(balance() - (before - Double.parseDouble(due))) < 0.001));
        assertEquals(4, device.lastReceived("express/payexpressorder").get("pay_code").getAsInt());
        assertTrue(device.waitUntil(() -> device.find("btn_sub") != null));
    }

    @Test
    public void ratingTheDriverIsSentAndShownBack() {
        arrived();
        device.tap("btn_topay");
        device.waitFor(600);
        device.tap("tv_pay_balance");
        assertTrue(device.waitUntil(() -> device.find("btn_sub") != null));
        ((XLHRatingBar) device.find("rating")).getChildAt(3).performClick();
        device.type("ed_content", "车很干净");
        device.tap("btn_sub");
        assertTrue(device.waitUntil(() -> device.find("tx_pinjia") != null));
        JsonObject comment = device.lastReceived("comments/ordercomments");
        assertEquals(orderId, comment.get("order_id").getAsInt());
        assertEquals(4, comment.get("rank").getAsInt());
        assertEquals(device.app().getString(R.string.more_satisfactory_still_can_improve), comment.get("label").getAsString());

        device.tap("tx_pinjia");
        // The comment screen shows back the typed text and four selected stars.
        assertTrue(device.waitUntil(() -> "车很干净".equals(text(device, "pinjia_content"))));
        assertEquals(4, ((XLHRatingBar) device.find("pinjia_rating")).getCountSelected());
    }

    @Test
    public void feeBreakdownAndReportingAProblem() {
        arrived();
        device.tap("tx_lookdetails");
        assertTrue(device.current() instanceof OrderDetailsActivity);
        assertTrue(device.waitUntil(() -> !text(device, "tx_mileage_price").isEmpty()));

        device.tap("rl_fankui");
        assertTrue(device.current() instanceof NeedHelpActivity);
        RadioButton first = (RadioButton) device.find("rb_2");
        RadioButton second = (RadioButton) device.find("rb_7");
        first.setChecked(true);
        // Two reasons are checked, and the report label joins their texts with a comma, rb_2's
        // text first.
        second.setChecked(true);
        device.tap("btn_sub");
        assertTrue(device.waitUntil(() -> device.received("report/report").size() > 0
                && device.lastReceived("report/report").get("order_id").getAsInt() == orderId));
        assertEquals(first.getText() + "," + second.getText(), device.lastReceived("report/report").get("label").getAsString());
    }

    @Test
    public void emergencyHelpReportsTheTrip() {
        accepted();
        device.tap("tx_help_call");
        device.tap("tv_commit_emergency");
        assertTrue(device.waitUntil(() -> device.received("express/call_police").size() > 0
                && device.lastReceived("express/call_police").get("order_id").getAsInt() == orderId));
        // Any toast after the call passes; its text is not checked.
        assertTrue(device.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
    }
}
