package com.quaralix.bailiangclient;

import android.widget.TextView;

import com.quaralix.bailiangclient.ui.activity.BalenceAty;
import com.quaralix.bailiangclient.ui.activity.IncomeAndExpensesAty;
import com.quaralix.bailiangclient.ui.activity.IncomeDetailedAty;
import com.quaralix.bailiangclient.ui.activity.MyWalletAty;
import com.quaralix.bailiangclient.ui.activity.PaymentAty;
import com.quaralix.bailiangclient.ui.activity.RechargeActivity;
import com.quaralix.bailiangclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;

import host.Device;
import host.Phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet from the drawer: the balance and its records by tab, and recharge (WeChat and Alipay
 * leave it unpaid; a recharge the payment platform confirms comes in as income).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Device device;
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
        return view == null ? "" : view.getText().toString();
    }

    /** Home, then the drawer's wallet. */
    static void wallet(Device device) {
        device.home();
        device.tap("title_bar_left_menu");
        device.tap("left_wallet");
        assertTrue(device.current() instanceof MyWalletAty);
    }

    @Test
    public void balanceAndItsRecordsByTab() {
        device.admin("recharge_paid", "{\"uid\":" + uid + ",\"money\":100}");
        wallet(device);
        assertEquals("215.00元", text(device, "mywallet_balance_price"));
        device.tap("mywallet_payment");
        assertTrue(device.current() instanceof PaymentAty);
        device.back();

        device.tap("mywallet_balance");
        assertTrue(device.current() instanceof BalenceAty);
        assertTrue(device.waitUntil(() -> device.rows("bill_list") == 1));
        assertEquals("215.00元", text(device, "account_balance"));
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof IncomeAndExpensesAty);
        assertTrue(device.waitUntil(() -> device.received("user/accountdetails").size() == 2));
        assertEquals(1, device.lastReceived("user/accountdetails").get("code").getAsInt());
        assertEquals("", device.lastReceived("user/accountdetails").get("year_month").getAsString());
        device.tapText(device.app().getString(R.string.expand));
        assertTrue(device.waitUntil(() -> device.lastReceived("user/accountdetails").get("code").getAsInt() == 2));
        device.tapText(device.app().getString(R.string.income));
        assertTrue(device.waitUntil(() -> device.received("user/accountdetails").size() == 4));
        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof IncomeDetailedAty);
        assertEquals("+115.00", text(device, "income_detailed_price"));
        assertEquals("余额充值", text(device, "income_detailed_remark"));
    }

    @Test
    public void rechargeByWechatOrAlipayLeavesTheBalance() {
        wallet(device);
        device.tap("mywallet_recharge");
        assertTrue(device.current() instanceof RechargeActivity);
        assertTrue(device.waitUntil(() -> device.rows("rv_recharge") == 3));
        device.tapRow("rv_recharge", 1);
        device.tap("tv_recharge");
        assertTrue(device.waitUntil(() -> device.received("balance_recharge/recharge").size() == 1));
        assertEquals(1, device.lastReceived("balance_recharge/recharge").get("pay_code").getAsInt());
        assertEquals("100", device.lastReceived("balance_recharge/recharge").get("money").getAsString());

        // WeChat comes back to its pay entry screen with the user's cancel.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = device.app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(device.current(), args);
        device.settle();
        assertTrue(device.waitUntil(() -> device.current() instanceof RechargeActivity));
        assertEquals(device.app().getString(R.string.pay_cancel), String.valueOf(ShadowToast.getTextOfLatestToast()));

        device.tap("cb_ali");
        device.tap("tv_recharge");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.pay_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(2, device.lastReceived("balance_recharge/recharge").get("pay_code").getAsInt());
        assertEquals(100, device.balance(), 0.001);
        assertEquals("100.00元", text(device, "tv_blance"));
    }
}
