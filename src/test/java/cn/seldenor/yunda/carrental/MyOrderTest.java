/*
 * Walks a renter's car rental orders through the list, the detail, cancelling, the fee breakdown
 * and the review. setUp signs in, certifies the renter with pay_state 1 and sets the balance to
 * 1000, so each test can place and pay an order through Orders. Tests then move the order's state
 * on through the admin rental_order endpoint, and openOrder opens it from the tab's order list.
 * Balance checks compare against the 1000 set in setUp.
 */
package cn.seldenor.yunda.carrental;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yunda.carrental.ui.activity.EvaluationActivity;
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity;
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity;
import cn.seldenor.yunda.carrental.ui.activity.PayDetailActivity;
import host.Device;

import static cn.seldenor.yunda.carrental.Renter.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The renter's orders: the list, an order's detail, cancelling, the fee breakdown and the review.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private Device device;
    /**
     * uid is the signed-in renter's id, used for the admin balance calls.
     */
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        uid = Renter.signIn(device);
        Renter.certify(device, uid, "\"shared_certify\":1,\"pay_state\":1");
        device.admin("balance", "{\"uid\":" + uid + ",\"balance\":1000}");
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private double balance() {
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    /**
     * openOrder expects exactly one row, the order the test placed, and checks its status text in
     * the list. It then opens that order and waits for tv_ordernum, which fills only after the
     * detail has loaded.
     */
    private void openOrder(String status) {
        Renter.openTab(device);
        device.tap("tvCarRentalOrder");
        assertTrue(device.current() instanceof MyOrderActivity);
        assertTrue(device.waitUntil(() -> device.rows("rl_order") == 1));
        assertEquals(status, text(device, "tv_status"));
        device.tapRow("rl_order", 0);
        assertTrue(device.current() instanceof OrderDeatilActivity);
        assertTrue(device.waitUntil(() -> !text(device, "tv_ordernum").isEmpty()));
    }

    @Test
    public void paidOrderIsCancelledFromItsDetailAndTheBalanceComesBack() {
        int orderId = Orders.place(device, Renter.day(20), Renter.day(22));
        Orders.pay(device, orderId);
        // Payment from the balance must have taken money off the 1000 before the cancel is tried.
        assertTrue(balance() < 1000);
        openOrder("待取车");
        assertEquals("车主已经接单，快去取车", text(device, "tv_state"));
        device.tap("tv_cancel");
        // Two taps make the cancel, tv_cancel and then btn_cancel. The app must then go back to
        // MyOrderActivity.
        device.tap("btn_cancel");

        assertTrue(device.waitUntil(() -> device.current() instanceof MyOrderActivity));
        assertEquals(orderId, device.lastReceived("carrental/cancelOrder").get("order_id").getAsInt());
        // Cancelling a paid order that has not been picked up refunds it in full, so the balance
        // is exactly 1000 again.
        assertEquals(1000, balance(), 0.001);
        assertTrue(device.waitUntil(() -> "已取消".equals(text(device, "tv_status"))));
    }

    @Test
    public void orderInUseOpensAsInUseWithoutCancelling() {
        int orderId = Orders.place(device, Renter.day(30), Renter.day(31));
        Orders.pay(device, orderId);
        // State 1 makes the order show as "进行中" and "正在用车中", with no tv_cancel button.
        device.admin("rental_order", "{\"order_id\":" + orderId + ",\"state\":1}");
        openOrder("进行中");
        assertEquals("正在用车中", text(device, "tv_state"));
        assertNull(device.find("tv_cancel"));
    }

    @Test
    public void finishedOrderShowsItsFeesAndTakesOneReview() {
        int orderId = Orders.place(device, Renter.day(24), Renter.day(26));
        Orders.pay(device, orderId);
        device.admin("rental_order", "{\"order_id\":" + orderId + ",\"state\":1}");
        // The states are set in order, 1 and then 2, so the order passes through in-use before it
        // is finished.
        device.admin("rental_order", "{\"order_id\":" + orderId + ",\"state\":2}");
        openOrder("已完成");
        assertEquals("已完成", text(device, "tv_state"));

        device.tap("rl_total");
        assertTrue(device.current() instanceof PayDetailActivity);
        // rl_total opens PayDetailActivity, whose car_price must read "256.00元" for this order.
        assertEquals("256.00元", text(device, "car_price"));
        device.back();

        device.tap("tv_pinjia");
        assertTrue(device.current() instanceof EvaluationActivity);
        assertEquals("5座 |", text(device, "tv_zuowei"));
        // Commits without changing anything. The request must carry this order_id, scope 5 and the
        // single tag "干净整洁" as a JSON array string.
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof MyOrderActivity));
        JsonObject review = device.lastReceived("carrental/evaluation");
        assertEquals(orderId, review.get("order_id").getAsInt());
        assertEquals(5, review.get("scope").getAsInt());
        assertEquals("[\"干净整洁\"]", review.get("flag").getAsString());
    }
}
