package cn.seldenor.share;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import host.Device;
import host.Phones;

import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * A car sharing user at 22.5400,113.9500 (near the 科技园 site, which has two cars): signed in,
 * and, as a test needs, certified through the app's API with the review staff's pass, with the
 * deposit waived by a good Zhima score, and with a car reserved.
 */
final class Sharing {
    static final double LAT = 22.5400;
    static final double LNG = 113.9500;

    final Device device;
    final int uid;

    Sharing(Device device) {
        this.device = device;
        uid = device.signIn(Phones.next());
        device.moveTo(LAT, LNG);
    }

    /** Taps "use car" on the card of the car with this plate (the pager's pages share their ids). */
    void useCarWithPlate(String plate) {
        ViewPager pager = (ViewPager) device.find("vp_car_info");
        Resources res = device.app().getResources();
        String pkg = device.app().getPackageName();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            TextView title = card.findViewById(res.getIdentifier("tv_car_model_and_plate_number", "id", pkg));
            if (title.getText().toString().endsWith(plate)) {
                card.findViewById(res.getIdentifier("tv_use_car", "id", pkg)).performClick();
                device.settle();
                return;
            }
        }
        throw new IllegalStateException("no card for " + plate);
    }

    /** How many requests of this user the server received on /api/path (other tests share the server). */
    int sent(String path) {
        int n = 0;
        for (com.google.gson.JsonElement body : device.received(path)) {
            n += body.getAsJsonObject().get("uid").getAsInt() == uid ? 1 : 0;
        }
        return n;
    }

    String text(String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Submits the identity with four photos, as the authentication screens do, and has it passed. */
    Sharing certified() {
        String photo = photo("id.jpg");
        AppModel.getInstance().uploadAuthMaterial(uid, token(), "张三", "11010519491231002X", "11010519491231002X",
                photo, photo, photo, photo, "20100101", "20300101", "C1").toBlocking().first();
        device.admin("share_certify", "{\"uid\":" + uid + ",\"certify\":1}");
        return refreshed();
    }

    /** The credit service reports a score that waives the deposit, and the user asks for the waiver. */
    Sharing depositWaived() {
        device.admin("share_zhima", "{\"uid\":" + uid + ",\"score\":700}");
        AppModel.getInstance().getFreeCertifyState(uid, token()).toBlocking().first();
        return refreshed();
    }

    /** The fleet puts a new car where the user stands; returns its device id. */
    String newCar() {
        return device.admin("share_new_car", "{\"lat\":" + LAT + ",\"lng\":" + LNG + "}").get("device_id").getAsString();
    }

    /** Reserves the car, as the car map's "use car" does; returns the order id. */
    int reserve(String deviceId) {
        int orderId = NewEnergyModel.getInstance().appointment(uid, token(), deviceId, "0755", 2).toBlocking().first().getData().getOrder_id();
        refreshed();
        return orderId;
    }

    /** Reserves a new car and takes it without the photos (the check skipped); returns the order id. */
    int inUse() {
        int orderId = reserve(newCar());
        NewEnergyModel.getInstance().validCar(uid, token(), orderId, null, null, null, null, null, null, LAT, LNG, 2)
                .toBlocking().first();
        refreshed();
        return orderId;
    }

    /** Keeps the server's profile of the user, as the home screen does when it shows. */
    Sharing refreshed() {
        UserEntry entry = AppModel.getInstance().getPersonalInformation(uid, token()).toBlocking().first();
        SPUtils.putBean(device.app(), "user", entry.getData().getUser());
        return this;
    }

    String token() {
        return (String) SPUtils.get(device.app(), "token", "");
    }

    UserEntry.DataBean.UserBean user() {
        return (UserEntry.DataBean.UserBean) SPUtils.getBean(device.app(), "user");
    }

    String photo(String name) {
        File file = new File(device.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
