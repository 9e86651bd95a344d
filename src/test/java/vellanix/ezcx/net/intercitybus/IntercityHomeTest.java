/*
 * Drives the intercity home inside the main screen and the screens its tabs open. setUp places the
 * phone, stores a service list naming the intercity bus, opens the main screen and waits for the
 * start point. text reads any TextView by id, giving "" when it is absent. tab finds the right tab
 * strip for the screen on top and settles. Row counts and labels are the fixed data those screens
 * build, and the two card-photo tests run on a 1.5x screen with native graphics.
 */
package vellanix.ezcx.net.intercitybus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.intercitybus.ui.activity.CameraActivity1;
import vellanix.ezcx.net.intercitybus.ui.activity.AddPassengerAty;
import vellanix.ezcx.net.intercitybus.ui.activity.CharterOrderActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.CommitExpressOrderAty;
import vellanix.ezcx.net.intercitybus.ui.activity.CommitOrderAty;
import vellanix.ezcx.net.intercitybus.ui.activity.ConfirmInfomationAty;
import vellanix.ezcx.net.intercitybus.ui.activity.MyCouponActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.OrderListActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.PayOrderActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectCarActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectDepartTimeActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectSeatNumAty;
import vellanix.ezcx.net.intercitybus.ui.activity.SendInfoActivity;
import vellanix.ezcx.net.intercitybus.ui.activity.WaitOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The intercity home, as the main screen hosts it for the intercity service, and the screens its
 * tabs open, the ID-card camera among them. Nothing here reaches the server: the module's screens
 * show what their code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercityHomeTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        // The position at 腾讯滨海大厦 is the one tvStartPoi reports, along with its out-of-service
        // note.
        device.moveTo(22.5405, 113.9350);
        // The start screen's service codes never name the intercity bus: the home screen shows it
        // only for a stored service list that does.
        SPUtils.put(device.app(), "cartype", "[" + device.app().getString(R.string.intercitybus) + "]");
        device.open(MainActivity.class);
        // The test waits for the location lookup to fill the start point before any check reads
        // it.
        assertTrue(device.waitUntil(() -> !text("tvStartPoi").isEmpty()));
    }

    @After
    public void tearDown() {
        // Every screen is closed so that the next test starts from a fresh main screen.
        device.closeAll();
    }

    private String text(String id) {
        TextView view = (TextView) device.find(id);
        // An absent view reads as "", so waitUntil predicates can run before the view exists.
        return view == null ? "" : view.getText().toString();
    }

    /** Selects a tab of the screen on top (the intercity home's own, under the home screen's). */
    private void tab(int position) {
        // When the main screen is on top, the intercity home's strip is taken from the home
        // fragment's view. On any other screen, that screen's own strip is used.
        XTabLayout tabs = device.current() instanceof MainActivity
                ? (XTabLayout) device.homeFragment().getView().findViewById(R.id.tabstrip) : (XTabLayout) device.find("tabstrip");
        tabs.getTabAt(position).select();
        // settle lets the tab change finish before the next lookup.
        device.settle();
    }

    private View rowView(String list, int position) {
        RecyclerView view = (RecyclerView) device.find(list);
        // findViewHolderForAdapterPosition only returns laid-out rows, so callers use positions
        // that are on screen.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void carpoolTabShowsWhereThePhoneIsAndTheChosenDay() {
        assertEquals("腾讯滨海大厦\n当前位置不在服务范围内", text("tvStartPoi"));
        assertEquals("您要去哪儿", text("tvEndPoi"));
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // The chosen day shows as MM月dd日, formatted in the Chinese locale.
        assertEquals(day.format(new Date(now)), text("tvTime"));
        device.tap("tvTime");
        ((WheelView) device.find("options1")).setCurrentItem(2);
        device.tap("tv_commit");
        assertEquals(day.format(new Date(now + 2 * 86400000L)), text("tvTime"));
        // The picker closes once the choice is committed.
        assertNull(device.find("options1"));
    }

    @Test
    public void carpoolBookingGoesFromSeatsThroughPaymentToTheOrders() {
        device.tap("btnSelectBus");
        assertTrue(device.current() instanceof SelectSeatNumAty);
        assertEquals(2, device.rows("rySeatList"));
        // Splitting the screen dump on "\n  座位" followed by a newline, with limit -1 keeping
        // trailing pieces, gives occurrences + 1 pieces. So 7 seat labels give 8 pieces.
        assertEquals(7, device.screen().split("\n  座位(?=\n)", -1).length - 1);
        device.tap("btnNext");
        assertTrue(device.current() instanceof CommitOrderAty);
        device.tap("tvAdd");
        // Each tvAdd tap adds a passenger row, giving two rows.
        assertEquals(2, device.rows("ryPassengerList"));
        device.tap("tvAddInfo");
        assertTrue(device.current() instanceof AddPassengerAty);
        device.back();
        // ivClose closes the passenger popup, so its list is gone.
        device.tap("ivClose");
        assertNull(device.find("ryPassengerList"));

        device.tap("tvCommit");
        assertTrue(device.current() instanceof PayOrderActivity);
        device.tap("tvToPay");
        assertTrue(device.current() instanceof OrderListActivity);
        // The order list has 21 rows, and switching to the third tab still shows 21.
        assertEquals(21, device.rows("ryOrderList"));
        tab(2);
        assertEquals(21, device.rows("ryOrderList"));
        device.tapRow("ryOrderList", 5);
        assertTrue(device.current() instanceof WaitOrderActivity);
        assertEquals(3, device.rows("ryPassenger"));

        // Three backs leave the wait screen, the order list and the pay screen, returning to the
        // commit screen with its 4-row notice.
        device.back();
        device.back();
        device.back();
        assertTrue(device.current() instanceof CommitOrderAty);
        assertEquals(4, device.rows("ryMsg"));
        device.tap("tvKnow");
        assertNull(device.find("ryMsg"));
    }

    @Test
    public void payScreenKeepsOneWayOfPaying() {
        device.tap("btnSelectBus");
        device.tap("btnNext");
        device.tap("tvCommit");
        // WeChat is checked by default. Tapping another option's row checks its button and clears
        // the previous one, so only one stays checked.
        assertTrue(((RadioButton) device.find("rb_weixin")).isChecked());
        device.tap("rl_yue");
        assertTrue(((RadioButton) device.find("rb_yue")).isChecked());
        assertFalse(((RadioButton) device.find("rb_weixin")).isChecked());
        device.tap("rl_ali");
        assertTrue(((RadioButton) device.find("rb_ali")).isChecked());
        assertFalse(((RadioButton) device.find("rb_yue")).isChecked());
    }

    @Test
    public void charterGoesFromCarsThroughCouponsToTheOrder() {
        // The third tab is the charter tab.
        tab(2);
        device.tap("btnQuery");
        assertTrue(device.current() instanceof SelectCarActivity);
        assertEquals(4, device.rows("carList"));
        device.tapRow("carList", 3);
        assertTrue(device.current() instanceof MyCouponActivity);
        assertEquals(5, device.rows("couponList"));
        // The coupon in row 2 reads 3折, and tapping it opens the confirm screen.
        assertEquals("3折", ((TextView) rowView("couponList", 2).findViewById(R.id.tvType)).getText().toString());
        device.tapRow("couponList", 2);
        assertTrue(device.current() instanceof ConfirmInfomationAty);
        assertEquals("立即预订", text("tvCommit"));
        assertNull(device.find("rlAddress"));
        device.tap("tvCommit");
        assertTrue(device.current() instanceof CharterOrderActivity);
        // The charter order screen shows a fixed one-day span.
        assertEquals("4月10日  09：00 至 4月10日  18：00    1天", text("tvTime"));
    }

    @Test
    public void parcelChoicesAreSingleAndSendAndCollectShowTheirRows() {
        // The fourth tab is the parcel tab.
        tab(3);
        device.tap("tvSend");
        assertTrue(device.current() instanceof SendInfoActivity);
        device.tap("tvWeight");
        assertEquals(5, device.rows("ryWeightList"));
        device.tapRow("ryWeightList", 1);
        device.tapRow("ryWeightList", 3);
        for (int i = 0; i < 5; i++) {
            // After tapping rows 1 and then 3, only row 3 shows its mark, so the choice is single.
            assertEquals(i == 3, rowView("ryWeightList", i).findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE);
        }
        device.tap("ivClose");
        device.tap("tvType");
        assertEquals("选择类型", text("tvTitle"));
        // The type popup reuses the same list, now with six rows and the title 选择类型.
        assertEquals(6, device.rows("ryWeightList"));
        device.tap("ivClose");
        device.tap("tvNum");
        assertEquals("最多件量数不超过5件", text("title1"));
        // Row 4, the last of five, reads 5件, matching the limit stated in title1.
        assertEquals("5件", ((TextView) rowView("ryWeightList", 4).findViewById(R.id.tvSelect)).getText().toString());
        device.tap("ivClose");
        device.back();

        assertTrue(device.current() instanceof MainActivity);
        assertNull(device.find("tvSend"));
        // Back on the main screen, the send row is shown in place of tvSend.
        assertTrue(device.find("rlSend").isShown());
        device.tap("tvCollect");
        assertTrue(device.current() instanceof CommitExpressOrderAty);
        device.back();
        assertTrue(device.find("rlCollect").isShown());
    }

    @Test
    public void departureDaysNameTodayTomorrowThenTheWeekday() {
        tab(3);
        device.tap("btnQuery");
        assertTrue(device.current() instanceof SelectDepartTimeActivity);
        assertEquals(7, device.rows("dateList"));
        assertEquals(5, device.rows("ryTripList"));
        String today = ((TextView) rowView("dateList", 0).findViewById(R.id.tvWeek)).getText().toString();
        // The date line reads "今天 ", two digits, a slash and row 0's week label. The message
        // argument prints the actual text on failure.
        assertTrue(text("tvDate"), text("tvDate").matches("今天 \\d\\d/" + today));
        device.tapRow("dateList", 1);
        assertTrue(text("tvDate"), text("tvDate").startsWith("明天 "));
        device.tapRow("dateList", 4);
        String fifth = ((TextView) rowView("dateList", 4).findViewById(R.id.tvWeek)).getText().toString();
        // A row further on is named by its weekday, 周 plus one of the seven day characters.
        assertTrue(text("tvDate"), text("tvDate").matches("周[一二三四五六日] \\d\\d/" + fifth));
    }

    private void takeTheCardPhotoAndSeeItRecognised() {
        assertTrue(device.current() instanceof CameraActivity1);
        // The outline size is read before the shot, because the camera screen closes afterwards.
        int outlineWidth = device.find("iv").getWidth();
        int outlineHeight = device.find("iv").getHeight();
        device.tap("btnTake");

        assertTrue(device.current() instanceof MainActivity);
        // The cropped photo is written to the cache directory as 1.jpg.
        Bitmap photo = BitmapFactory.decodeFile(new File(FileUtil.getDefaultCacheDir(), "1.jpg").getAbsolutePath());
        // On the hdpi screen the outline is 450 px, and the photo must match it in pixels.
        assertEquals(450, outlineWidth);
        assertEquals(outlineWidth, photo.getWidth());
        assertEquals(outlineHeight, photo.getHeight());
        // Recognition logs "OCR service unavailable" under the tag "-----". Seeing that log shows
        // the photo got as far as recognition.
        assertTrue(device.waitUntil(() -> ShadowLog.getLogsForTag("-----").stream().anyMatch(log -> "OCR service unavailable".equals(log.msg))));
    }

    /**
     * The camera screen crops the photo to the card's outline and hands it back through the home
     * screen to the tab, which sends it to recognition (the OCR stand-in answers that the service
     * is unavailable). On a 1.5x screen, so that a crop measured in the wrong unit shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+hdpi")
    public void cardPhotoIsCroppedToTheOutlineAndSentToRecognition() {
        device.tap("tvTrip");
        takeTheCardPhotoAndSeeItRecognised();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+hdpi")
    public void cardNumberRowOpensTheCardCameraForTheFront() {
        device.tap("tvNum");
        // The card-number row opens the camera with contentType "IDCardFront".
        assertEquals("IDCardFront", device.current().getIntent().getStringExtra("contentType"));
        takeTheCardPhotoAndSeeItRecognised();
    }

    @Test
    public void busTabShowsAnEmptyPageAndTheCarpoolTabComesBack() {
        tab(1);
        // The bus tab's page has none of the carpool tab's views.
        assertNull(device.find("tvStartPoi"));
        assertNull(device.find("btnQuery"));
        tab(0);
        // Switching back to the carpool tab fills the start point again.
        assertTrue(device.waitUntil(() -> text("tvStartPoi").startsWith("腾讯滨海大厦")));
    }
}
