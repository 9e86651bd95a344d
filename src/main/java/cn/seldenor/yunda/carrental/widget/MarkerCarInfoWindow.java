/*
 * Popup that fills four text views from one device record: a summary of model, seats and plate,
 * the handover address, and a state label chosen from the certification and deployment state.
 * Callers attach their own click handling to the state label and the navigator label, and the
 * window reacts to neither by itself. create must run before initView, because the views are
 * looked up in the content view it builds.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.IndexBean;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class MarkerCarInfoWindow  extends CustomPopupWindow {

    private TextView mTvCarInfo;
    private TextView mCarAddress;
    private TextView mTvCarState;
    private TextView mTvCarNavigator;
    private IndexBean.DataBean.DevicesBean mData;
    /**
     * Reused for each summary to avoid allocating a new builder per setData.
     */
    private StringBuilder mBuilder;

    public MarkerCarInfoWindow(Activity context) {
        super(context);
        mBuilder = new StringBuilder();
        setPopLayoutId(R.layout.carrental_marker_car_info);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mTvCarInfo = (TextView) view.findViewById(R.id.tvCarInfo);
        mCarAddress = (TextView) view.findViewById(R.id.tvCarAddress);
        mTvCarState = (TextView) view.findViewById(R.id.tvCarState);
        mTvCarNavigator = (TextView) view.findViewById(R.id.tvCarNavigator);
    }

    public void setData(IndexBean.DataBean.DevicesBean data) {
        mData=data;
        // The builder is emptied first; without this, each setData would append to the previous
        // summary. Example: model X, 5 seats, plate P give "X | 5" followed by the seat text, then
        // " | P".
        mBuilder.delete(0,mBuilder.length());
        mBuilder.append(mData.getCar_model() + " | ")
                .append(mData.getZuo_wei_shu() + context.getString(R.string.carrental_seat) + " | ")
                .append(mData.getPlate_number());
        mTvCarInfo.setText(mBuilder.toString());
        mCarAddress.setText(mData.getJiao_che_address());
        // A certify state other than 0, 1 or 2 leaves the label showing whatever the previous
        // setData call set.
        if (mData.getCertify_state() == 0) {//审核中
            mTvCarState.setText(context.getString(R.string.carrental_auditing));
        } else if (mData.getCertify_state() == 1) {//认证成功
            if (mData.getState() == 1) {//点击回收车辆
                mTvCarState.setText(context.getString(R.string.carrental_recycle_car));
            } else {
                mTvCarState.setText(context.getString(R.string.carrental_put_in));//投放车辆
            }
        } else if (mData.getCertify_state() == 2) {//失败
            mTvCarState.setText(context.getString(R.string.carrental_audit_failure));
        }
    }

    public void setNavigatorClickListener(View.OnClickListener listener) {
        mTvCarNavigator.setOnClickListener(listener);
    }

    public void setStateBtnClickListener(View.OnClickListener listener) {
        mTvCarState.setOnClickListener(listener);
    }

}
