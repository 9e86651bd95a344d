/*
 * Drives the home's message centre, red envelope and recommend screen against the stub server.
 * Messages and envelope coupons are planted through the admin API. The tests then check the
 * screens and the server account's share messages, whose read mark and removal follow the app's
 * requests.
 */
package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.MessageDetailedAty;
import com.quaralix.bailiangclient.ui.activity.MyCouponAty;
import com.quaralix.bailiangclient.ui.activity.MyMessageAty;
import com.quaralix.bailiangclient.ui.activity.RecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import stubserver.ShareAccount;
import stubserver.Store;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home's message centre (unread count, list, read mark, delete), its red envelope of coupons
 * and the recommend-a-friend share.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Device device;
    /**
     * The server's account, whose share messages the tests inspect after reading and deleting.
     */
    private Store.User user;
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        user = Home.signIn(device);
        uid = user.id;
    }

    @Test
    public void messagesAreCountedReadAndDeleted() {
        device.admin("share_message", "{\"uid\":" + uid + ",\"type\":1,\"content\":\"欢迎使用百良出行\"}");
        device.admin("share_message", "{\"uid\":" + uid + ",\"type\":1,\"content\":\"您有一张优惠券即将过期\"}");
        Home.start(device);
        // Both planted messages are unread, so the icon shows 2.
        assertTrue(device.waitUntil(() -> "2".equals(device.text("tv_unread_msg_count"))));
        device.tap("title_bar_right_menu");
        assertTrue(device.current() instanceof MyMessageAty);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 2));
        // The first row holds the message planted last.
        assertEquals("您有一张优惠券即将过期", device.text("item_home_message_tv_message"));

        device.tap("gggg");
        assertTrue(device.waitUntil(() -> device.current() instanceof MessageDetailedAty));
        assertEquals("您有一张优惠券即将过期", device.text("item_home_message_tv_message"));
        // The server's first message is the one just opened, and opening it marks it read.
        ShareAccount.Message newest = user.share.messages.get(0);
        assertTrue(newest.read);
        device.back();

        // Deletes the first row; the server must no longer hold that message.
        device.tap("iv_delete");
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        assertFalse(user.share.messages.contains(newest));
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        // Only the remaining, still-unread message is counted on return to the home.
        assertTrue(device.waitUntil(() -> "1".equals(device.text("tv_unread_msg_count"))));
    }

    @Test
    public void aListLongerThanAPageShowsTheNextPageWhenPulledUp() {
        for (int i = 1; i <= 12; i++) {
            device.admin("share_message", "{\"uid\":" + uid + ",\"type\":1,\"content\":\"消息" + i + "\"}");
        }
        Home.start(device);
        device.tap("title_bar_right_menu");
        // Twelve messages fill the first page of ten; pulling up loads the other two.
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 10));
        device.pull("rv_order", false);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 12));
    }

    @Test
    public void redEnvelopeCouponIsClaimedOnceAndRecommendSharesTheLink() {
        // Sets the envelope's coupon that the first home offers, with its name, value and use
        // limit.
        device.admin("extension", "{\"coupon_data\":[{\"id\":7,\"name\":\"新人券\",\"value\":\"5\",\"use_limit\":\"20\",\"type\":2}]}");
        NetConfig.isShowFirst = false; // the first home since the app started
        Home.serverAsNew(device);
        device.home();
        assertTrue(Home.firstHomePrompt(device));
        // Closes the first home's prompt; the envelope with the claim button appears after it.
        device.tap("close");
        assertTrue(device.waitUntil(() -> device.find("iv_obtain") != null));
        device.tap("iv_obtain");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.has_get).equals(device.text("tv_obtain"))));
        // Once claimed, the button is disabled so the coupon can be taken only once.
        assertFalse(device.find("iv_obtain").isEnabled());
        device.tap("iv_close");
        // Clears the envelope so later homes on the shared server offer none.
        device.admin("extension", "{}");
        // The coupon keeps the envelope's name and limit.
        device.open(MyCouponAty.class);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        assertEquals("新人券", device.text("coupon_name"));
        // The use limit of 20 appears in the coupon's remark.
        assertTrue(device.text("coupon_remark").contains("满20元可用"));
        device.back();

        Home.drawer(device, "left_recommend");
        assertTrue(device.current() instanceof RecommendActivity);
        device.tap("recommend_btn_share");
        // Sharing asks the server for the share configuration exactly once.
        assertTrue(device.waitUntil(() -> device.received("config/share").size() == 1));
    }
}
