package com.quaralix.bailiangclient;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quaralix.bailiangclient.ui.activity.AdvertActivity;
import com.quaralix.bailiangclient.ui.activity.LeadActivity;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.SplashActivity;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import host.Device;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the version check and its update dialog, the services the server offers, the guide
 * on the first run, the advert on later runs, then home or sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    /** The server of the next tests offers the usual services, no newer version and no advert. */
    @After
    public void tearDown() {
        serverOffers("", "", "");
    }

    private void serverOffers(String serviceIds, String latestVersionCode, String advertImage) {
        device.admin("settings", "{\"service_ids\":\"" + serviceIds + "\",\"latest_version_code\":\"" + latestVersionCode
                + "\",\"latest_version\":\"9.9\",\"update_required\":\"0\",\"advert_image\":\"" + advertImage + "\"}");
    }

    @Test
    public void firstRunOffersTheUpdateThenShowsTheGuideThenHome() {
        serverOffers("12,14", "999", "");
        device.open(SplashActivity.class);
        assertTrue(device.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(device.waitUntil(() -> device.current() instanceof LeadActivity));
        // Taxi and car sharing only: the codes 12 and 14 do not count as express (2) or driving (4).
        assertEquals(Arrays.asList("出租车", "巴士"), NetConfig.carType);
        device.waitFor(15000);
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        assertFalse((boolean) SPUtils.get(device.app(), "isFirstRunLead", true));
    }

    @Test
    public void laterRunShowsTheAdvertThenSignInWhenRideSharingComesFirst() {
        serverOffers("11", "", "http://127.0.0.1:9/advert.png");
        SPUtils.put(device.app(), "isFirstRunLead", false);
        device.open(SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.current() instanceof AdvertActivity));
        device.tap("tx_time");
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginActivity));
        assertEquals(Arrays.asList("顺风车"), NetConfig.carType);
    }
}
