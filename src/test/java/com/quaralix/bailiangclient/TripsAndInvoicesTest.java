/*
 * Checks that a paid express trip shows up in the user's trips and can be invoiced from the
 * wallet. setUp signs a new phone in and calls a car between two fixed points through ApiModel,
 * using the session from the preferences. It then has the server assign the order and move it on,
 * and pays from the balance, deriving the fare from what the balance lost. The tests check that
 * fare on screen, follow the invoice form to its details, and find the invoice again in the
 * history. tearDown closes every screen after each test.
 */
package com.quaralix.bailiangclient;

import android.widget.ImageView;

import com.quaralix.bailiangclient.ui.activity.ExpressBusInvoiceListActivity;
import com.quaralix.bailiangclient.ui.activity.InvoiceDetailsActivity;
import com.quaralix.bailiangclient.ui.activity.InvoiceHistoryAty;
import com.quaralix.bailiangclient.ui.activity.MoreInfoActivity;
import com.quaralix.bailiangclient.ui.activity.MyRouteAty;
import com.quaralix.bailiangclient.ui.activity.SubInvoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static com.quaralix.bailiangclient.WalletTest.text;
import static com.quaralix.bailiangclient.WalletTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A paid express trip in my trips, and invoiced from the wallet, then in the invoice history. */
@RunWith(RobolectricTestRunner.class)
public class TripsAndInvoicesTest {
    private Device device;
    /**
     * Both are set by setUp and compared against the trip list, the invoice request and the
     * invoice screens.
     */
    private int orderId;
    private String fare;

    @Before
    public void setUp() {
        device = new Device();
        device.signIn(Phones.next());
        Map<String, Object> order = session();
        order.put("origin_lat", 22.522535);
        order.put("origin_lon", 113.935456);
        order.put("origin_address", "腾讯滨海大厦");
        order.put("destination_lat", 22.508107);
        order.put("destination_lon", 113.952523);
        order.put("destination_address", "深圳湾公园");
        // callCar returns the new order, whose order_id the later admin, status and pay calls all
        // refer to.
        orderId = ApiModel.getInstance().callCar(order).toBlocking().first().data.order_id;
        device.admin("assign", "{\"order_id\":" + orderId + "}");
        device.orderStatus(orderId, 3, 133);
        Map<String, Object> pay = session();
        pay.put("order_id", orderId);
        pay.put("pay_code", 4);
        ApiModel.getInstance().pay(pay).toBlocking().first();
        // The fare is taken as 100 minus the balance after paying, formatted to two decimals; for
        // example, a balance of 67.5 gives "32.50".
        fare = String.format("%.2f", 100 - device.balance());
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private Map<String, Object> session() {
        Map<String, Object> args = new HashMap<>();
        // uid and token come from the preferences written by signIn, so each API call runs as the
        // signed-in user.
        args.put("uid", SPUtils.get(device.app(), "uid", 0));
        args.put("token", SPUtils.get(device.app(), "token", ""));
        return args;
    }

    @Test
    public void myTripsListTheTripAndOpenItsScreen() {
        device.home();
        Home.drawer(device, "left_order");
        assertTrue(device.current() instanceof MyRouteAty);
        // The trip list loads from the server, so the test waits until its single row is present.
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        assertEquals(device.app().getString(R.string.expressbus), text(device, "item_route_type"));
        assertEquals("深圳湾公园", text(device, "tv_end_address"));
        // The price is shown as the fare label, then the two-decimal fare, then the currency unit.
        assertEquals(device.app().getString(R.string.car_fare) + fare + device.app().getString(R.string.yuan), text(device, "tv_future_prices"));
        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof WaitAnswerActivity);
        // Tapping the row opens the order's screen with the order id passed as the "order_id"
        // extra.
        assertEquals(orderId, device.current().getIntent().getIntExtra("order_id", 0));
    }

    @Test
    public void aPaidTripIsInvoicedAndShownAsSubmitted() {
        wallet(device);
        device.tap("mywallet_invoice");
        device.tap("invoice_express_bus");
        assertTrue(device.current() instanceof ExpressBusInvoiceListActivity);
        // The invoiceable trips load asynchronously, so the test waits for the first card before
        // tapping it.
        assertTrue(device.waitUntil(() -> device.find("card_item") != null));
        device.tap("card_item");
        // The picked row shows the picked picture: its background, with no picture over it.
        ImageView picked = (ImageView) device.find("iv_select");
        assertEquals(R.mipmap.icon_check_on, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertNull(picked.getDrawable());
        // With one trip picked, the count is 1 and the total equals that trip's fare.
        assertEquals("1", text(device, "tx_num"));
        assertEquals(fare, text(device, "tx_price"));
        device.tap("btn_next");
        assertTrue(device.current() instanceof SubInvoiceActivity);

        device.type("company_name", "示例科技有限公司");
        device.tap("ll_showslect");
        device.tap("btnSubmit");
        // The province picker is submitted with its default choice, so its value is read back here
        // and checked later in the invoice address.
        String province = text(device, "tx_province");
        assertTrue(!province.isEmpty());
        device.tap("ll_moreinfo");
        // The extra company details are entered on a separate screen, and btn_subinfo returns to
        // the form.
        assertTrue(device.current() instanceof MoreInfoActivity);
        device.type("ed_1", "91440300MA5XXXXX1");
        device.type("ed_2", "深圳 0755-1234567");
        device.type("ed_3", "6222020200112233445");
        device.type("ed_4", "无");
        device.tap("btn_subinfo");
        device.type("recipient_name", "李四");
        device.type("phone", "13800000000");
        device.type("detailed_address", "海天二路33号");
        device.type("email", "li@example.com");
        device.tap("cb_3");
        device.tap("btn_sub");
        device.tap("btn_sub");

        assertTrue(device.waitUntil(() -> device.current() instanceof InvoiceDetailsActivity));
        // The server received the paid order's id and the taxpayer number from ed_1.
        assertEquals(orderId + "", device.lastReceived("invoice/invoice").get("order_id").getAsString());
        assertEquals("91440300MA5XXXXX1", device.lastReceived("invoice/invoice").get("taxpayer_number").getAsString());
        String company = text(device, "company_name");
        assertTrue(company, company.endsWith("示例科技有限公司"));
        assertTrue(text(device, "tx_content").endsWith(device.app().getString(R.string.invoice_content_fare)));
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The invoice date must contain the current year.
        assertTrue(text(device, "tx_date"), text(device, "tx_date").contains(year));
        assertTrue(text(device, "tx_address").contains(province));

        device.back();
        device.tap("invoice_hostory");
        assertTrue(device.current() instanceof InvoiceHistoryAty);
        assertTrue(device.waitUntil(() -> device.find("ll_item") != null));
        // The history lists the invoice just submitted, and its details show the same company.
        device.tapRow("recycler", 0);
        assertTrue(device.current() instanceof InvoiceDetailsActivity);
        assertEquals(company, text(device, "company_name"));
    }
}
