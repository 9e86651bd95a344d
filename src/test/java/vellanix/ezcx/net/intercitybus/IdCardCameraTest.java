package vellanix.ezcx.net.intercitybus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import host.Device;
import host.HomeActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.intercitybus.ui.activity.CameraActivity1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ID-card photo of the carpool tab: the camera screen crops the photo to the card's outline
 * and hands it back through the home screen to the tab, which sends it to recognition (the OCR
 * stand-in answers that the service is unavailable). On a 1.5x screen, so that a crop measured
 * in the wrong unit shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "hdpi")
public class IdCardCameraTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        device.moveTo(22.5405, 113.9350);
        device.open(new Intent(device.app(), HomeActivity.class).putExtra("tab", "intercity"));
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private void takeAndCheckThePhoto() {
        assertTrue(device.current() instanceof CameraActivity1);
        int outlineWidth = device.find("iv").getWidth();
        int outlineHeight = device.find("iv").getHeight();
        device.tap("btnTake");

        assertTrue(device.current() instanceof HomeActivity);
        Bitmap photo = BitmapFactory.decodeFile(new File(FileUtil.getDefaultCacheDir(), "1.jpg").getAbsolutePath());
        assertEquals(450, outlineWidth);
        assertEquals(outlineWidth, photo.getWidth());
        assertEquals(outlineHeight, photo.getHeight());
        assertTrue(device.waitUntil(() -> ShadowLog.getLogsForTag("-----").stream().anyMatch(log -> "OCR service unavailable".equals(log.msg))));
    }

    @Test
    public void cardPhotoIsCroppedToTheOutlineAndSentToRecognition() {
        device.tap("tvTrip");
        takeAndCheckThePhoto();
    }

    @Test
    public void cardNumberRowOpensTheCardCameraForTheFront() {
        device.tap("tvNum");
        assertEquals("IDCardFront", device.current().getIntent().getStringExtra("contentType"));
        takeAndCheckThePhoto();
    }
}
