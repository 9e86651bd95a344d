/*
 * Exercises the message list and the settings screen, each test on a fresh Device with a signed-in
 * user. Data is seeded through device.admin before the screen opens, then the test checks both the
 * rows shown and the per-user request counts from Sharing.sent. The settings test writes a server
 * setting, and it resets it at its end.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.share.ui.activity.MessageActivity;
import cn.seldenor.share.ui.activity.MessageDetailedActivity;
import cn.seldenor.share.ui.activity.PersonalCenterAty;
import cn.seldenor.share.ui.activity.SettingActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The messages (list, read, delete, detail) and the settings (cache, version check).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAndSettingTest {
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
    public void messageIsReadShownAndDeleted() {
        // Seeds exactly one unread message for this uid, so the list has one row.
        device.admin("share_message", "{\"uid\":" + user.uid + ",\"type\":1,\"content\":\"欢迎使用共享汽车\"}");
        device.open(MessageActivity.class);
        assertTrue(device.waitUntil(() -> device.rows("rv_message") == 1));
        assertEquals("未读", user.text("tv_unread"));

        device.tapRow("rv_message", 0);
        assertTrue(device.waitUntil(() -> device.current() instanceof MessageDetailedActivity));
        assertEquals("欢迎使用共享汽车", user.text("tv_message_content"));
        // Opening the detail sends one signread request for this user.
        assertEquals(1, user.sent("message/signread"));
        device.back();
        // Back on the list, the unread tag is gone: find returns null for it.
        assertTrue(device.find("tv_unread") == null);

        device.tap("iv_delete");
        assertTrue(device.waitUntil(() -> device.rows("rv_message") == 0));
        // Deleting the only row empties the list and sends exactly one delete request.
        assertEquals(1, user.sent("message/deletemessage"));
    }

    @Test
    public void settingsClearTheCacheAndOfferANewVersion() {
        device.admin("settings", "{\"share_version_code\":\"9\",\"share_version_name\":\"2.0\"}");
        device.open(PersonalCenterAty.class);
        device.tap("left_setting");
        assertTrue(device.current() instanceof SettingActivity);

        device.tap("ll_clear_cache");
        // Asserted without waiting, so clearing the cache and its toast happen within the tap.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", user.text("tv_cache_size"));

        device.tap("ll_check_update");
        assertTrue(device.waitUntil(() -> device.screen().contains("发现新版本：2.0")));
        // Clears the advertised version, since the server and its settings outlive this test.
        device.admin("settings", "{\"share_version_code\":\"\"}");
    }
}
