/*
 * Drives the owner's side of the car rental tab on a Robolectric host: the verification prompt,
 * adding a car, the owner's map, the car list and the orders on a car. Tests that need an approved
 * car get one from approvedCar. It adds the car through CarRentalModel, approves it through the
 * admin endpoint and moves the device to it, without using the add-car screens. The add-car test
 * goes through every screen instead, answering the camera screen with takePhoto and clicking
 * RecyclerView rows with tapRow, then checks the addCar body the server got. Map taps go through
 * tapAboveMapCentre, which taps just above the centre where the car's icon is drawn.
 */
package cn.seldenor.yunda.carrental;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarDescriptionActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;
import cn.seldenor.yunda.carrental.ui.activity.SetCarAddressActivity;
import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.model.param.AddCarParam;
import cn.seldenor.yunda.carrental.model.param.PageListParam;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.ui.TackPictureActivity;

import static cn.seldenor.yunda.carrental.Renter.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The owner's side of the car rental tab: verification prompt, the map of the owner's cars, adding
 * a car, the owner's cars and the orders on them.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerTest {
    private Device device;
    /**
     * uid is the signed-in user, who acts as the owner and, in the order test, also as the renter.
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

    private void openOwnerTab() {
        Renter.openTab(device);
        // Tapping tvCarRentalDriver switches the tab to the owner's side.
        device.tap("tvCarRentalDriver");
    }

    /** The camera screen the app opened hands back a picture, as TackPictureActivity does once a shot is confirmed. */
    private void takePhoto(String name) throws IOException {
        // The current activity must be the camera screen that the previous tap opened.
        Activity camera = device.current();
        assertTrue(camera instanceof TackPictureActivity);
        File photo = new File(device.app().getCacheDir(), name);
        // A 40 by 30 bitmap compressed to JPEG at quality 90 gives the app a real image file to
        // read back.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Sets result code 100 with the file path under FILE_PATH, then finishes, so the screen
        // that opened the camera receives the result. settle lets it be delivered before the next
        // tap.
        camera.setResult(100, new Intent().putExtra(TackPictureActivity.FILE_PATH, photo.getAbsolutePath()));
        camera.finish();
        device.settle();
    }

    private void tapRow(RecyclerView list, int position) {
        // The list is measured and laid out at full screen first. Without a layout pass
        // findViewHolderForAdapterPosition has no holder and returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // The touch point is the row's centre in list coordinates. For example, a row at top 0
        // that is 120 high gives y 60.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same point, 10 ms apart, go through the list's own touch
        // dispatch, as a finger tap would, instead of calling the row's click directly.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        device.settle();
    }

    private void photo(String view, String name) throws IOException {
        // Tapping the document view and then tv_take_photo reaches the camera screen that
        // takePhoto answers.
        device.tap(view);
        device.tap("tv_take_photo");
        takePhoto(name);
    }

    @Test
    public void unverifiedOwnerIsAskedToVerify() {
        openOwnerTab();
        // Without shared_certify, confirming the upload prompt must lead to identity verification.
        device.tap("tvUploadCar");
        device.tap("tv_confirm");
        assertTrue(device.current() instanceof ModifyIdentityAuthenticationActivity);
    }

    @Test
    public void addedCarSendsEachDocumentUnderItsOwnKey() throws IOException {
        Renter.certify(device, uid, "\"shared_certify\":1");
        device.open(AddCarActivity.class);
        device.tap("llCarPlateNumber");
        GridView keys = (GridView) device.find("gv_mycars_licence_grid");
        // Eight presses on the plate key grid, by adapter position. The plate text must then be
        // exactly eight characters long.
        for (int key : new int[]{0, 1, 0, 1, 2, 3, 4, 5}) {
            keys.performItemClick(null, key, key);
        }
        assertEquals(8, text(device, "tvCarPlateNumber").length());

        device.tap("llCarBrand");
        assertTrue(device.current() instanceof SelectCartypeAty);
        assertTrue(device.waitUntil(() -> ((ListView) device.find("lv_cartype")).getCount() > 1));
        ListView brands = (ListView) device.find("lv_cartype");
        // Brand position 3, together with model row 0, must give "本田 雅阁" here and car_model_id
        // "301" in the request.
        brands.performItemClick(null, 3, 3);
        // The models come in a drawer, which slides open only as the screen draws.
        RecyclerView models = device.current().findViewById(R.id.lv_carclassify);
        // Waits for the model list's adapter to fill. tapRow then does its own layout before
        // tapping.
        assertTrue(device.waitUntil(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0));
        tapRow(models, 0);
        assertTrue(device.current() instanceof AddCarActivity);
        assertEquals("本田 雅阁", text(device, "tvCarBrand"));

        device.type("etDisplacement", "1.5");
        // Picks index 1 in each option list on the form's first page.
        for (String tags : new String[]{"rvGearbox", "rvSeatNumber", "rvCoriumSeat", "rvDormerSetting", "rvReverseAssistance", "rvDrivingMethod", "rvDeviceType"}) {
            device.tapRow(tags, 1);
        }
        device.type("etDeviceSn", "SN001");
        device.type("etSimNumber", "1440000000001");
        // The annual inspection value is set by tapping it and then btnSubmit, the same pair
        // RentCarTest.pickDate uses for its dates.
        device.tap("llAnnualInspection");
        device.tap("btnSubmit");
        device.type("etFrameNumber", "LFV000001");
        device.type("etEngineNumber", "EA211");
        // Each of the four documents is photographed under its own file name, so the files can be
        // told apart in the request.
        photo("ivDrivingLicenseHomePage", "license_main.jpg");
        photo("ivDrivingLicenseSecondPage", "license_side.jpg");
        photo("ivTrafficInsurance", "traffic.jpg");
        photo("ivBusinessInsurance", "business.jpg");
        // tvNext moves to the form's second page, where each option list takes index 0.
        device.tap("tvNext");

        for (String tags : new String[]{"rvCarColor", "rvPetrolType", "rvMileage", "rvNavigator", "rvTachograph", "rvOutsideSoundSourceInterface", "rvChildSafetySeat", "rvSpareKey"}) {
            device.tapRow(tags, 0);
        }
        device.type("etDayPrice", "150");
        device.type("etMonthPrice", "3000");
        device.tap("llAddressToGetCar");
        assertTrue(device.current() instanceof SetCarAddressActivity);
        // The address screen must show search results before tv_head_right accepts one. "腾讯滨海大厦"
        // must then appear as the pick-up address.
        assertTrue(device.waitUntil(() -> device.rows("rvSearchResult") > 0));
        device.tap("tv_head_right");
        assertEquals("腾讯滨海大厦", text(device, "tvAddressToGetCar"));
        device.tap("llCarDescription");
        assertTrue(device.current() instanceof CarDescriptionActivity);
        device.type("etCarDescription", "车况良好");
        // Row 0 of rvCarImg leads to the photo choice for the car picture.
        device.tapRow("rvCarImg", 0);
        device.tap("tv_take_photo");
        takePhoto("car.jpg");
        device.tap("tvSave");
        device.tap("tvConfirm");

        // The add counts as finished once the app has left AddCarActivity.
        assertTrue(device.waitUntil(() -> !(device.current() instanceof AddCarActivity)));
        JsonObject car = device.lastReceived("carrental/addCar");
        assertEquals("301", car.get("car_model_id").getAsString());
        assertEquals("腾讯滨海大厦", car.get("jiao_che_address").getAsString());
        // The four document keys must carry four different filenames, which shows each document
        // went under its own key and not under another's.
        Set<String> files = new HashSet<>();
        for (String document : new String[]{"driver_license_positive", "driver_license_sideline", "jiaoqiang_insurance_policy", "business_insurance_policy"}) {
            files.add(car.getAsJsonObject(document).get("filename").getAsString());
        }
        assertEquals(4, files.size());
        // The car picture is sent under car_images[] with filename "car.jpg".
        assertEquals("car.jpg", car.getAsJsonObject("car_images[]").get("filename").getAsString());
    }

    /**
     * Adds a car at 广州塔 through the app's model and has the back office pass it; returns its id.
     * The owner stands there too (the car stays out of the Shenzhen renters' searches).
     */
    private int approvedCar() throws IOException {
        Renter.certify(device, uid, "\"shared_certify\":1");
        // A three-byte file is written, and its path is set for all four documents that addCar
        // sends.
        File picture = new File(device.app().getCacheDir(), "doc.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        AddCarParam p = new AddCarParam();
        p.setUid(uid);
        p.setToken(token());
        p.setPlate_number("粤B·OWN01");
        p.setCar_model_id("202");
        p.setPai_liang("2.0");
        p.setBian_su_xiang("自动挡");
        p.setZuo_wei_shu(5);
        p.setChe_liang_yan_se("白色");
        p.setYou_xing("95号汽油");
        p.setLi_cheng_shu("1万公里以内");
        p.setQu_dong_fang_shi("前驱");
        p.setDay_price("200");
        p.setMonth_price("4000");
        p.setJiao_che_lat("23.106414");
        p.setJiao_che_lng("113.324553");
        p.setJiao_che_address("广州塔");
        p.setCity("广州市");
        p.setDriver_license_positive(picture.getAbsolutePath());
        p.setDriver_license_sideline(picture.getAbsolutePath());
        p.setJiaoqiang_insurance_policy(picture.getAbsolutePath());
        p.setBusiness_insurance_policy(picture.getAbsolutePath());
        assertEquals(200, CarRentalModel.getInstance().addCar(p).toBlocking().first().status);
        // Reads back page 1 of the owner's cars and takes the id of the first car as the one just
        // added.
        int carId = CarRentalModel.getInstance().getOwnerCarList(new PageListParam(uid, token(), 1)).toBlocking().first().data.devices.data.get(0).id;
        // certify_state 1, set through the admin endpoint, approves the car.
        device.admin("rental_car", "{\"car_id\":" + carId + ",\"certify_state\":1}");
        // The device is moved to the car's own coordinates (jiao_che_lat and jiao_che_lng above),
        // so the car stands at the map's centre.
        device.moveTo(23.106414, 113.324553);
        return carId;
    }

    /** Taps the map just above its centre, on the icon of a car standing at the centre. */
    private void tapAboveMapCentre() {
        View map = device.find("mMapView");
        float x = map.getWidth() / 2f;
        // 4 dp above the centre, converted to pixels with the screen density. At density 2, for
        // example, y is height/2 minus 8.
        float y = map.getHeight() / 2f - 4 * map.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        device.settle();
    }

    private String token() {
        return (String) SPUtils.get(device.app(), "token", "");
    }

    @Test
    public void ownerMapShowsTheCarAndTakesItBack() throws IOException {
        int carId = approvedCar();
        openOwnerTab();
        assertTrue(device.waitUntil(() -> {
            // The tap sits inside the poll, so it repeats until the car's icon is on the map and
            // tvCarState reads the recycle text.
            tapAboveMapCentre();
            return device.app().getString(R.string.carrental_recycle_car).equals(text(device, "tvCarState"));
        }));
        assertTrue(text(device, "tvCarInfo").contains("粤B·OWN01"));
        device.tap("tvCarState");
        device.tap("tv_confirm");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.carrental_recycle_car_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The updateCarState request must name this car with state 0, and the button must switch
        // to the put-in text.
        JsonObject change = device.lastReceived("carrental/updateCarState");
        assertEquals(carId, change.get("car_id").getAsInt());
        assertEquals(0, change.get("state").getAsInt());
        assertEquals(device.app().getString(R.string.carrental_put_in), text(device, "tvCarState"));
    }

    @Test
    public void ownerSeesTheCarAndTheOrdersOnIt() throws IOException {
        int carId = approvedCar();
        device.admin("balance", "{\"uid\":" + uid + ",\"balance\":1000}");
        openOwnerTab();
        device.tap("tvCarList");
        assertTrue(device.current() instanceof CarListActivity);
        assertTrue(device.waitUntil(() -> device.rows("rvCar") == 1));
        assertEquals("粤B·OWN01", text(device, "tvCarPlateNumber"));
        device.back();

        // Device ids take the form "CR" plus the car id, the same form as the default "CR1" in
        // Orders. The same signed-in user places the order on their own car.
        int orderId = Orders.place(device, "CR" + carId, Renter.day(5), Renter.day(6));
        device.tap("tvCarRentalOrder");
        assertTrue(device.current() instanceof CarOwnerOrderActivity);
        assertTrue(device.waitUntil(() -> device.rows("rvOrder") == 1));
        device.tapRow("rvOrder", 0);
        assertTrue(device.current() instanceof CarOwnerOrderDetailActivity);
        // A placed, unpaid order must show the appointment state on the owner's order detail.
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.carrental_appointment).equals(text(device, "tvOrderState"))));
        assertEquals("粤B·OWN01", text(device, "tvCarPlateNumber"));
        // The owner's order detail must have asked the server for this order.
        assertEquals(orderId, device.lastReceived("carrental/ownerOrderDetail").get("order_id").getAsInt());
    }
}
