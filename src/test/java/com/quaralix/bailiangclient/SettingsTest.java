/*
 * Covers the settings screen reached from the drawer. Each test signs in and reaches SettingAty
 * through home and the drawer. It then drives rows by id and checks the results in several places:
 * the preferences, the server's user record, the request bodies the server received, or the URL a
 * help page loaded. Admin calls change the stub server's settings for one test, so tearDown resets
 * the version data after every test. This keeps a newer version from leaking into the tests that
 * follow.
 */
package com.quaralix.bailiangclient;

import android.webkit.WebView;

import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.quaralix.bailiangclient.ui.activity.AboutAty;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.SettingAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import stubserver.Store;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings from the drawer: the language (the app starts again in it), the shake switch and
 * the update check, common addresses, feedback, and the guide, legal, about and service pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Device device;
    private Store.User user;

    @Before
    public void setUp() {
        device = new Device();
        user = Home.signIn(device);
        settings();
    }

    /**
     * Shared by setUp; it asserts the drawer item really opened SettingAty before any test taps
     * rows.
     */
    private void settings() {
        Home.start(device);
        Home.drawer(device, "left_setting");
        assertTrue(device.current() instanceof SettingAty);
    }

    private boolean toast(int text) {
        return device.app().getString(text).equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The page the help screen on top shows. */
    private String page() {
        assertTrue(device.current() instanceof AboutAty);
        // The shadow WebView records the last URL it was asked to load, so the page can be checked
        // without rendering it.
        return shadowOf((WebView) device.find("webview")).getLastLoadedUrl();
    }

    @Test
    public void englishRestartsTheAppInEnglish() {
        device.tap("setting_language");
        ((WheelView) device.find("options1")).setCurrentItem(1);
        device.tap("btnSubmit");
        // Choosing a language restarts the app at MainActivity, so the settings must be reopened
        // from the drawer to read the label.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        assertEquals("en", device.current().getResources().getConfiguration().locale.getLanguage());
        Home.drawer(device, "left_setting");
        assertEquals("English", device.text("tvLanguage"));
    }

    @Test
    public void shakeSwitchAndUpdateCheck() {
        device.tap("cb_shake");
        // The shake switch is stored at once under "openShake"; its default of false makes a
        // missing key fail.
        assertTrue((boolean) SPUtils.get(device.app(), "openShake", false));
        // A version code of 999 makes the server report a newer version, 9.9, which the update
        // dialog's message must contain.
        device.admin("settings", "{\"latest_version_code\":\"999\",\"latest_version\":\"9.9\",\"update_required\":\"0\"}");
        device.tap("setting_group_agreement");
        assertTrue(device.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("9.9")));
    }

    /** The server of the next tests has no newer version. */
    @After
    public void tearDown() {
        device.admin("settings", "{\"latest_version_code\":\"\"}");
    }

    @Test
    public void commonAddressAndFeedback() {
        // Despite its id, this row leads to the common-address screen, where rl_company sets the
        // company address.
        device.tap("setting_group_reset_password");
        device.tap("rl_company");
        device.type("et_search", "公园");
        // The search results load after typing, so the test gives the device 500 ms before tapping
        // the first row.
        device.waitFor(500);
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(() -> "深圳湾公园".equals(device.text("tv_company_address"))));
        // The company address is stored on the server as the first common address, with
        // addressCode 1.
        assertEquals(1, user.commonAddress.get(0).addressCode);
        device.back();

        device.tap("setting_group_connection");
        device.tap("tv_commit_advice");
        // Submitting empty feedback only shows a toast and stays on the form.
        assertTrue(toast(R.string.please_input_your_advice));
        device.type("et_advice", "希望增加夜间模式");
        device.tap("tv_commit_advice");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingAty));
        assertEquals("希望增加夜间模式", user.feedback.get(0));
    }

    @Test
    public void helpPagesOpenTheirContent() {
        device.tap("setting_group_send");
        device.tap("tv_expressbus");
        // Each help page opens AboutAty over an intermediate list, so two backs return to the
        // settings; the third back at the end leaves the settings for home.
        assertTrue(page().endsWith("page?id=13"));
        device.back();
        device.back();
        device.tap("setting_group_regulations");
        device.tap("tv_app_protocol");
        assertTrue(page().endsWith("page?id=16"));
        device.back();
        device.back();
        device.tap("setting_group_about");
        device.tap("tv_contract_us");
        assertTrue(page().endsWith("page?id=21"));
        device.back();
        device.back();
        device.back();

        Home.drawer(device, "left_service");
        device.type("ed_content", "司机绕路");
        device.tap("btn_sub");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        // lastReceived returns the JSON body of the latest request to that path, which proves the
        // complaint text reached the server.
        assertEquals("司机绕路", device.lastReceived("contactUs/commit").get("content").getAsString());
    }
}
