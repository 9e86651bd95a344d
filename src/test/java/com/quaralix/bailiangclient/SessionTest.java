/*
 * Tests how a session ends: signing out from the settings, and being signed out after the same
 * account signs in on another phone. Each test signs a fresh phone in. It then sets
 * NetConfig.carType to one service, because the first service decides where the app lands
 * afterwards. With express bus first, leaving the settings lands on MainActivity. With
 * ride-sharing first, the forced sign-out lands on LoginActivity. Both tests then check that the
 * local session keys are reset.
 */
package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.ui.activity.CommonAddressActivity;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.SettingAty;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The end of a session: signing out in the settings, and being signed out when the account
 * signs in on another phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Device device;
    private String phone;

    @Before
    public void setUp() {
        device = new Device();
        // Phones.next gives each test its own account, so no sessions are shared between tests.
        phone = Phones.next();
        device.signIn(phone);
    }

    /** The services the start screen found the server offering; the first decides where sign-out leads. */
    private void offering(int firstService) {
        // NetConfig.carType is static and shared by the whole app; it is replaced by a mutable
        // one-item list holding the service name in the device's locale.
        NetConfig.carType = new java.util.ArrayList<>(Collections.singletonList(device.app().getString(firstService)));
    }

    private void assertSignedOut() {
        // Each default is the opposite of the expected value (true, "?", -1), so a key that was
        // removed instead of reset makes the check fail.
        assertFalse((boolean) SPUtils.get(device.app(), "isLogin", true));
        assertEquals("", SPUtils.get(device.app(), "token", "?"));
        assertEquals(0, SPUtils.get(device.app(), "uid", -1));
    }

    @Test
    public void signingOutEndsTheSessionAndReturnsHome() {
        offering(R.string.expressbus);
        device.open(SettingAty.class);
        device.tap("setting_group_exit");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        // Signing out clears the token on the server too, not only on the device.
        assertNull(device.server().store().userByPhone(phone).token);
        assertSignedOut();
    }

    @Test
    public void signingInOnAnotherPhoneSignsThisOneOutToTheSignInScreen() {
        offering(R.string.ridesharing);
        device.open(MainActivity.class);
        device.signInElsewhere();
        // The sign-out is seen only once a screen is opened after signInElsewhere; the wait covers
        // the server round trip before LoginActivity appears.
        device.open(CommonAddressActivity.class);
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginActivity));
        assertSignedOut();
    }
}
