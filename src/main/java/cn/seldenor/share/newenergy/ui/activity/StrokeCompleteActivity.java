/*
 * Shows a finished trip: a map for the driven route and a sliding panel with the plate, timings,
 * distance, payment method and price breakdown. initData prepares the map and the route search and
 * requests the order detail. onGetOrderDetailSuccess fills the panel and asks the presenter for
 * the route between the trip's start and end points. onRouteSearchSuccess then fits the camera to
 * those two points above the panel. The MapView is driven from this activity's lifecycle methods,
 * and the panel's open and close events swap the hint label.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.StrokeCompletePresenter;
import cn.seldenor.share.newenergy.widget.TranslationScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class StrokeCompleteActivity extends BaseActivity<StrokeCompleteActivity,StrokeCompletePresenter> implements View.OnClickListener {


    private static final String PARAM_ORDER_ID = "orderId";
    private MapView mMapView;
    private TextView mTvPlateNumber;
    private TextView mTvAmount;
    private TextView mTvPayTime;
    private TextView mTvPayment;
    private TextView mTvUseTime;
    private TextView mTvUseDistance;
    private TextView mTvPickTime;
    private TextView mTvReturnTime;
    private TextView mTvStringPrice;
    private TextView mTvTimeExpenses;
    private TextView mTvReturnServicePrice;
    private TextView mTvExtraEnergyPrice;
    private TextView mTvCoupon;
    private TextView mTvOperation;
    private TranslationScrollView mTslInfo;
    /**
     * Map taken from mMapView once in initData, exposed through getMap and set to null in
     * onDestroy.
     */
    private AMap aMap;
    private TextView mTvViolationInquiry;
    /**
     * Order id from the launching Intent, 0 if absent. It is also passed on to the violation
     * inquiry screen.
     */
    private int mOrderId;


    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, StrokeCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID,orderId);
        context.startActivity(intent);
    }
    @Override
    protected StrokeCompletePresenter initPresenter() {
        return new StrokeCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_stroke_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is only assigned in initView, so this call depends on initView having run
        // inside super.onCreate. The MapView has to receive onCreate with the saved state before
        // it can draw.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = findViewById(R.id.map);
        mTvPlateNumber = findViewById(R.id.tv_plate_number);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvPayTime = findViewById(R.id.tv_pay_time);
        mTvPayment = findViewById(R.id.tv_payment);
        mTvUseTime = findViewById(R.id.tv_use_time);
        mTvUseDistance = findViewById(R.id.tv_use_distance);
        mTvPickTime = findViewById(R.id.tv_pick_time);
        mTvReturnTime = findViewById(R.id.tv_return_time);
        mTvStringPrice = findViewById(R.id.tv_starting_price);
        mTvTimeExpenses = findViewById(R.id.tv_time_expenses);
        mTvReturnServicePrice = findViewById(R.id.tv_return_service_price);
        mTvExtraEnergyPrice = findViewById(R.id.tv_extra_energy_price);
        mTvCoupon = findViewById(R.id.tv_coupon);
        mTvOperation = findViewById(R.id.tv_operation);
        mTvViolationInquiry = findViewById(R.id.tv_violation_inquiry);
        mTslInfo = findViewById(R.id.tsl_info);
        mTvAmount.setOnClickListener(this);
        mTvViolationInquiry.setOnClickListener(this);
        // Keeps the hint label in step with the panel: selected with the close text while the
        // panel is open, unselected with the show-more text while it is closed.
        mTslInfo.setStatusListener(new TranslationScrollView.IStatusListener() {
            @Override
            public void onOpen() {
                mTvOperation.setSelected(true);
                mTvOperation.setText(getString(R.string.sliding_down_close));
            }

            @Override
            public void onClose() {
                mTvOperation.setSelected(false);
                mTvOperation.setText(getString(R.string.sliding_up_show_more));
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null){
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Route search is set up before the order detail is requested, because the detail's
        // success handler goes on to call queryRoute.
        mPresenter.initRouteSearch();
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID,0);
        mPresenter.getOrderDetail(mOrderId);
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is cleared and dropped only when mMapView exists. The MapView itself is
        // destroyed last, after super.onDestroy.
        super.onDestroy();
        if (mMapView != null){
            aMap.clear();
            aMap=null;
            mMapView.onDestroy();
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    public AMap getMap() {
        return aMap;
    }

    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean dataBean) {
        mTvPlateNumber.setText(dataBean.getCar_model()+" | "+dataBean.getPlate_number());
        mTvAmount.setText(getString(R.string.rmb)+dataBean.getTotal_price());
        mTvPayTime.setText(dataBean.getPay_time());
        // Pay type 1 shows the weixin string and 2 the ali string. Every other value, 0 included,
        // shows the balance string.
        int payType = dataBean.getPay_type();
        if (payType == 1){
            mTvPayment.setText(getString(R.string.pay_by_weixin));
        }else if(payType == 2){
            mTvPayment.setText(getString(R.string.pay_by_ali));
        }else {
            mTvPayment.setText(getString(R.string.payment_balance));
        }
        // Each value is joined with a unit or currency string from resources. For example, a use
        // time of 35 shows 35 followed by the minute string.
        mTvUseTime.setText(dataBean.getUse_time()+getString(R.string.minute_two));
        mTvUseDistance.setText(dataBean.getTotal_mileage()+getString(R.string.kilometer_ZH));
        mTvPickTime.setText(dataBean.getPick_car_time());
        mTvReturnTime.setText(dataBean.getReturn_car_time());
        mTvStringPrice.setText(getString(R.string.rmb)+dataBean.getFlag_fall_rice());
        mTvTimeExpenses.setText(getString(R.string.rmb)+dataBean.getPrice());
        mTvReturnServicePrice.setText(getString(R.string.rmb)+dataBean.getFreedom_price());
        mTvExtraEnergyPrice.setText(getString(R.string.rmb)+dataBean.getExtra_energy_price());
        mTvCoupon.setText(getString(R.string.rmb)+dataBean.getCoupon_value());
        // Locations arrive as two-element lists, and index 1 is passed as latitude and index 0 as
        // longitude, because LatLonPoint takes latitude first. A start of [121.47, 31.23] becomes
        // LatLonPoint(31.23, 121.47). The order's path goes along with the two endpoints.
        mPresenter.queryRoute(new LatLonPoint(dataBean.getStart_location().get(1), dataBean.getStart_location().get(0)),new LatLonPoint(dataBean.getEnd_location().get(1), dataBean.getEnd_location().get(0)),dataBean.getPath());
    }

    /**
     * Frames only the two endpoints passed in and animates to them. mTslInfo's Y is read at call
     * time, so the frame follows wherever the panel currently sits.
     */
    public void onRouteSearchSuccess(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // Uses 10dp of padding on the left, right and top. The bottom padding is the distance from
        // the panel's top to the screen bottom plus 10dp, so the route fits above the panel. For
        // example, with a 1920px screen, the panel at y=1200 and 10dp=30px, the bottom padding is
        // 750px.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder().include(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude())).include(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude())).build(),
                DensityUtils.dpTopx(getApplicationContext(), 10), DensityUtils.dpTopx(getApplicationContext(), 10), DensityUtils.dpTopx(getApplicationContext(), 10), (int) (WindowUtil.getScreenHeight(getApplicationContext()) - mTslInfo.getY() + DensityUtils.dpTopx(getApplicationContext(), 10))));
    }

    @Override
    public void onClick(View v) {
        // Tapping the amount opens the accounting rules web page, and the violation link opens the
        // inquiry screen for this order.
        if (v.getId() == R.id.tv_amount)
            WebActivity.actionStart(this, getString(R.string.accounting_rules), "https://app.example/api/content/app/page?id=37");
            else if(v.getId() == R.id.tv_violation_inquiry){
            ViolationInquiryActivity.actionStart(this,mOrderId);
        }

    }
}
