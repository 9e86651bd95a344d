/*
 * Checks the wallet reached from the drawer: the balance and coupon count, the records in each
 * tab, and recharge attempts. Each test signs in a new phone and keeps its uid, which the payment
 * platform and the admin coupon call need. The static text and wallet helpers are shared with
 * TripsAndInvoicesTest. Record tabs are checked by counting the server's user/accountdetails
 * requests and reading the latest one. A recharge is confirmed only when PaymentPlatform pays it;
 * tapping WeChat or Alipay leaves the balance as it was.
 */
package com.quaralix.bailiangclient;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.quaralix.bailiangclient.ui.activity.BalenceAty;
import com.quaralix.bailiangclient.ui.activity.IncomeAndExpensesAty;
import com.quaralix.bailiangclient.ui.activity.IncomeDetailedAty;
import com.quaralix.bailiangclient.ui.activity.MyWalletAty;
import com.quaralix.bailiangclient.ui.activity.PaymentAty;
import com.quaralix.bailiangclient.ui.activity.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import host.Device;
import host.PaymentPlatform;
import host.Phones;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet from the drawer: the balance, the coupon count, the records by tab, and recharge
 * (WeChat and Alipay leave it unpaid; a recharge the payment platform confirms comes in as income).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Device device;
    /**
     * The account's uid, which PaymentPlatform and the admin coupon call use to reach this user.
     */
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        uid = device.signIn(Phones.next());
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        // A missing view reads as "", so callers can compare text without a null check.
        return view == null ? "" : view.getText().toString();
    }

    /** Home, then the drawer's wallet. */
    static void wallet(Device device) {
        device.home();
        // The wallet shows the user as the home screen last loaded it.
        assertTrue(device.waitUntil(() -> !"".equals(SPUtils.get(device.app(), "nickname", ""))));
        Home.drawer(device, "left_wallet");
        assertTrue(device.current() instanceof MyWalletAty);
    }

    @Test
    public void balanceAndItsRecordsByTab() {
        PaymentPlatform.rechargePaid(uid, 115); // 100 and the offer's 15
        device.admin("coupon", "{\"uid\":" + uid + ",\"value\":5}");
        wallet(device);
        // A new account's balance is 100, so adding the paid recharge of 115 gives 215.00.
        assertEquals("215.00元", text(device, "mywallet_balance_price"));
        // The coupon given through the admin call is counted as one.
        assertEquals("1张", text(device, "mywallet_coupon_num"));
        device.tap("mywallet_payment");
        assertTrue(device.current() instanceof PaymentAty);
        device.back();

        device.tap("mywallet_balance");
        assertTrue(device.current() instanceof BalenceAty);
        assertTrue(device.waitUntil(() -> device.rows("bill_list") == 1));
        assertEquals("215.00元", text(device, "account_balance"));
        assertEquals(device.app().getString(R.string.coupon) + "1张", text(device, "coupon_num"));
        // Requests are counted before opening the records screen, so each new screen or tab shows
        // up as one more request.
        int asked = device.received("user/accountdetails").size();
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof IncomeAndExpensesAty);
        assertTrue(device.waitUntil(() -> device.received("user/accountdetails").size() == asked + 1));
        // The records screen opens on code 1 with an empty year_month.
        assertEquals(1, device.lastReceived("user/accountdetails").get("code").getAsInt());
        assertEquals("", device.lastReceived("user/accountdetails").get("year_month").getAsString());
        ((TabLayout) device.find("tabstrip")).getTabAt(1).select();
        // Selecting tab 1 sends code 2; going back to tab 0 sends a third request, which brings
        // back the single recharge row.
        assertTrue(device.waitUntil(() -> device.lastReceived("user/accountdetails").get("code").getAsInt() == 2));
        ((TabLayout) device.find("tabstrip")).getTabAt(0).select();
        assertTrue(device.waitUntil(() -> device.received("user/accountdetails").size() == asked + 3 && device.rows("rv_order") == 1));
        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof IncomeDetailedAty);
        // The one record is the income from the paid recharge of 115.
        assertEquals("+115.00", text(device, "income_detailed_price"));
        assertEquals("余额充值", text(device, "income_detailed_remark"));
    }

    @Test
    public void rechargeByWechatOrAlipayLeavesTheBalance() {
        wallet(device);
        device.tap("mywallet_recharge");
        assertTrue(device.current() instanceof RechargeActivity);
        // The recharge options load from the server; row 1 is the one sent as money "100".
        assertTrue(device.waitUntil(() -> device.rows("rv_recharge") == 3));
        device.tapRow("rv_recharge", 1);
        int asked = device.received("balance_recharge/recharge").size();
        device.tapText("立即充值");
        assertTrue(device.waitUntil(() -> device.received("balance_recharge/recharge").size() > asked));
        // The method selected by default is sent as pay_code 1; after picking Alipay, the request
        // carries pay_code 2.
        assertEquals(1, device.lastReceived("balance_recharge/recharge").get("pay_code").getAsInt());
        assertEquals("100", device.lastReceived("balance_recharge/recharge").get("money").getAsString());

        device.tapText("支付宝");
        device.tapText("立即充值");
        // The Alipay attempt ends with the pay_fail toast instead of a payment.
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.pay_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(2, device.lastReceived("balance_recharge/recharge").get("pay_code").getAsInt());
        // Neither attempt changed the balance, on the server or in the screen's label.
        assertEquals(100, device.balance(), 0.001);
        assertEquals("100.00元", text(device, "tv_blance"));
    }
}
