/*
 * Covers the pick-up screen of a freshly reserved order. setUp signs in a certified,
 * deposit-waived user and reserves a new car directly through NewEnergyModel, so every test starts
 * with order state 0. open() launches the screen with the order id and waits for its countdown;
 * order() fetches the same order's detail blocking for device id, MAC and Bluetooth password.
 * Outcomes are checked on the screen, in toasts, in the request bodies the server received, in the
 * box's received commands and in the balance the admin call reports.
 */
package cn.seldenor.share;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralix.bailiangclient.ui.activity.BalenceAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.NavigateActivity;
import cn.seldenor.share.newenergy.ui.activity.TakingCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import host.Device;
import stubserver.CarBox;
import vellanix.ezcx.net.apublic.utils.MultiLanguageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Going to a reserved car: the free pick-up countdown, navigation, flashing the lights by network
 * or over Bluetooth (the car's box stand-in), cancelling, and checking the car before taking it.
 */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {
    private Device device;
    private Sharing user;
    private int orderId;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device).certified().depositWaived();
        orderId = user.reserve(user.newCar());
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private void open() {
        device.open(new Intent(device.app(), ToGetCarActivity.class).putExtra("orderId", orderId));
        // The countdown label carries minutes ("分") only after the order detail has loaded.
        assertTrue(device.waitUntil(() -> user.text("tv_time").contains("分")));
    }

    private OrderDetailBean.DataBean order() {
        return NewEnergyModel.getInstance().getOrderDetail(user.uid, user.token(), orderId, 2).toBlocking().first().getData();
    }

    @Test
    public void countdownNavigationAndFlashingByNetwork() {
        open();
        assertEquals("免费取车剩余时间", user.text("tv_time_desc"));
        // Chooses walking in the navigation choice, which opens the navigation screen.
        device.tap("tv_navigate");
        device.tap("iv_walk");
        assertTrue(device.current() instanceof NavigateActivity);
        assertTrue(device.waitUntil(() -> device.screen().contains("开始导航")));
        // Returns to the pick-up screen so the following taps find its views.
        device.back();

        device.tap("tv_flashing_light");
        // Confirm takes the network route: the server's flashingLight request carries the car's
        // device id.
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> "闪灯成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(order().getDevice_id(), device.lastReceived("shared/flashingLight").get("device_id").getAsString());
    }

    @Test
    public void flashingOverBluetoothTalksToTheCarsBox() {
        OrderDetailBean.DataBean order = order();
        CarBox box = Device.carBox(order.getBluetooth_mac());
        open();
        device.tap("tv_flashing_light");
        // Cancel takes the Bluetooth route, so the command goes to the box found by MAC, not to
        // the server.
        device.tap("tv_cancel");

        assertTrue(device.waitUntil(() -> "闪灯成功".equals(ShadowToast.getTextOfLatestToast())));
        // The box's first command is "AT+B06+" then the device id, "+", and the Bluetooth
        // password, taken from the same order detail.
        assertEquals("AT+B06+" + order.getDevice_id() + "+" + order.getBluetooth_pass(), box.received.get(0));
    }

    @Test
    public void cancelWithinTheFreeMinutesIsFree() {
        open();
        // The header's right button cancels; within the free minutes no payment step follows.
        device.tap("tv_head_right");

        assertTrue(device.waitUntil(() -> !(device.current() instanceof ToGetCarActivity)));
        assertEquals(-1, user.refreshed().user().getShared_order_state());
        // The balance stays at the user's starting 100.00.
        assertEquals("100.00", device.admin("balance", "{\"uid\":" + user.uid + "}").getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void lateCancelIsPaidFromTheBalance() {
        // Backdates the booking by 25 minutes, past the 15 free ones.
        device.admin("share_car", "{\"order_id\":" + orderId + ",\"booked_minutes_ago\":25}");
        open();
        assertTrue(device.waitUntil(() -> user.text("tv_time").endsWith("分钟")));
        device.tap("tv_head_right");
        // Paying by balance is sent as pay_code 4.
        device.tap("tv_payment_balance");

        assertTrue(device.waitUntil(() -> !(device.current() instanceof ToGetCarActivity)));
        assertEquals(4, device.lastReceived("shared/cancelOrder").get("pay_code").getAsInt());
        // Ten minutes billed after the fifteen free ones, at 0.50 a minute.
        assertEquals("95.00", device.admin("balance", "{\"uid\":" + user.uid + "}").getAsJsonObject("data").get("balance").getAsString());
        // The app's wallet reads the same account records.
        device.open(BalenceAty.class);
        // The wallet's first row is the cancellation fee.
        assertTrue(device.waitUntil(() -> "取消订单费用".equals(user.text("withdraw_title"))));
    }

    @Test
    public void checkingTheCarWithPhotosAndTagsTakesIt() throws Exception {
        open();
        device.tap("tv_open_the_door");
        // Opening the door of a reserved car leads to the car check, not to an unlock.
        device.tap("tv_confirm");
        assertTrue(device.current() instanceof TakingCarActivity);
        // All four sides get a photo, each via tap, "take photo" and device.photo().
        for (String side : new String[]{"iv_takingcars_one", "iv_takingcars_two", "iv_takingcars_three", "iv_takingcars_four"}) {
            device.tap(side);
            device.tap("tv_take_photo");
            device.photo();
        }
        device.tapRow("rv_tags", 0);
        device.type("et_takingcars_remark", "左前轮气压低");
        device.tap("tv_takingcars_commit");

        assertTrue(device.waitUntil(() -> device.current() instanceof ToUseCarActivity));
        JsonObject sent = device.lastReceived("shared/validCar");
        // The first tag is sent as a JSON array string in "flag".
        assertEquals("[\"车身刮痕\"]", sent.get("flag").getAsString());
        assertEquals("左前轮气压低", sent.get("remark").getAsString());
        // The uploaded photo arrives as an object whose size is positive.
        assertTrue(sent.get("car_right").getAsJsonObject().get("size").getAsLong() > 0);
        // After the check the order is in use (state 1), where reservation gave 0.
        assertEquals(1, user.refreshed().user().getShared_order_state());
    }

    /** In English, as the settings' language picker sets it, the car check opens with its skip link. */
    @Test
    public void carCheckOpensInEnglish() {
        MultiLanguageUtils.changeLanguage(device.app(), "en", "");
        device.open(new Intent(device.app(), ToGetCarActivity.class).putExtra("orderId", orderId));
        // In English the countdown unit reads "min" instead of "分".
        assertTrue(device.waitUntil(() -> user.text("tv_time").contains("min")));
        device.tap("tv_open_the_door");
        device.tap("tv_confirm");
        assertTrue(device.current() instanceof TakingCarActivity);
        assertTrue(user.text("tv_skip").endsWith("skip the check"));
    }
}
