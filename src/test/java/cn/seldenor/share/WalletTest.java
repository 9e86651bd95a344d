/*
 * Tests the wallet for a signed-in user whose deposit has been paid and who holds one coupon of 8,
 * both set up before the wallet opens. setUp waits until the balance has loaded, so each test
 * starts on filled labels. One test follows the bill and coupon screens; the other starts a WeChat
 * recharge, which ends unpaid, and checks the request and the unchanged balance.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.ui.activity.BillDetailActivity;
import cn.seldenor.share.ui.activity.MyCouponActivity;
import cn.seldenor.share.ui.activity.MyWalletActivity;
import cn.seldenor.share.ui.activity.RechargeActivity;
import host.Device;
import host.PaymentPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet: balance, deposit and coupons, the bill by month and type, the coupons, and recharge
 * (the WeChat stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Device device;
    private Sharing user;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device);
        // Paying the deposit adds the 500 deposit and the bill's -500.00 row.
        PaymentPlatform.depositPaid(user.uid);
        device.admin("coupon", "{\"uid\":" + user.uid + ",\"value\":8}");
        device.open(MyWalletActivity.class);
        // The balance label is empty until the wallet data arrives.
        assertTrue(device.waitUntil(() -> !user.text("tv_wallet_balance").isEmpty()));
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void walletBillAndCoupons() {
        assertEquals("100.00", user.text("tv_wallet_balance"));
        assertEquals("500元", user.text("tv_wallet_deposit"));
        // One coupon, the one seeded above.
        assertEquals("1张", user.text("tv_wallet_coupon"));

        device.tap("tv_bill_detail");
        assertTrue(device.current() instanceof BillDetailActivity);
        assertTrue(device.waitUntil(() -> "缴纳押金".equals(user.text("withdraw_title"))));
        // The deposit is shown as an outflow of 500.00.
        assertEquals("-500.00", user.text("withdraw_price"));
        device.back();

        device.tap("tv_wallet_coupon");
        assertTrue(device.current() instanceof MyCouponActivity);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // The coupon's 8 is shown with two decimals.
        assertEquals("¥ 8.00", user.text("item_coupon_price"));
    }

    @Test
    public void rechargeByWechatLeavesTheBalance() {
        device.tap("tv_recharge");
        assertTrue(device.current() instanceof RechargeActivity);
        // Three recharge amounts are offered; row 1 is 100.
        assertTrue(device.waitUntil(() -> device.rows("rv_recharge") == 3));
        device.tapRow("rv_recharge", 1);
        device.tap("tv_recharge");
        device.tap("tv_payment_wx");

        assertTrue(device.waitUntil(() -> user.sent("balance_recharge/recharge") > 0));
        assertEquals("100", device.lastReceived("balance_recharge/recharge").get("money").getAsString());
        // WeChat is sent as pay_code 1, where the balance was 4 in the late cancel.
        assertEquals(1, device.lastReceived("balance_recharge/recharge").get("pay_code").getAsInt());
        device.waitFor(500);
        // The recharge stays unpaid, so the balance is still 100.00.
        assertEquals("100.00元", user.text("tv_balance"));
    }
}
