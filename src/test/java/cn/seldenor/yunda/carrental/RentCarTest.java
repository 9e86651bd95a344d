/*
 * Drives the renter's side of the car rental tab on a Robolectric host: the home, the filtered car
 * list, identity verification, the deposit waiver, picking dates, coupons and payment. Each test
 * signs in through Renter.signIn in setUp. Server state such as certification, balance, coupons
 * and earlier orders is set through Renter.certify, device.admin and Orders.place before the tab
 * opens. Checks cover both the texts shown and request bodies such as carrental/carList,
 * shared/identityCertify and carrental/pay.
 */
package cn.seldenor.yunda.carrental;


import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.CommitOrderAty;
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity;
import cn.seldenor.yunda.carrental.ui.activity.SelectDateAty;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;
import host.Device;

import static cn.seldenor.yunda.carrental.Renter.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The renter's side of the car rental tab: home, search, verification, deposit, rental and payment.
 */
@RunWith(RobolectricTestRunner.class)
public class RentCarTest {
    private Device device;
    /**
     * uid is the signed-in renter, and balance() queries it through the admin endpoint.
     */
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        uid = Renter.signIn(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private double balance() {
        return device.admin("balance", "{\"uid\":" + uid + "}").getAsJsonObject("data").get("balance").getAsDouble();
    }

    @Test
    public void homeShowsTheRecommendedCarsAndTheUnpaidOrderToPay() {
        Renter.certify(device, uid, "\"shared_certify\":1,\"pay_state\":1");
        // The unpaid order placed through the model is what makes the home show its "当前订单未支付"
        // banner.
        Orders.place(device, Renter.day(35), Renter.day(36));
        Renter.openTab(device);
        assertEquals("大众朗逸   1.6L", text(device, "car_type_1"));
        assertEquals("￥128.00/天", text(device, "tv_price_1"));
        assertTrue(device.waitUntil(() -> "当前订单未支付".equals(text(device, "tv_order_status"))));
        device.tap("btn_order_status");
        assertTrue(device.current() instanceof PayMentActivity);
        // btn_order_status opens payment for that order, which must show "共154.40元".
        assertEquals("共154.40元", text(device, "tv_price"));
    }

    @Test
    public void rentFilterNarrowsTheListAndARowOpensItsCar() {
        Renter.openTab(device);
        device.tap("cv_tocarrental");
        // The unfiltered list must hold three cars.
        assertTrue(device.waitUntil(() -> device.rows("rv_car_list") == 3));
        device.tap("select_3");
        // Row 2 of filter select_3 must narrow the list to two cars and send start_price "150".
        device.tapRow("rv_select", 2);
        assertTrue(device.waitUntil(() -> device.rows("rv_car_list") == 2));
        assertEquals("150", device.lastReceived("carrental/carList").get("start_price").getAsString());
        device.tapRow("rv_car_list", 0);
        assertTrue(device.current() instanceof CarDetailActivity);
        // Row 0 of the narrowed list must open "丰田卡罗拉".
        assertTrue(device.waitUntil(() -> "丰田卡罗拉".equals(text(device, "car_name"))));
    }

    @Test
    public void aRecommendedCarOpensBeforeThePhoneIsLocated() {
        // Clearing amap.location leaves the phone without a location while the tab opens.
        System.clearProperty("amap.location");
        try {
            Renter.openTab(device);
            device.tap("iv_good_car1");
            assertTrue(device.current() instanceof CarDetailActivity);
            assertTrue(device.waitUntil(() -> "大众朗逸".equals(text(device, "car_name"))));
        } finally {
            // finally puts the location back with moveTo, so later tests still have a location
            // even if an assert here fails.
            device.moveTo(22.5405, 113.9350);
        }
    }

    @Test
    public void unverifiedRenterSendsTheDocumentsAndWaitsForReview() {
        Renter.openTab(device);
        Renter.openFirstCar(device);
        // Without certification, tv_zuche leads to the identity form.
        device.tap("tv_zuche");
        assertTrue(device.waitUntil(() -> device.current() instanceof CarrentalModifyIdentityAuthenticationAty));
        device.tap("authentication_identity_card_zm");
        // Each side of a card is shot by tapping its view and then ocr_camera_take.
        device.tap("ocr_camera_take");
        device.tap("authentication_identity_card_fm");
        device.tap("ocr_camera_take");
        device.type("authentication_name", "王小明");
        device.type("authentication_idcard", "440305199001011234");
        // The first authentication_commit follows the identity fields. The second, after the
        // licence fields, goes through Renter.tapShown.
        device.tap("authentication_commit");
        device.tap("authentication_licence_zm");
        device.tap("ocr_camera_take");
        device.tap("authentication_licence_fm");
        device.tap("ocr_camera_take");
        pickDate("authentication_first_date");
        pickDate("authentication_end_date");
        device.type("authentication_driving_type", "C1");
        Renter.tapShown(device, "authentication_commit");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitingVerifyActivity));
        JsonObject sent = device.lastReceived("shared/identityCertify");
        assertEquals("王小明", sent.get("identity_name").getAsString());
        assertEquals("C1", sent.get("allow_model").getAsString());
        for (String picture : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            // Each of the four pictures must arrive in shared/identityCertify as a file with a
            // size above zero.
            assertTrue(picture, sent.getAsJsonObject(picture).get("size").getAsInt() > 0);
        }
    }

    private void pickDate(String field) {
        device.tap(field);
        device.tap("btnSubmit");
        // After btnSubmit, the field must read back as exactly eight digits.
        assertTrue(text(device, field).matches("\\d{8}"));
    }

    @Test
    public void zhimaCreditWaivesTheDeposit() {
        Renter.certify(device, uid, "\"shared_certify\":1,\"zm_score\":700");
        Renter.openTab(device);
        Renter.openFirstCar(device);
        device.tap("tv_zuche");
        assertTrue(device.waitUntil(() -> device.current() instanceof CarrentalDepositAty));
        assertTrue(device.waitUntil(() -> device.find("tv_confirm") != null));
        // The deposit answer's zm_score is the score that waives it, not the user's.
        assertEquals("芝麻信用分满650分即可免押金租车", text(device, "tv_prompt_desc"));
        device.tap("tv_confirm");
        // After the first confirm, tv_deposit_price must show the zhima-verified text.
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.carrental_deposit_zm_verify).equals(text(device, "tv_deposit_price"))));

        device.tap("tv_confirm");
        device.back();
        device.tap("tv_zuche");
        // With the deposit waived, renting again must go straight to date selection.
        assertTrue(device.waitUntil(() -> device.current() instanceof SelectDateAty));
    }

    @Test
    public void rentalWithACouponIsPaidFromTheBalanceWhileAlipayLeavesItUnpaid() {
        Renter.certify(device, uid, "\"shared_certify\":1,\"pay_state\":1");
        device.admin("balance", "{\"uid\":" + uid + ",\"balance\":1000}");
        device.admin("coupon", "{\"uid\":" + uid + ",\"value\":10}");
        Renter.openTab(device);
        Renter.openFirstCar(device);
        device.tap("tv_zuche");
        assertTrue(device.waitUntil(() -> device.current() instanceof SelectDateAty));
        Renter.tapDay(device, Renter.day(1));
        Renter.tapDay(device, Renter.day(3));
        // Day 1 to day 3 counts as two days, shown as "共2天0小时".
        assertEquals("共2天0小时", text(device, "tv_selectinfo"));
        device.tap("btn_select");
        assertTrue(device.waitUntil(() -> device.current() instanceof CommitOrderAty));
        assertEquals("308.8元", text(device, "total_price"));

        device.tap("tx_coupon");
        assertTrue(device.waitUntil(() -> device.rows("couponrecycler") == 1));
        device.tapRow("couponrecycler", 0);
        // The coupon of value 10 set through admin takes the total from 308.8 to 298.8.
        assertTrue(device.waitUntil(() -> "298.8元".equals(text(device, "total_price"))));
        device.tap("ll_check");
        device.tap("tv_commit");
        device.tap("btn_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof PayMentActivity));
        JsonObject order = device.lastReceived("carrental/confirmOrder");
        // The order goes to CR1, the first car.
        assertEquals("CR1", order.get("device_id").getAsString());

        device.tap("rl_wxpay");
        // WeChat pay is tapped first, then Alipay. Alipay fails on this host, and the balance must
        // stay at 1000.
        device.tap("rl_alipay");
        assertTrue(device.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(1000, balance(), 0.001);
        device.tap("rl_yue");
        // Paying by balance takes the discounted total: 1000 - 298.8 = 701.2. pay_code 4 is the
        // same code Orders.pay sends.
        assertTrue(device.waitUntil(() -> Math.abs(balance() - (1000 - 298.8)) < 0.001));
        assertEquals(4, device.lastReceived("carrental/pay").get("pay_code").getAsInt());
    }

    @Test
    public void bookedDaysCannotBePicked() {
        Renter.certify(device, uid, "\"shared_certify\":1,\"pay_state\":1");
        // Days 10 to 12 are booked by an order placed on the same car.
        Orders.place(device, Renter.day(10), Renter.day(12));
        Renter.openTab(device);
        Renter.openFirstCar(device);
        device.tap("tv_zuche");
        assertTrue(device.waitUntil(() -> device.current() instanceof SelectDateAty));
        Renter.tapDay(device, Renter.day(11));
        // Day 11 is booked, so it is refused: tv_starttime keeps its prompt and the toast ends
        // with "已被租用".
        assertEquals("请选择取车日期", text(device, "tv_starttime"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("已被租用"));

        Renter.tapDay(device, Renter.day(9));
        Renter.tapDay(device, Renter.day(13));
        // Day 9 is accepted as the start, but day 13 would span the booked days, so tv_endtime
        // keeps its prompt.
        assertEquals("请选择还车日期", text(device, "tv_endtime"));
    }
}
