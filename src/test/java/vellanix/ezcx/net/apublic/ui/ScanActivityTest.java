/*
 * Checks that the scan screen returns the decoded text. The device feeds a code to the camera, and
 * the result left on the finishing activity is decoded with zxing's IntentIntegrator, as a caller
 * would decode it.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void scannedCodeIsReturnedToTheCaller() throws Exception {
        Device device = new Device();
        Activity screen = device.open(ScanActivity.class);
        device.scan("driver:9001");
        // The half-second wait gives the decode and finish time to run before the checks.
        device.waitFor(500);

        assertTrue(screen.isFinishing());
        // parseActivityResult only accepts a result paired with the integrator's own request code.
        IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("driver:9001", result.getContents());
    }
}
