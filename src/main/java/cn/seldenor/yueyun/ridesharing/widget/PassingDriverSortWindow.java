/*
 * Shows a wrap-content popup with three sort choices for the passing-driver list: female first,
 * time first and distance first. A tap marks the chosen option as selected. Then, if a listener is
 * set, it closes the popup and passes that option's displayed label to the matching callback.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 行程列表 - 已有车主顺路 - 排序选择
 */
public class PassingDriverSortWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvFemale;
    private TextView mTvTime;
    private TextView mTvDistance;


    public PassingDriverSortWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_ride_passing_driver_sort);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvFemale = contentView.findViewById(R.id.tv_female_first);
        mTvTime = contentView.findViewById(R.id.tv_time_first);
        mTvDistance = contentView.findViewById(R.id.tv_distance_first);
        mTvFemale.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_female_first) {
            // The selected mark is set even when no listener is set. Because the same views are
            // reused, the last choice stays highlighted if this instance is shown again.
            changeSelected(1);
            if (listener != null) {
                dismiss();
                listener.onFemaleFirst(mTvFemale.getText().toString());
            }
        } else if (id == R.id.tv_time_first) {
            changeSelected(2);
            if (listener != null) {
                dismiss();
                listener.onTimeFirst(mTvTime.getText().toString());
            }
        } else if (id == R.id.tv_distance_first) {
            changeSelected(3);
            if (listener != null) {
                dismiss();
                listener.onDistanceFirst(mTvDistance.getText().toString());
            }
        }
    }

    /**
     * Types 1, 2 and 3 map to female, time and distance, and exactly one of these views is
     * selected for each. Any other value clears all three.
     */
    private void changeSelected(int type) {
        mTvFemale.setSelected(type == 1);
        mTvTime.setSelected(type == 2);
        mTvDistance.setSelected(type == 3);
    }

    private OnClickListener listener;
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onFemaleFirst(String text);
        void onTimeFirst(String text);
        void onDistanceFirst(String text);
    }

}
