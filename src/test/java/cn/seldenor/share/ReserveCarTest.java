/*
 * Reserves the nearest free car from the new-energy map under four user states. setUp signs in a
 * user and adds a new car where the user stands; each test then sets the state it needs before
 * useNearestCar runs. useNearestCar opens the home screen, shows the car cards, asks the server
 * for the same car list to learn the first car's plate, and taps "use car" on the matching card
 * through Sharing.useCarWithPlate. The outcome is read from the screen reached and from this
 * user's appointment requests.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.ui.activity.DepositActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Finding and reserving a car on the new-energy map: "use car" on the nearest car's card checks
 * certification and deposit, then reserves it and leads to the pick-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveCarTest {
    private Device device;
    private Sharing user;
    /**
     * The device id of the car tapped, kept for the appointment check.
     */
    private String car;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device);
        user.newCar();
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private void useNearestCar() {
        device.open(MainActivity.class);
        assertTrue(device.waitUntil(() -> device.find("tv_using_state") != null));
        device.tap("tv_using_state");
        // "use car" appears only after the cards have loaded.
        assertTrue(device.waitUntil(() -> device.find("tv_use_car") != null));
        // The first card is the nearest free car, as the server counts them.
        ParkingCarBean.DataBean.DevicesBean nearest = NewEnergyModel.getInstance().getHomeCarData(user.uid, user.token(),
                Sharing.LAT, Sharing.LNG).toBlocking().first().getData().getDevices().get(0);
        car = nearest.getDevice_id();
        // Matched by plate because the pager's cards share their view ids.
        user.useCarWithPlate(nearest.getPlate_number());
    }

    @Test
    public void certifiedUserReservesAndGoesToTheCar() {
        // Certification comes first, then the deposit waiver.
        user.certified().depositWaived();
        useNearestCar();
        assertTrue(device.waitUntil(() -> "预约成功".equals(user.text("tv_prompt_title"))));
        assertEquals(car, device.lastReceived("shared/appointment").get("device_id").getAsString());
        device.tap("tv_confirm");

        assertTrue(device.waitUntil(() -> device.current() instanceof ToGetCarActivity));
        // The pick-up screen gets the order id that the refreshed profile holds.
        assertEquals(user.refreshed().user().getShared_order_id(), device.current().getIntent().getIntExtra("orderId", 0));
        // A reservation leaves the order in state 0.
        assertEquals(0, user.user().getShared_order_state());
    }

    @Test
    public void signedOutUserSeesTheCarsAndIsSentToSignIn() {
        // Clears the stored sign-in so the app treats the user as signed out while the cars still
        // load.
        SPUtils.put(device.app(), "isLogin", false);
        SPUtils.put(device.app(), "uid", 0);
        SPUtils.put(device.app(), "token", "");
        useNearestCar();
        assertTrue(device.current() instanceof LoginActivity);
        assertEquals(0, user.sent("shared/appointment"));
    }

    @Test
    public void uncertifiedUserIsSentToAuthentication() {
        useNearestCar();
        // Without certification a prompt asks for real-name authentication before any appointment
        // is sent.
        assertEquals("用车前请先完成实名认证", user.text("tv_prompt_title"));
        device.tap("tv_confirm");

        assertTrue(device.current() instanceof ModifyIdentityAuthenticationActivity);
        assertEquals(0, user.sent("shared/appointment"));
    }

    @Test
    public void certifiedUserWithoutDepositIsSentToTheDeposit() {
        user.certified();
        useNearestCar();

        // Certified but without deposit, "use car" goes straight to the deposit screen.
        assertTrue(device.current() instanceof DepositActivity);
    }
}
