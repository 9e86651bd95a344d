/*
 * Drives the in-use screen of an order that setUp has already reserved and taken, then the return
 * and payment flow, on a fresh Device per test. setUp chains Sharing's certified, depositWaived
 * and inUse, so every test starts from an order in use, and tearDown closes all screens. open()
 * must run before any view is read, because it waits for the screen's first data. The tests check
 * results from both sides: the visible labels and toasts, and the request bodies the server
 * received, read through device.lastReceived or counted per user through Sharing.sent.
 */
package cn.seldenor.share;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ReturnCarActivity;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.newenergy.ui.activity.UsefulCouponActivity;
import host.Device;
import stubserver.CarBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A car in use: its running figures, opening by network and locking over Bluetooth (the box
 * stand-in), then returning it (floor, photos, remark) and paying from the balance with a coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class InUseAndReturnTest {
    private Device device;
    private Sharing user;
    /**
     * Set by inUse(), which reserves a new car and takes it through NewEnergyModel without photos,
     * so no pick-up screen is involved.
     */
    private int orderId;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device).certified().depositWaived();
        orderId = user.inUse();
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    /**
     * Opens the in-use screen for this order and blocks until the duration label holds minutes
     * ("分"), which means the order detail has arrived.
     */
    private void open() {
        device.open(new Intent(device.app(), ToUseCarActivity.class).putExtra("orderId", orderId));
        assertTrue(device.waitUntil(() -> user.text("tv_user_duration").contains("分")));
    }

    @Test
    public void openByNetworkAndLockOverBluetooth() {
        // Fetches the order detail blocking, to learn the car's device id and Bluetooth MAC; the
        // box object is looked up by that MAC so the test can set its door sensor and read its
        // lock.
        OrderDetailBean.DataBean order = NewEnergyModel.getInstance().getOrderDetail(user.uid, user.token(), orderId, 2).toBlocking().first().getData();
        CarBox box = Device.carBox(order.getBluetooth_mac());
        box.doorOpen = true;
        open();
        assertEquals("已锁门", user.text("tv_door_state"));

        // Confirm in the open-door dialog takes the network route, which the unlock request's
        // device_id proves.
        device.tap("tv_open_the_door");
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(order.getDevice_id(), device.lastReceived("shared/unlock").get("device_id").getAsString());

        device.tap("tv_close_the_door");
        // Cancel in the close-door dialog takes the Bluetooth route; with the box's door open, the
        // lock is refused with "close the doors first".
        device.tap("tv_cancel");
        assertTrue(device.waitUntil(() -> "请先关好车门".equals(ShadowToast.getTextOfLatestToast())));
        box.doorOpen = false;
        device.tap("tv_close_the_door");
        device.tap("tv_cancel");
        assertTrue(device.waitUntil(() -> "锁门成功".equals(ShadowToast.getTextOfLatestToast())));
        // Counts only this user's setDoorState requests, so exactly one means the refused attempt
        // reported nothing and the second reported door_state 1.
        assertTrue(device.waitUntil(() -> user.sent("shared/setDoorState") == 1));
        assertEquals(1, device.lastReceived("shared/setDoorState").get("door_state").getAsInt());
        assertTrue(box.locked);
    }

    @Test
    public void theScreenFetchesTheOrderEveryMinute() {
        open();
        assertEquals("已锁门", user.text("tv_door_state"));
        // The doors are opened at the car: its box tells the server.
        device.admin("share_car", "{\"order_id\":" + orderId + ",\"door_locked\":false}");
        // Waits past one minute (61 s) so the screen's periodic fetch runs once and picks up the
        // server-side door_locked false.
        device.waitFor(61000);
        assertTrue(device.waitUntil(() -> "未锁门".equals(user.text("tv_door_state"))));
    }

    @Test
    public void returnAndPayFromTheBalanceWithACoupon() throws Exception {
        device.admin("share_car", "{\"order_id\":" + orderId + ",\"km\":10}");
        device.admin("coupon", "{\"uid\":" + user.uid + ",\"value\":5}");
        open();
        device.tap("tv_return_car");
        assertTrue(device.current() instanceof StrokeDetailActivity);
        // Commit stays disabled until the fare has loaded.
        assertTrue(device.waitUntil(() -> device.find("tv_commit").isEnabled()));
        assertTrue(user.text("tv_order_info").contains("还车服务费：+10.00元"));
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof ReturnCarActivity));
        device.tap("tv_floor");
        device.wheel("options1", 1);
        device.tap("btnSubmit");
        // Each photo slot needs a tap, the "take photo" choice, then an image from device.photo().
        for (String photo : new String[]{"iv_environment_face", "iv_environment_beyond"}) {
            device.tap(photo);
            device.tap("tv_take_photo");
            device.photo();
        }
        device.type("et_parking_remark", "B2柱旁");
        device.tap("tv_commit");

        assertTrue(device.waitUntil(() -> device.current() instanceof StrokeDetailActivity && device.find("tv_payment_balance") != null));
        JsonObject returned = device.lastReceived("shared/returnCar");
        assertEquals("负一层", returned.get("floor").getAsString());
        assertEquals("B2柱旁", returned.get("remark").getAsString());
        device.tap("tv_coupon_price");
        assertTrue(device.current() instanceof UsefulCouponActivity);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        device.tapRow("rv_order", 0);
        // 5.00 + 0.50 + 10.00 + 10.00 − 5.00 coupon = 20.50, shown as "20.5"; paying it from
        // 100.00 leaves the 79.50 checked below.
        assertEquals("共计20.5元", user.text("tv_stroke_price"));
        device.tap("tv_payment_balance");

        // No current activity means paying closed every screen of the flow.
        assertTrue(device.waitUntil(() -> device.current() == null));
        // Start 5.00, one minute 0.50, 10 km 10.00, returned 300 m from the nearest site 10.00,
        // less the 5.00 coupon.
        assertEquals("79.50", device.admin("balance", "{\"uid\":" + user.uid + "}").getAsJsonObject("data").get("balance").getAsString());
        // Read without refreshed(), so the -1 (no order) is what the app itself stored after
        // paying.
        assertEquals(-1, user.user().getShared_order_state());
        // the closed in-use screen's location client fixes every 10 s: the answer finds no view
        device.waitFor(10000);
    }
}
