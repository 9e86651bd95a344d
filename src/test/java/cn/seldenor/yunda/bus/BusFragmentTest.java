package cn.seldenor.yunda.bus;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.HomeActivity;

import static org.junit.Assert.assertTrue;

/**
 * The bus tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BusFragmentTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void busTabSaysTheServiceIsNotOpenHere() {
        device.open(new Intent(device.app(), HomeActivity.class).putExtra("tab", "bus"));
        assertTrue(device.screen(), device.screen().contains("当前城市暂未开通此业务"));
    }
}
