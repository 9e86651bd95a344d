/*
 * Drives the account safety screen on a signed-in device and checks its changes on the server.
 * setUp reaches the screen through the home drawer and the settings. Each test then changes the
 * phone or the password through the screens. Codes are read back from the stub server's admin SMS
 * endpoint for the number they went to, and toasts are matched against the latest one Robolectric
 * recorded.
 */
package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.ui.activity.AccountSafetyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.Phones;
import stubserver.Store;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Account safety from the settings: a new phone in three steps and a new login password in two,
 * each confirmed by a code the server sends to the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {
    private Device device;
    /**
     * The server's record of the signed-in account; the tests read its fields to see what the
     * server accepted.
     */
    private Store.User user;

    @Before
    public void setUp() {
        device = new Device();
        user = Home.signIn(device);
        Home.start(device);
        Home.drawer(device, "left_setting");
        device.tap("setting_account_safety");
        assertTrue(device.current() instanceof AccountSafetyActivity);
    }

    private String code(String phone) {
        // Asks the stub server's admin API for the code it holds for this number, so the phone
        // must be the one the code was sent to.
        return device.admin("sms?mobile_phone=" + phone, null).get("code").getAsString();
    }

    private boolean toast(String text) {
        // String.valueOf turns a missing toast (null) into "null", so the check is false rather
        // than throwing.
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newPhoneNeedsAFreeNumberAndItsCode() {
        // The first number gets its own account, so the server must refuse it as the new phone;
        // the second number is still unused.
        String taken = Phones.next();
        device.register(taken);
        String fresh = Phones.next();
        device.tap("fl_phone");
        device.tap("tv_change_phone_number");
        device.type("et_phone", taken);
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> toast(StatusCons.getString(5))));
        device.type("et_phone", fresh);
        device.tap("tv_next");
        assertTrue(device.waitUntil(() -> device.find("tv_complete") != null));
        // Types a code sure to be wrong: if the server holds 000000 it types 111111, otherwise
        // 000000.
        device.type("et_code", "000000".equals(code(fresh)) ? "111111" : "000000");
        device.tap("tv_complete");
        assertTrue(device.waitUntil(() -> toast(StatusCons.getString(4))));

        device.type("et_code", code(fresh));
        device.tap("tv_complete");
        assertTrue(device.waitUntil(() -> device.current() instanceof AccountSafetyActivity));
        // The new number must reach both the server's account and the user the app keeps.
        assertEquals(fresh, user.mobilePhone);
        assertEquals(fresh, App.getUser_2().getMobile_phone());
    }

    @Test
    public void newPasswordAfterTheCodeAndItsCountdown() {
        device.tap("tv_modify_password");
        device.tap("tv_get_verification_code");
        // Waits until the code button's label begins with "(11", the form the test expects once
        // the countdown runs.
        assertTrue(device.waitUntil(() -> device.text("tv_get_verification_code").startsWith("(11")));
        assertEquals(2, device.lastReceived("user/sendverifycodebyuid").get("verify_type").getAsInt());
        device.type("et_code", code(user.mobilePhone));
        device.tap("tv_next");
        device.type("et_new_pwd", "ab12");
        device.tap("tv_commit");
        // Checked with no wait, because the four-character password is refused on the tap itself.
        assertTrue(toast(device.app().getString(R.string.checkpwdlength)));

        device.type("et_new_pwd", "abcd1234");
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof AccountSafetyActivity));
        assertEquals("abcd1234", user.password);
    }
}
