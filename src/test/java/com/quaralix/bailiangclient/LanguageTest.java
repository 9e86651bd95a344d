package com.quaralix.bailiangclient;

import android.view.View;
import android.widget.TextView;

import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Device;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The language of the settings: English (the address picker and the sign-in screen open in it), then 简体中文 again; the app starts again in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        Home.signIn(device);
        device.moveTo(22.5405, 113.9350);
        Home.start(device);
    }

    /** The home's bar and tabs (a tab shows the service's name as it is, on one line), the drawer, then the settings and their language picker show these words. */
    private void shows(String allServices, String tab, String aboutUs, String language) {
        assertEquals(allServices, device.text("iv_function"));
        assertTrue(device.textsOf(device.find("tabstrip")).contains("\n  " + tab + "\n"));
        ArrayList<View> words = new ArrayList<>();
        device.find("tabstrip").findViewsWithText(words, tab, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) words.get(0)).getLineCount());
        device.tap("title_bar_left_menu");
        device.waitFor(500);
        assertEquals(aboutUs, device.text("left_aboutus"));
        device.tap("left_setting");
        assertEquals(language, device.text("setting_language"));
        device.tap("setting_language");
        assertEquals(language, device.text("tvTitle"));
    }

    /** The picker's item is chosen: the app starts again at its home. */
    private void choose(int item) throws ReflectiveOperationException {
        device.wheel("options1", item);
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void englishThenChineseAgain() throws ReflectiveOperationException {
        shows("全部服务", "专车", "关于我们", "语言设置");
        choose(1);
        // The destination opens the picker once the start is located (before, a toast asks to wait).
        assertTrue(device.waitUntil(() -> !device.text("tv_start").isEmpty()));
        device.tap("tv_end");
        assertTrue(device.current() instanceof SelectAddressActivity);
        device.back();
        device.open(LoginActivity.class);
        assertTrue(device.current() instanceof LoginActivity);
        device.back();
        shows("All services", "Premier", "About us", "Language");
        choose(0);
        shows("全部服务", "专车", "关于我们", "语言设置");
    }
}
