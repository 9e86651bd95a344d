/*
 * Robolectric tests of shake-to-order on a simulated Device: a registered shake listener publishes
 * an order, the pairing screen opens, and the test checks the request sent, the intent extras, the
 * waiting state, driver assignment and cancellation. setUp clears the ShakeManager singleton and
 * seeds the stored location that the published order must carry; tearDown unregisters the listener
 * so it does not reach the next test.
 */
package cn.galtenex.seldenor.shake;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.galtenex.seldenor.shake.manager.ShakeManager;
import cn.galtenex.seldenor.shake.presenter.PublishFriendshakePresenter;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Shake to order: a shake publishes an order from where the phone is and opens the pairing
 * screen, which shows the driver once one takes it and can cancel while waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeToOrderTest {
    private Device device;
    private Activity home;
    private int shakes;

    @Before
    public void setUp() throws Exception {
        // ShakeManager is a process-wide singleton; each test gets the one of its own process.
        Field single = ShakeManager.class.getDeclaredField("mShakeManager");
        single.setAccessible(true);
        // Setting the static field to null drops whatever instance an earlier test left behind.
        single.set(null, null);
        device = new Device();
        device.signIn(Phones.next());
        // These stored values are the ones the assertions below expect back in the request body
        // and in the pairing screen's intent.
        SPUtils.put(device.app(), "lat", "22.6093");
        SPUtils.put(device.app(), "lon", "114.0295");
        SPUtils.put(device.app(), "poiname", "深圳北站");
        SPUtils.put(device.app(), "citycode", "0755");
        SPUtils.put(device.app(), "adcode", "440309");
        home = device.open(CallPoliceActivity.class);
    }

    @After
    public void tearDown() {
        // Without this, a listener registered in a test would outlive it.
        ShakeManager.getInstace().unregist();
    }

    @Test
    public void shakePublishesTheOrderAndPairingFollowsIt() {
        ShakeManager.getInstace().regist(() -> new PublishFriendshakePresenter().publishOrder(home));
        device.shake();
        // Polls in 100 ms steps until the pairing screen is the current activity.
        assertTrue(device.waitUntil(() -> { device.waitFor(100); return device.current() instanceof PairingActivity; }));

        JsonObject sent = device.lastReceived("friendshake/publishFriendshake");
        assertEquals("深圳北站", sent.get("origin_address").getAsString());
        assertEquals("0755", sent.get("city_code").getAsString());
        // The pairing screen gets the new order's id and the stored latitude through its intent; 0
        // means no id arrived.
        int orderId = device.current().getIntent().getIntExtra("order_id", 0);
        assertTrue(orderId > 0);
        assertEquals("22.6093", device.current().getIntent().getStringExtra("lat"));
        // Asked for the driver while none has taken the order, it keeps waiting without a word.
        assertTrue(device.waitUntil(() -> !device.received("order/orderDriverInfo").isEmpty()
                && device.lastReceived("order/orderDriverInfo").get("order_id").getAsInt() == orderId));
        // A second of waiting with no toast shows that polling before a driver is assigned stays
        // quiet.
        device.waitFor(1000);
        assertNull(ShadowToast.getTextOfLatestToast());

        device.admin("assign", "{\"order_id\":" + orderId + "}");
        device.waitFor(5000); // the screen asks again while it waits
        assertTrue(device.waitUntil(() -> ((TextView) device.find("tv_pairing_state")).getText().toString().equals("司机已接单")));
        // Status 8 closes the order.
        device.orderStatus(orderId, 8, 0); // the driver is free again for the next passenger
    }

    @Test
    public void cancellingWhileWaitingClosesThePairingScreen() {
        ShakeManager.getInstace().regist(() -> new PublishFriendshakePresenter().publishOrder(home));
        device.shake();
        assertTrue(device.waitUntil(() -> { device.waitFor(100); return device.current() instanceof PairingActivity; }));
        Activity pairing = device.current();

        // Cancelling must finish the pairing screen and send the same order id it was opened with.
        device.tap("tv_pairing_cancel");
        assertTrue(device.waitUntil(pairing::isFinishing));
        assertEquals(pairing.getIntent().getIntExtra("order_id", 0),
                device.lastReceived("express/cancelorderone").get("order_id").getAsInt());
    }

    @Test
    public void leavingRightAfterAShakeDoesNotStopLaterShakes() {
        ShakeManager.getInstace().regist(() -> shakes++);
        device.shake();
        ShakeManager.getInstace().unregist();
        ShakeManager.getInstace().regist(() -> shakes++);
        device.shake();
        device.waitFor(600);
        // Exactly one of the two shakes is counted within 600 ms, so the unregister between them
        // neither leaves the manager deaf for good nor lets both shakes through.
        assertEquals(1, shakes);
    }
}
