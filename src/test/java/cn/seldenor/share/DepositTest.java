/*
 * Robolectric tests of the deposit screen for a certified user, reached from the wallet or opened
 * directly. Server state is set through admin calls and the payment platform before the screen
 * loads; each test then drives taps and checks the button text, its enabled state, the request
 * sent and the user record. openDeposit waits until the commit button has text, which is when the
 * screen has loaded the deposit state.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.share.ui.activity.DepositActivity;
import cn.seldenor.share.ui.activity.MyWalletActivity;
import host.Device;
import host.PaymentPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The deposit from the wallet of a certified user: the Zhima credit waiver, paying (the WeChat
 * stand-in answers unpaid) and the refund.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    private Device device;
    private Sharing user;

    @Before
    public void setUp() {
        device = new Device();
        // Every test starts from a certified user, which the deposit screen needs.
        user = new Sharing(device).certified();
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private void openDeposit() {
        device.open(MyWalletActivity.class);
        device.tap("tv_wallet_deposit");
        assertTrue(device.current() instanceof DepositActivity);
        // An empty button text means the deposit state has not come back yet.
        assertTrue(device.waitUntil(() -> !user.text("tv_deposit_commit").isEmpty()));
    }

    @Test
    public void goodZhimaScoreWaivesTheDeposit() {
        // A score of 700 is the case that waives the deposit; without this call the score check
        // fails, as the low-score test shows.
        device.admin("share_zhima", "{\"uid\":" + user.uid + ",\"score\":700}");
        openDeposit();
        device.tap("tv_confirm");

        assertTrue(device.waitUntil(() -> "芝麻信用认证成功，免押金用车".equals(user.text("tv_prompt_title"))));
        assertEquals("芝麻信用免押金", user.text("tv_deposit_commit"));
        // Once waived, the deposit button is disabled and the user record shows the Zhima state as
        // 1.
        assertFalse(device.find("tv_deposit_commit").isEnabled());
        assertEquals(1, user.refreshed().user().getShared_certify_zm_state());
    }

    @Test
    public void theWaivedDepositsDisabledButtonTakesNoTap() {
        device.admin("share_zhima", "{\"uid\":" + user.uid + ",\"score\":700}");
        device.open(DepositActivity.class);
        assertTrue(device.waitUntil(() -> !user.text("tv_deposit_commit").isEmpty()));
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> "芝麻信用免押金".equals(user.text("tv_deposit_commit"))));

        // device.tap throws IllegalArgumentException for a disabled view, so reaching the
        // AssertionError would mean the tap went through.
        try {
            device.tap("tv_deposit_commit");
            throw new AssertionError("a disabled button was tapped");
        } catch (IllegalArgumentException nothingTapped) {
            assertEquals("tv_deposit_commit is disabled: nothing tapped", nothingTapped.getMessage());
        }
        // No payment choice appeared, so the disabled button opened nothing.
        assertNull(device.find("tv_payment_wx"));
    }

    @Test
    public void lowScoreLeavesTheDepositToPayAndWechatAnswersUnpaid() {
        openDeposit();
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> "芝麻信用分不足，请缴纳押金".equals(user.text("tv_prompt_title"))));
        // The second tv_confirm tap answers the low-score prompt before the deposit button is
        // used.
        device.tap("tv_confirm");
        device.tap("tv_deposit_commit");
        device.tap("tv_payment_wx");

        assertTrue(device.waitUntil(() -> user.sent("shared/payCertify") > 0));
        // Choosing WeChat sends pay_code 1.
        assertEquals(1, device.lastReceived("shared/payCertify").get("pay_code").getAsInt());
        device.waitFor(500);
        // Half a second later the user's pay state is still 0 and the button still asks for
        // payment, because the payment came back unpaid.
        assertEquals(0, user.user().getShared_certify_pay_state());
        assertEquals("缴纳押金", user.text("tv_deposit_commit"));
    }

    @Test
    public void paidDepositIsAskedBack() {
        PaymentPlatform.depositPaid(user.uid);
        // Reloads the user so the screen sees the paid deposit.
        user.refreshed();
        openDeposit();
        assertEquals("申请退押金", user.text("tv_deposit_commit"));
        device.tap("tv_deposit_commit");

        assertTrue(device.waitUntil(() -> "退款中".equals(user.text("tv_deposit_price"))));
        // While the refund is pending, the button is disabled.
        assertFalse(device.find("tv_deposit_commit").isEnabled());
    }
}
