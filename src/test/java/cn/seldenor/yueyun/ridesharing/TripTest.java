/*
 * Drives a passenger's taken trip on a Robolectric host: pick-up, payment, getting off, rating,
 * chat and cancelling. setUp creates a Device and a Rides.Driver that has published a trip. Most
 * tests use Rides.takenTrip, directly or through toPayment, to get the trip taken and the
 * passenger onto the trip screen, then move it on with driver.step. balance() reads the signed-in
 * passenger's wallet through the admin endpoint, so payments and fees are checked against the
 * server. tearDown resets the server setting and the static chat flag that single tests change,
 * since both outlive the test that set them.
 */
package cn.seldenor.yueyun.ridesharing;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.quaralix.bailiangclient.ui.activity.SettingAty;
import com.tencent.qcloud.tim.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerCancelOrderActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PayBreachOfContractActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PaymentMethodActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PriceDetailAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import host.Device;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A taken trip on the passenger's trip screen: paying when the driver is there, getting off and
 * rating, messaging the driver, and cancelling (free, or with a fee when the start is near).
 */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private Device device;
    private Rides.Driver driver;
    /**
     * orderId is set by toPayment or by the cancel tests from Rides.takenTrip, and driver.step and
     * the server checks use it.
     */
    private int orderId;

    @Before
    public void setUp() {
        device = new Device();
        driver = new Rides.Driver(device).publishes(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The cancel tests set ride_damages_minutes; it is written back here so the next test does
        // not inherit their value.
        device.admin("settings", "{\"ride_damages_minutes\":\"\"}");
        // isOpenTim is a static flag that the chat test turns on; if it were left on, it would
        // carry into later tests in the same process.
        NetConfig.isOpenTim = false;
    }

    private double balance() {
        // The uid is the one the app saved in shared preferences at sign-in. If none is saved, the
        // default 0 is what gets sent.
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    /** The driver reaches the pick-up point; the passenger pays with the method tapped. */
    private void toPayment() {
        orderId = Rides.takenTrip(device, driver);
        // The confirm button stays disabled until the driver reports arrival, and
        // driver.step(orderId, 1) is what enables it.
        assertFalse(device.find("tv_confirm").isEnabled());
        driver.step(orderId, 1);
        assertTrue(device.waitUntil(() -> device.find("tv_confirm").isEnabled()));
        device.tap("tv_confirm");
        assertTrue(device.current() instanceof PaymentMethodActivity);
    }

    @Test
    public void paysByBalanceWhenTheDriverIsThere() {
        toPayment();
        double before = balance();
        // The payment screen gets the price in its launch intent. It is read before paying so the
        // balance drop can be compared with it.
        String price = device.current().getIntent().getStringExtra("orderPrice");
        device.tap("tv_payment_yue");

        assertTrue(device.waitUntil(() -> device.current() instanceof StrokeDetailActivity));
        assertEquals(device.app().getString(R.string.in_the_trip), text(device, "tv_head_title"));
        // Paying by balance must take exactly the order price off the wallet, within 0.001 for
        // rounding. For example, a balance of 100 with a price of "30.5" must leave 69.5.
        assertEquals(before - Double.parseDouble(price), balance(), 0.001);
    }

    @Test
    public void alipayWithoutItsAppLeavesTheTripUnpaid() {
        toPayment();
        double before = balance();
        device.tap("tv_payment_alipay");
        // Alipay fails on this host with the toast "支付失败". The screen stays on the method list and
        // the balance is unchanged.
        assertTrue(device.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(device.current() instanceof PaymentMethodActivity);
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void gettingOffOpensTheRatingThatTheServerKeeps() {
        toPayment();
        device.tap("tv_payment_yue");
        assertTrue(device.waitUntil(() -> device.current() instanceof StrokeDetailActivity));
        driver.step(orderId, 2);
        // Steps 2 and then 3 move the trip on. Only after both does tv_confirm, used here for
        // getting off, become enabled.
        driver.step(orderId, 3);
        assertTrue(device.waitUntil(() -> device.find("tv_confirm").isEnabled()));
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> device.current() instanceof EvaluateDriverActivity));

        // Three stars swap the tags for the ones about what went wrong.
        ((ViewGroup) device.find("xlh_rating")).getChildAt(2).performClick();
        // Tag row 0, shown after three stars, is the one expected to be sent as label "迟到".
        device.tapRow("rv_tags", 0);
        device.type("et_evaluation", "准时又稳当");
        device.tap("tv_commit");

        // The complete screen shows the comment back. The stroke/setEvaluate body must carry rank
        // 3 for the third star and is_driver 0 for a passenger's rating.
        assertTrue(device.waitUntil(() -> device.current() instanceof EvaluateDriverCompleteActivity
                && "准时又稳当".equals(text(device, "et_evaluation"))));
        JsonObject sent = device.lastReceived("stroke/setEvaluate");
        assertEquals(3, sent.get("rank").getAsInt());
        assertEquals("迟到", sent.get("label").getAsString());
        assertEquals(0, sent.get("is_driver").getAsInt());
    }

    @Test
    public void messagingTheDriverOpensTheChatScreen() {
        StrokeBean trip = Rides.waitingTrip(device);
        // The server's chat switch, on once the home has started: the IM SDK's sign-in at the
        // start needs its native part, which does not run on this host.
        NetConfig.isOpenTim = true;
        driver.takes(device, trip.getStroke_id());
        // iv_chat is tapped only once tv_name is filled, meaning the trip detail has loaded.
        assertTrue(device.waitUntil(() -> device.current() instanceof StrokeDetailActivity && !text(device, "tv_name").isEmpty()));
        device.tap("iv_chat");
        // device.screen() is the failure message, so a wrong activity is reported with what was on
        // screen.
        assertTrue(device.screen(), device.current() instanceof ChatActivity);
        // tim_chat_peer must contain the driver's nickname, which shows the chat opened with this
        // trip's driver.
        assertTrue(text(device, "tim_chat_peer").contains(driver.nickname));
    }

    @Test
    public void aTripTakenAfterThePassengerSignedOutOpensNothingForWhoSignedInNext() {
        StrokeBean trip = Rides.waitingTrip(device);
        device.open(SettingAty.class);
        device.tap("setting_group_exit");
        // Sign-out counts as done once the saved isLogin flag reads false. The default true keeps
        // the wait going while the key is missing.
        assertTrue(device.waitUntil(() -> !(boolean) SPUtils.get(device.app(), "isLogin", true)));
        Rides.signInDriver(device);
        driver.takes(device, trip.getStroke_id());
        // Here waitUntil must time out: the trip screen must never open for the driver who signed
        // in after the passenger left.
        assertFalse(device.screen(), device.waitUntil(() -> device.current() instanceof StrokeDetailActivity));
    }

    @Test
    public void priceDetailShowsWhatThePassengerPays() {
        toPayment();
        String price = device.current().getIntent().getStringExtra("orderPrice");
        device.tap("tv_show_detail");
        assertTrue(device.current() instanceof PriceDetailAty);
        // The price detail's total must equal the orderPrice the payment screen was opened with.
        assertTrue(device.waitUntil(() -> text(device, "fare_total").equals(price)));
    }

    @Test
    public void cancellingLongBeforeTheStartIsFree() {
        // With a one-minute fee window this cancel is expected to be free, so tv_cancel leads
        // straight to the reason screen instead of the fee screen.
        device.admin("settings", "{\"ride_damages_minutes\":\"1\"}");
        orderId = Rides.takenTrip(device, driver);
        device.tap("tv_cancel");
        assertTrue(device.waitUntil(() -> device.current() instanceof PassengerCancelOrderActivity));
        // The reason is committed without any reason being tapped. The request must still carry
        // "行程有变，暂不需要用车" and the order id.
        device.tap("tv_commit");

        assertTrue(device.waitUntil(() -> !device.received("stroke/cancelorder").isEmpty()
                && !(device.current() instanceof PassengerCancelOrderActivity)));
        // After a free cancel, the app must leave the trip screen as well.
        assertFalse(device.screen(), device.current() instanceof StrokeDetailActivity);
        JsonObject sent = device.lastReceived("stroke/cancelorder");
        assertEquals(orderId, sent.get("order_id").getAsInt());
        assertEquals("行程有变，暂不需要用车", sent.get("reason").getAsString());
    }

    @Test
    public void cancellingNearTheStartCostsAFee() {
        // A 120-minute window is expected to cover the taken trip, so tv_cancel opens the
        // breach-of-contract payment screen first.
        device.admin("settings", "{\"ride_damages_minutes\":\"120\"}");
        orderId = Rides.takenTrip(device, driver);
        double before = balance();
        device.tap("tv_cancel");
        assertTrue(device.waitUntil(() -> device.current() instanceof PayBreachOfContractActivity));
        device.tap("tv_payment_yue");

        assertTrue(device.waitUntil(() -> device.current() instanceof PassengerCancelOrderActivity));
        // The fee comes off the balance before the reason screen appears. In this path the reason
        // goes to stroke/commitReason, not stroke/cancelorder.
        assertTrue(balance() < before);
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> !(device.current() instanceof PassengerCancelOrderActivity)));
        assertEquals("行程有变，暂不需要用车", device.lastReceived("stroke/commitReason").get("reasons").getAsString());
        // Back on the trip, only the appeal is left.
        assertTrue(device.current() instanceof StrokeDetailActivity);
        // find returns null when no view with that id name is shown, so the null checks mean
        // neither button is on screen.
        assertNull(device.find("tv_cancel"));
        assertNull(device.find("tv_confirm"));
        assertTrue(device.find("tv_appeals") != null);
    }
}
