package cn.galtenex.seldenor.shake.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.galtenex.seldenor.shake.R;
import cn.galtenex.seldenor.shake.presenter.PairingPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

/**
 * Shown after a shake published an order (extras lat, lon, order_id): it waits for a driver,
 * asking for him every 5 s while shown, shows the driver once one has taken the order, and can
 * cancel the order while waiting.
 */
public class PairingActivity extends BaseActivity<PairingActivity, PairingPresenter> {
    private int mOrderId;
    private TextView mTvState;
    private TextView mTvDriver;
    private final Handler mHandler = new Handler();
    private final Runnable mAskDriver = new Runnable() {
        @Override
        public void run() {
            mPresenter.getDriverInfo(mOrderId);
            mHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pairing;
    }

    @Override
    protected PairingPresenter initPresenter() {
        return new PairingPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvState = (TextView) findViewById(R.id.tv_pairing_state);
        mTvDriver = (TextView) findViewById(R.id.tv_pairing_driver);
        findViewById(R.id.tv_pairing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelOrder(mOrderId);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderId = getIntent().getIntExtra("order_id", 0);
        ((TextView) findViewById(R.id.tv_pairing_origin)).setText(
                getIntent().getStringExtra("lat") + "," + getIntent().getStringExtra("lon"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mAskDriver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mAskDriver);
    }

    /**
     * Shows the driver when the reply names one; until then the screen keeps waiting.
     */
    public void getDriverInfo(DriverInfoBeans bean) {
        if (bean.getStatus() != 200 || bean.data == null || bean.data.driver_info == null) {
            return;
        }
        mHandler.removeCallbacks(mAskDriver);
        DriverInfoBeans.DataBean.DriverInfoBean driver = bean.data.driver_info;
        mTvState.setText("司机已接单");
        mTvDriver.setText(driver.driver_nickname + " " + driver.license_plate + " " + driver.car_color + driver.car_version);
    }
}
