/*
 * Tests the coupon screens with coupons and exchange codes planted through the stub server's admin
 * API for the signed-in uid. The first two tests open My coupons from the wallet and exchange a
 * code, checking the rows and the requests the server recorded. The third opens the usable-coupon
 * picker through the Router with a price and reads the result the screen hands back.
 */
package com.quaralix.bailiangclient;

import android.app.Activity;
import android.content.Intent;

import com.quaralix.bailiangclient.ui.activity.MyCouponAty;
import com.quaralix.bailiangclient.ui.activity.VailableCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ezcx.seldenor.thirdlibrary.router.Router;
import host.Device;
import host.Phones;

import static com.quaralix.bailiangclient.WalletTest.text;
import static com.quaralix.bailiangclient.WalletTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons: exchanging a code, and choosing a usable coupon for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private Device device;
    /**
     * The signed-in account's id, which the admin calls use to give coupons to this user.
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

    @Test
    public void anExchangeCodeGivesOneCouponOnce() {
        // Registers an exchange code worth 8 on the server.
        device.admin("coupon_code", "{\"code\":\"WELCOME8\",\"value\":8}");
        wallet(device);
        // Counts earlier exchange requests so the wait below can require exactly two more.
        int exchanged = device.received("mycoupon/exchange_coupon").size();
        device.tap("mywallet_coupon");
        assertTrue(device.current() instanceof MyCouponAty);
        // The list starts empty, shown by its empty-state view.
        assertTrue(device.waitUntil(() -> device.find("tv_none") != null));
        device.type("ed_coupon", "WELCOME8");
        device.tap("btn_convert");
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // Tapping again with the same code must reach the server and be refused.
        device.tap("btn_convert");
        assertTrue(device.waitUntil(() -> device.received("mycoupon/exchange_coupon").size() == exchanged + 2));
        assertTrue(device.waitUntil(() -> "兑换码错误或已使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Gives any reload time to land, so a second row from the repeated exchange would show.
        device.waitFor(300);
        assertEquals(1, device.rows("rv_order"));
        assertEquals("WELCOME8", device.lastReceived("mycoupon/exchange_coupon").get("exchange_code").getAsString());
    }

    @Test
    public void anExchangeAfterAPullUpShowsNoCouponTwice() {
        // Twelve coupons, two more than the first page's ten.
        for (int value = 1; value <= 12; value++) {
            device.admin("coupon", "{\"uid\":" + uid + ",\"value\":" + value + "}");
        }
        device.admin("coupon_code", "{\"code\":\"WELCOME8\",\"value\":50}");
        wallet(device);
        device.tap("mywallet_coupon");
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 10));
        device.pull("rv_order", false);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 12));
        // Counts list requests so the wait below sees the reload that follows the exchange.
        int lists = device.received("mycoupon/mycouponlists").size();
        device.type("ed_coupon", "WELCOME8");
        device.tap("btn_convert");
        assertTrue(device.waitUntil(() -> device.received("mycoupon/mycouponlists").size() == lists + 1));
        device.waitFor(300);
        // The exchange reloads from the first page: 10 rows, not the 12 already loaded.
        assertEquals(10, device.rows("rv_order"));
        device.pull("rv_order", false);
        // Pulling up again shows all 13: the 12 planted coupons plus the exchanged one, with none
        // repeated.
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 13));
    }

    @Test
    public void aUsableCouponIsHandedBackToTheOrder() {
        device.admin("coupon", "{\"uid\":" + uid + ",\"value\":3}");
        // Keeps the id of the coupon worth 5, the one the test chooses.
        int couponId = device.admin("coupon", "{\"uid\":" + uid + ",\"value\":5}").getAsJsonObject("data").get("coupon_id").getAsInt();
        Intent intent = (Intent) Router.invoke(device.app(), "activity://app.VailableCouponActivity");
        intent.putExtra("serviceType", 11);
        intent.putExtra("price", "30");
        // The price extra is passed on to the server as the usablecouponlist request's price.
        Activity coupons = device.open(intent);
        assertTrue(coupons instanceof VailableCouponActivity);
        assertTrue(device.waitUntil(() -> device.rows("rv_coupon") == 2));
        assertEquals("30", device.lastReceived("mycoupon/usablecouponlist").get("price").getAsString());
        // Row 1 is the second row; the returned id shows it is the coupon worth 5.
        device.tapRow("rv_coupon", 1);
        // Choosing a row closes the picker with its result intent.
        assertTrue(coupons.isFinishing());
        Intent chosen = shadowOf(coupons).getResultIntent();
        assertEquals(couponId, chosen.getIntExtra(VailableCouponActivity.RESULT_COUPONS_ID, 0));
        // The value comes back formatted with two decimals.
        assertEquals("5.00", chosen.getStringExtra(VailableCouponActivity.RESULT_COUPONS_PRICE));
    }
}
