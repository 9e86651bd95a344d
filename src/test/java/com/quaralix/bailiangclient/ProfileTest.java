/*
 * Checks that the personal centre saves what the user enters and shows it back. Each test gets a
 * fresh Device and signs in through Home.signIn, which returns the server's own Store.User record.
 * It then starts home and opens the centre from the drawer's avatar. The tests drive views by
 * their id strings and compare three things: the server record, the shared preferences and the
 * text on screen. The toast helper matches the latest Robolectric toast against a string resource.
 */
package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.ui.activity.PersonalCenterAty;
import com.quaralix.bailiangclient.ui.activity.PersonnalMessageAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import stubserver.Store;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The personal centre from the drawer: editing the profile (each field to its own key, the
 * profession from its list, the hometown from the picker) and the real-name verification.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Device device;
    /**
     * The server-side record of the signed-in user, read after each flow to see what the server
     * actually stored.
     */
    private Store.User user;

    @Before
    public void setUp() {
        // Sign-in comes before Home.start so home opens signed in, and the drawer can only be
        // opened once home is running.
        device = new Device();
        user = Home.signIn(device);
        Home.start(device);
        Home.drawer(device, "left_avatar");
        assertTrue(device.current() instanceof PersonalCenterAty);
    }

    private boolean toast(int text) {
        // String.valueOf turns a missing toast into "null", so the check fails instead of
        // throwing.
        return device.app().getString(text).equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editedProfileIsSavedFieldByField() {
        device.tap("edit_profile");
        device.type("person_nickname", "小明");
        device.type("person_signature", "早睡早起");
        device.type("person_hobby", "跑步");
        device.tap("person_profession");
        device.tapRow("rv_order", 2);
        assertTrue(device.current() instanceof PersonnalMessageAty);
        device.tap("person_hometown");
        // The hometown picker is submitted with its default choice, so the test reads the chosen
        // value back from the field rather than naming it.
        device.tap("btnSubmit");
        String hometown = device.text("person_hometown");
        assertFalse(hometown.isEmpty());
        device.tap("personal_commit");

        // waitUntil polls while the save goes to the server; the edit screen closes back to the
        // centre only after that.
        assertTrue(device.waitUntil(() -> device.current() instanceof PersonalCenterAty));
        assertEquals("小明", user.nickname);
        assertEquals("早睡早起", user.signature);
        assertEquals("跑步", user.hobby);
        assertEquals(device.app().getString(R.string.building), user.profession);
        assertEquals(hometown, user.hometown);
        // The nickname is also cached in the preferences under "nickname", which the centre's name
        // label shows.
        assertEquals("小明", SPUtils.get(device.app(), "nickname", ""));
        assertEquals("小明", device.text("mycenter_name"));
    }

    @Test
    public void realNameChecksNameAndIdBeforeVerifying() {
        device.tap("realname_authentication_status");
        device.tap("relaname_authentication_commit");
        // Validation runs in a fixed order: an empty name first, then a name that is not Chinese,
        // then the ID number.
        assertTrue(toast(R.string.realname_not_empty));
        device.type("relaname_authentication_relaname", "Tom");
        device.tap("relaname_authentication_commit");
        assertTrue(toast(R.string.ralename_no_chinase));
        device.type("relaname_authentication_relaname", "张三");
        device.type("relaname_authentication_cardid", "110105194912310021");
        device.tap("relaname_authentication_commit");
        assertTrue(toast(R.string.idcard_no_error));

        device.type("relaname_authentication_cardid", "11010519491231002X");
        device.tap("relaname_authentication_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof PersonalCenterAty));
        assertEquals("张三", user.wallet.realName);
        assertEquals(device.app().getString(R.string.certified), device.text("realname_authentication_status"));
        // Verified, the screen shows whom it verified instead of the form.
        device.tap("realname_authentication_status");
        // Once verified, the status row opens a summary of the name and the start of the ID
        // number, and the form's commit button is no longer present.
        assertTrue(device.text("auth_information").startsWith("张三 110"));
        assertNull(device.find("relaname_authentication_commit"));
    }
}
