/*
 * Checks that a row of the order list opens the screen matching the order's state, here a reserved
 * order and its pick-up screen.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.ui.activity.MyOrderActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My orders: each order opens the screen of its state.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * JUnit builds a new instance per test, so each test still gets its own Device.
     */
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void reservedOrderOpensThePickUpScreen() {
        Sharing user = new Sharing(device).certified().depositWaived();
        int orderId = user.reserve(user.newCar());
        device.open(MyOrderActivity.class);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // A reserved order is listed as waiting for pick-up ("待取车").
        assertEquals("待取车", user.text("tv_status"));

        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof ToGetCarActivity);
        // The pick-up screen receives the order through the "orderId" extra.
        assertEquals(orderId, device.current().getIntent().getIntExtra("orderId", 0));
    }
}
