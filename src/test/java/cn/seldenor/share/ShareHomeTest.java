/*
 * Checks the car sharing home for a signed-in user on a fresh Device per test. The "continue"
 * button appears once the nearby cars have loaded and either resumes the user's reserved order or
 * shows the car cards. The cards are compared with the server's own car list for the same
 * coordinates, and a last test taps the fuel tab.
 */
package cn.seldenor.share;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The car sharing home: the profile it loads, its tabs and the "continue" button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHomeTest {
    private Device device;
    private Sharing user;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void continueButtonResumesTheReservedCar() {
        user.certified().depositWaived();
        // A reserved order is what "continue" resumes.
        int orderId = user.reserve(user.newCar());
        device.open(MainActivity.class);
        // The button shows once the cars around have come.
        assertTrue(device.waitUntil(() -> device.find("tv_using_state") != null));

        device.tap("tv_using_state");
        assertTrue(device.waitUntil(() -> device.current() instanceof ToGetCarActivity));
        // The resumed pick-up screen carries the same order id.
        assertEquals(orderId, device.current().getIntent().getIntExtra("orderId", 0));
    }

    @Test
    public void continueWithoutOrderShowsTheNearbyCars() {
        device.open(MainActivity.class);
        assertTrue(device.waitUntil(() -> device.find("tv_using_state") != null));

        device.tap("tv_using_state");
        // Without an order, "continue" shows the car cards instead.
        assertTrue(device.waitUntil(() -> device.find("vp_car_info") != null));
        ViewPager cars = (ViewPager) device.find("vp_car_info");
        // The free cars within reach, as the server counts them.
        assertEquals(NewEnergyModel.getInstance().getHomeCarData(user.uid, user.token(), Sharing.LAT, Sharing.LNG)
                .toBlocking().first().getData().getDevices().size(), cars.getAdapter().getCount());
        // One card per car in the server's list, starting on the first, the nearest.
        assertEquals(0, cars.getCurrentItem());
    }

    @Test
    public void fuelTabLeavesTheNewEnergyTabShown() {
        device.open(MainActivity.class);
        // The fuel tab opens no other screen, and new energy stays selected.
        device.tap("gas_vehicle");

        assertTrue(device.current() instanceof MainActivity);
        assertTrue(device.find("new_energy_automobile").isSelected());
    }

}
