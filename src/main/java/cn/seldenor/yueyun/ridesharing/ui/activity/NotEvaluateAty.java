/*
 * Shows a finished order handed in as an extra and lets the driver go on to rate it or use the
 * help button. initView reads and binds the order, and initData asks the presenter for the
 * emergency number. The success method stores that number for the help tap.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.NoEvaluatePresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * The driver's view of a passenger's finished order that the passenger has not rated yet: the
 * passenger, the fare, the driver's own rating of the passenger, and the emergency number.
 */
public class NotEvaluateAty extends BaseActivity<NotEvaluateAty, NoEvaluatePresenter> implements View.OnClickListener {
    private DriverRouteDetailedBean.DataBean.OrdersBean order;
    private String emergencyNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_not_evaluate;
    }

    @Override
    protected NoEvaluatePresenter initPresenter() {
        return new NoEvaluatePresenter();
    }

    @Override
    protected void initView() {
        setTitle(R.string.trip_over, "", false, 0, null);
        // The starter must put an OrdersBean under "ordersBean", because the next two lines read
        // it at once.
        order = (DriverRouteDetailedBean.DataBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        ((TextView) findViewById(R.id.tv_name)).setText(order.getNickname());
        ((TextView) findViewById(R.id.tv_price)).setText(order.getPrice() + getString(R.string.rmb_yuan));
        findViewById(R.id.tv_evaluate).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getEmergencycalling();
    }

    public void ongGetEmergencycallingSuccess(String number) {
        // Stays null until this runs, and the help tap does nothing until then.
        emergencyNumber = number;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_evaluate) {
            Intent intent = new Intent(this, EvaluatingAty.class);
            // The same order goes on to the rating screen, and this screen closes so that back
            // does not return to it.
            intent.putExtra("ordersBean", order);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.iv_help && emergencyNumber != null) {
            callMobile(emergencyNumber);
        }
    }
}
