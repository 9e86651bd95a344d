/*
 * Shows a full-height confirmation popup for inviting a driver, filled once from the trip passed
 * to the constructor. The constructor sets the layout, animation, height and background alpha, and
 * then builds the window. After that it looks up the views and writes the trip's time window,
 * seats, route and price into them.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class InviteDriverConfirmWindow extends CustomPopupWindow implements View.OnClickListener {
    private final StrokeBean mStrokeInfo;
    private TextView mTvReleaseTime;
    private TextView mTvSeatNumber;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    public InviteDriverConfirmWindow(Activity activity, StrokeBean strokeBean) {
        super(activity);
        this.mStrokeInfo = strokeBean;
        setPopLayoutId(R.layout.pop_ride_invite_confirm);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
        initData();
    }

    private void initView() {
        View contentView = getContentView();
        mTvReleaseTime = contentView.findViewById(R.id.tv_release_time);
        mTvSeatNumber = contentView.findViewById(R.id.tv_seat_number);
        mTvStart = contentView.findViewById(R.id.tv_start);
        mTvEnd = contentView.findViewById(R.id.tv_end);
        mTvPrice = contentView.findViewById(R.id.tv_stroke_price);
        mTvTip = contentView.findViewById(R.id.tv_stroke_tip);
        mTvCancel = contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm_invite);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }
    private TextView mTvTip;

    private void initData() {
        // The start and latest times are each formatted by TimeUtil.formatDate2 and then joined
        // with a dash.
        mTvReleaseTime.setText(TimeUtil.formatDate2(mStrokeInfo.getStart_time()) + " - " + TimeUtil.formatDate2(mStrokeInfo.getLatest_time()));
        // The seat count is followed by the person unit and one of two fixed labels, chosen by
        // whether getIs_pooling() equals 1.
        mTvSeatNumber.setText(mStrokeInfo.getSeat_num() + context.getString(R.string.person) + "·" + (mStrokeInfo.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        mTvStart.setText(mStrokeInfo.getOrigin_city() + " · " + mStrokeInfo.getOrigin());
        mTvEnd.setText(mStrokeInfo.getDestination_city() + " · " + mStrokeInfo.getDestination());
        // If there is a thank-you fee, the tip line is shown and the price becomes price plus fee
        // with two decimals. For example, price "12.5" and fee "3" give "15.50". Both strings must
        // parse as floats, or parseFloat throws. Without a fee, the price string is shown as
        // given.
        if (!TextUtils.isEmpty(mStrokeInfo.getThank_fee()))  {
            mTvTip.setText(context.getString(R.string.thanks_fee) + mStrokeInfo.getThank_fee() + context.getString(R.string.rmb_yuan));
            mTvTip.setVisibility(View.VISIBLE);
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice()) + Float.parseFloat(mStrokeInfo.getThank_fee())));
        } else {
            mTvPrice.setText(mStrokeInfo.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the window here. Confirm keeps the window open and only notifies the
        // listener, if one is set.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm_invite) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
