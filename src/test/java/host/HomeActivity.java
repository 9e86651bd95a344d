package host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yunda.bus.ui.fragment.BusFragment;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.intercitybus.ui.fragment.IntercityFragment;

/**
 * The home screen's tabs as the app's main screen hosts them (the main screen itself is not in
 * the build yet): it shows the tab that the intent's "tab" extra names (express when none), opens
 * the address and passenger screens the tab asks for and hands their answers back to it, as the
 * main screen does. Like the main screen it is a PermissionActivity, which the intercity tab asks
 * for the camera through, and it hands the results of screens opened for a tab to that tab.
 */
public class HomeActivity extends PermissionActivity implements ExpressbusFragment.StartSelectInterface,
        TaxiFragment.StartSelectInterface, SpecializecarFragment.StartSelectInterface, DrivingFragment.StartSelectInterface {
    public ExpressbusFragment express;
    public IntercityFragment intercity;
    public TaxiFragment taxi;
    public SpecializecarFragment specializecar;
    public DrivingFragment driving;
    public RidesharingFragment ridesharing;
    private RideSocket rideSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.quaralix.bailiangclient.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Screens that close "back to the main screen" spare it by its class name
        // (ActivityController.finishIgnoreTag); this host stands in for the main screen.
        ActivityController.removeActivity(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        String tab = getIntent().getStringExtra("tab");
        Fragment shown = null;
        if (tab == null || "express".equals(tab)) {
            express = new ExpressbusFragment();
            express.setOnItemSelect(this);
            shown = express;
        } else if ("intercity".equals(tab)) {
            intercity = new IntercityFragment();
            shown = intercity;
        } else if ("taxi".equals(tab)) {
            taxi = new TaxiFragment();
            taxi.setOnItemSelect(this);
            shown = taxi;
        } else if ("specializecar".equals(tab)) {
            specializecar = new SpecializecarFragment();
            specializecar.setOnItemSelect(this);
            shown = specializecar;
        } else if ("carrental".equals(tab)) {
            // Its screens answer the tab's fragments themselves; the main screen hands it nothing.
            shown = new CarrentalFragment();
        } else if ("driving".equals(tab)) {
            driving = new DrivingFragment();
            driving.setOnItemSelect(this);
            shown = driving;
        } else if ("bus".equals(tab)) {
            shown = new BusFragment();
        } else if ("ridesharing".equals(tab)) {
            // The main screen hands this tab no results and no back key: back leaves the app.
            ridesharing = new RidesharingFragment();
            shown = ridesharing;
            // After sign-in the main screen starts the WebSocket service, whose ride sharing events this plays.
            rideSocket = new RideSocket(this);
            rideSocket.start();
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, shown).commitNow();
    }

    @Override
    public void selectAddress(Context context, int requestCode, String cityName, int tag) {
        SelectAddressActivity.actionStart(this, requestCode, cityName, tag);
    }

    @Override
    public void selectAddress(Context context, int mode, String cityName, int requestCode, String address) {
        if (TextUtils.isEmpty(address)) {
            SelectAddressActivity.actionStart(this, mode, cityName, requestCode);
        } else {
            SelectAddressActivity.actionStart(this, mode, cityName, requestCode, address);
        }
    }

    @Override
    public void getPassengersInfo(int tag) {
        startActivityForResult(new Intent(this, Help_OthersActivity.class), 10);
    }

    @Override
    public void getPassengersInfos(int requestCode) {
        // The taxi tab and the driving tab both ask for the passenger by this name.
        startActivityForResult(new Intent(this, taxi != null ? CallForOtherPersonActivity.class
                : cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity.class), taxi != null ? 10 : requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (intercity != null) {
            intercity.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (taxi != null) {
            taxiResult(requestCode, resultCode, data);
        }
        if (specializecar != null) {
            specializecarResult(requestCode, resultCode, data);
        }
        if (driving != null) {
            if ((requestCode == 1 || requestCode == 3) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
                driving.getResultData(data.getStringExtra("city"), data.getStringExtra("cityCode"), data.getStringExtra("address"),
                        data.getDoubleExtra("lat", 0d) + "", data.getDoubleExtra("lng", 0d) + "", requestCode, data.getStringExtra("adCode"));
            } else if (requestCode == 10 && resultCode == RESULT_OK) {
                driving.getPhoneInfo(data.getStringExtra("name"), data.getStringExtra("phone_number"), data.getIntExtra("is_inform", 0));
            } else if (requestCode == 11) {
                driving.startLocation();
            }
            return;
        }
        if (express == null) {
            return;
        }
        if ((requestCode == 1 || requestCode == 3) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            express.getResultData(data.getStringExtra("city"), data.getStringExtra("cityCode"), data.getStringExtra("address"),
                    data.getDoubleExtra("lat", 0d) + "", data.getDoubleExtra("lng", 0d) + "", requestCode, data.getStringExtra("adCode"));
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            express.getPhoneInfo(data.getStringExtra("name"), data.getStringExtra("phone_number"), data.getIntExtra("is_inform", 0));
        } else if (requestCode == 11) {
            express.startLocation();
        } else {
            IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scan != null && !TextUtils.isEmpty(scan.getContents())) {
                express.scanDriverInfo(scan.getContents());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (rideSocket != null) {
            rideSocket.stop();
        }
        super.onDestroy();
    }

    private void taxiResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1 || requestCode == 3) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            taxi.getResultData(data.getStringExtra("city"), data.getStringExtra("cityCode"), data.getStringExtra("address"),
                    data.getDoubleExtra("lat", 0d) + "", data.getDoubleExtra("lng", 0d) + "", requestCode, data.getStringExtra("adCode"));
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            taxi.getPhoneInfo(data.getStringExtra("name"), data.getStringExtra("phone_number"), data.getIntExtra("is_inform", 0));
        } else if (requestCode == 11) {
            taxi.startLocation();
        }
    }

    private void specializecarResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1 || requestCode == 3) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            specializecar.getResultData(data.getStringExtra("city"), data.getStringExtra("cityCode"), data.getStringExtra("address"),
                    data.getDoubleExtra("lat", 0d) + "", data.getDoubleExtra("lng", 0d) + "", requestCode, data.getStringExtra("adCode"));
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            specializecar.getPhoneInfo(data.getStringExtra("name"), data.getStringExtra("phone_number"), data.getIntExtra("is_inform", 0));
        } else if (requestCode == 11) {
            specializecar.startLocation();
        }
    }

    @Override
    public void onBackPressed() {
        if (express != null && express.onKeyDown()) {
            return;
        }
        if (taxi != null && taxi.onKeyDown()) {
            return;
        }
        if (specializecar != null && specializecar.onKeyDown()) {
            return;
        }
        if (driving != null && driving.onKeyDown()) {
            return;
        }
        super.onBackPressed();
    }
}
