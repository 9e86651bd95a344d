package host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;

/**
 * The home screen's tabs as the app's main screen hosts them (the main screen itself is not in
 * the build yet): it shows the tab that the intent's "tab" extra names (express when none), opens
 * the address and passenger screens the tab asks for and hands their answers back to it, as the
 * main screen does.
 */
public class HomeActivity extends AppCompatActivity implements ExpressbusFragment.StartSelectInterface {
    public ExpressbusFragment express;
    public RidesharingFragment ridesharing;
    private RideSocket rideSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.quaralix.bailiangclient.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        String tab = getIntent().getStringExtra("tab");
        Fragment shown = null;
        if (tab == null || "express".equals(tab)) {
            express = new ExpressbusFragment();
            express.setOnItemSelect(this);
            shown = express;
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
    public void getPassengersInfo(int tag) {
        startActivityForResult(new Intent(this, Help_OthersActivity.class), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void onBackPressed() {
        if (express == null || !express.onKeyDown()) {
            super.onBackPressed();
        }
    }
}
