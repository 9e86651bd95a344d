/*
 * Shows one parked car the user is about to rent and offers three actions: view the previous
 * order's record, navigate to the car, or reserve it. actionStart packs the car bean and the
 * user's coordinates into the Intent. initData reads them back and writes into the views bound in
 * initView, so those views must already be bound. onClick dispatches by view id: it opens
 * PreviousCarInfoActivity, opens a lazily built route window that starts NavigateActivity, or asks
 * the presenter to reserve. onAppointmentSuccess shows a popup that leads on to ToGetCarActivity.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.presenter.ConfirmRentalPresenter;
import cn.seldenor.share.newenergy.widget.NormalPopupSingleWindow;
import cn.seldenor.share.newenergy.widget.RouteSelectWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

public class ConfirmRentalActivity extends BaseActivity<ConfirmRentalActivity, ConfirmRentalPresenter> implements View.OnClickListener {

    /**
     * These extra keys are shared by actionStart and initData, so renaming one without the other
     * loses the value.
     */
    private static final String PARAM_CAR_INFO = "carInfo";
    private static final String PARAM_LOCATION_LAT = "locationLat";
    private static final String PARAM_LOCATION_LNG = "locationLng";

    private TextView mTvShowPreviousInfo;
    private TextView mTvNavigate;
    private TextView mTvCommit;

    private TextView mTvPosition;
    private TextView mTvPositionDesc;
    private TextView mTvPositionDistance;

    private TextView mTvModel;
    private TextView mTvPlateNumber;
    private TextView mTvParkingFloor;
    private TextView mTvElectricity;
    private TextView mTvEndurance;
    private ImageView mIvElectricityShade;

    /**
     * Car under confirmation, read from the Intent in initData; onClick and the route window
     * callbacks dereference it.
     */
    private ParkingCarBean.DataBean.DevicesBean mCarBean;
    /**
     * User's position from the Intent, used as the navigation origin; it falls back to 0 when the
     * extra is absent.
     */
    private double mLocationLat;
    private double mLocationLng;

    /**
     * Built on the first navigate tap and reused afterwards, so its listener is attached only
     * once.
     */
    private RouteSelectWindow mRouteSelectWindow;

    /**
     * The car bean must be Parcelable, because initData reads it back with getParcelableExtra.
     */
    public static void actionStart(Context context, ParkingCarBean.DataBean.DevicesBean carBean, double locationLat, double locationLng) {
        Intent intent = new Intent(context, ConfirmRentalActivity.class);
        intent.putExtra(PARAM_CAR_INFO, carBean);
        intent.putExtra(PARAM_LOCATION_LAT, locationLat);
        intent.putExtra(PARAM_LOCATION_LNG, locationLng);
        context.startActivity(intent);
    }

    @Override
    protected ConfirmRentalPresenter initPresenter() {
        return new ConfirmRentalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_confirm_rental;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvPosition = findViewById(R.id.tv_position_title);
        mTvPositionDesc = findViewById(R.id.tv_position_desc);
        mTvPositionDistance = findViewById(R.id.tv_position_distance);
        mTvModel = findViewById(R.id.tv_model);
        mTvPlateNumber = findViewById(R.id.tv_car_plate_number);
        mTvParkingFloor = findViewById(R.id.tv_car_floor);
        mTvElectricity = findViewById(R.id.tv_car_electricity);
        mTvEndurance = findViewById(R.id.tv_car_can_driver);
        mIvElectricityShade = findViewById(R.id.iv_battery_shade);
        mTvShowPreviousInfo = findViewById(R.id.tv_show_previous_car_info);
        mTvNavigate = findViewById(R.id.tv_navigate);
        mTvCommit = findViewById(R.id.tv_commit);
        // All three actions share this activity as their listener, and onClick tells them apart by
        // view id.
        mTvShowPreviousInfo.setOnClickListener(this);
        mTvNavigate.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mLocationLat = getIntent().getDoubleExtra(PARAM_LOCATION_LAT, 0);
        mLocationLng = getIntent().getDoubleExtra(PARAM_LOCATION_LNG, 0);
        // Callers must pass the car through actionStart, because every line below dereferences
        // mCarBean.
        mCarBean = getIntent().getParcelableExtra(PARAM_CAR_INFO);
        mTvPosition.setText(mCarBean.getAddress());
        mTvPositionDesc.setText(mCarBean.getAddress());
        mTvPositionDistance.setText(getString(R.string.away_from_you) + mCarBean.getDistance() + getString(R.string.kilometer));
        mTvPlateNumber.setText(mCarBean.getPlate_number());
        // The floor label is set only when a floor exists. For example, floor "B2" with remark
        // "near exit" gives "(B2 | near exit)", and the same floor with an empty remark gives
        // "(B2)".
        if (!TextUtils.isEmpty(mCarBean.getFloor())) {
            StringBuilder floorBuilder = new StringBuilder();
            if (TextUtils.isEmpty(mCarBean.getRemark())) {
                floorBuilder.append("(");
                floorBuilder.append(mCarBean.getFloor());
                floorBuilder.append(")");
            }else{
                floorBuilder.append("(");
                floorBuilder.append(mCarBean.getFloor());
                floorBuilder.append(" | ");
                floorBuilder.append(mCarBean.getRemark());
                floorBuilder.append(")");
            }
            mTvParkingFloor.setText(floorBuilder.toString());
        }
        mTvModel.setText(mCarBean.getModel());
        mTvElectricity.setText(mCarBean.getDump_energy() + getString(R.string.percent));
        mTvEndurance.setText(getString(R.string.endurance) + mCarBean.getLife_mileage() + getString(R.string.kilometer_ZH));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvElectricityShade.getLayoutParams();
        // The shade covers the drained share of a 17 dp battery icon using integer math. With a
        // charge of "60" and 17 dp = 51 px, the width is (100 - 60) * 51 / 100 = 20 px. The charge
        // must be an integer string, or parseInt throws NumberFormatException. The cast requires
        // the shade to sit inside a FrameLayout.
        layoutParams.width = (100 - Integer.parseInt(mCarBean.getDump_energy())) * DensityUtils.dpTopx(getApplicationContext(), 17) / 100;
        mIvElectricityShade.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_show_previous_car_info) {
            // The previous order's record is looked up by the car's device id.
            PreviousCarInfoActivity.actionStart(this, mCarBean.getDevice_id());
        } else if (id == R.id.tv_navigate) {
            showNavigationSelectWindow();
        } else if (id == R.id.tv_commit) {
            // Reserving is delegated to the presenter and keyed by the car's device id.
            mPresenter.appointment(mCarBean.getDevice_id());
        }
    }

    private void showNavigationSelectWindow() {
        // The window is created lazily and kept for later taps.
        if (mRouteSelectWindow == null) {
            mRouteSelectWindow = new RouteSelectWindow(this);
            mRouteSelectWindow.setOnSelectListener(new RouteSelectWindow.OnSelectListener() {
                @Override
                public void onDriving() {
                    mRouteSelectWindow.dismiss();
                    // Origin is the user, destination is the car. Type 1 makes NavigateActivity
                    // plan a driving route, with strategy 2 and request code 1.
                    NavigateActivity.actionStart(ConfirmRentalActivity.this, mLocationLat, mLocationLng,
                            mCarBean.getLat(), mCarBean.getLng(), 1, 2, 1);
                }

                @Override
                public void onWalk() {
                    mRouteSelectWindow.dismiss();
                    // Type 2 makes NavigateActivity plan a walking route, which ignores the
                    // strategy; the request code is 2.
                    NavigateActivity.actionStart(ConfirmRentalActivity.this, mLocationLat, mLocationLng,
                            mCarBean.getLat(), mCarBean.getLng(), 2, 2, 2);
                }

                @Override
                public void onCancel() {
                    mRouteSelectWindow.dismiss();
                }
            });
        }
        mRouteSelectWindow.show();
    }

    /**
     * Both the confirm button and dismissing the popup start ToGetCarActivity with the new order
     * id and close this screen. Outside touches are disabled, so the popup cannot be dismissed
     * that way.
     */
    public void onAppointmentSuccess(final int orderId) {
        new NormalPopupSingleWindow(this)
                .setPromptImg(R.mipmap.icon_success)
                .setPromptTitle(getString(R.string.appointment_success_title))
                .setPromptDesc(getString(R.string.appointment_success_desc))
                .setConfirmText(getString(R.string.to_get_car))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToGetCarActivity.actionStart(ConfirmRentalActivity.this, orderId);
                        finish();
                    }
                })
                .setPopOutsideTouchable(false)
                .setPopDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ToGetCarActivity.actionStart(ConfirmRentalActivity.this, orderId);
                        finish();
                    }
                })
                .show();
    }
}
