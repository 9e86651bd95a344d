/*
 * Binds each car record to a list row, filling in its text fields and sizing a shade view over its
 * battery icon to match the charge left. The two buttons in each row call back to one listener set
 * from outside.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.CarInfoBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

public class CarListAdapter extends RecyclerSingleAdapter<CarInfoBean> {
    /**
     * A 17dp width converted to pixels once in the constructor; it is used as the full width of
     * the battery shade.
     */
    private int mBatteryWidth;
    private OnClickListener listener;

    public CarListAdapter(Context mContext, int layoutId, List<CarInfoBean> mDatas) {
        super(mContext, layoutId, mDatas);
        mBatteryWidth = DensityUtils.dpTopx(mContext, 17);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final CarInfoBean carBean, int position) {
        holder.setText(R.id.tv_car_plate_number, carBean.getPlate_number());
        holder.setText(R.id.tv_model, carBean.getModel());
        holder.setText(R.id.tv_car_electricity, carBean.getDump_energy() + mContext.getString(R.string.percent));
        holder.setText(R.id.tv_car_can_driver, mContext.getString(R.string.endurance) + carBean.getLife_mileage() + mContext.getString(R.string.kilometer_ZH));

        // Shade covers the drained part of the battery icon
        ImageView shadeView = (ImageView) holder.getView(R.id.iv_battery_shade);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadeView.getLayoutParams();
        // This multiplies before dividing, so integer division does not round small values to
        // zero. With 60 percent left and 51 px, (100 - 60) * 51 / 100 = 20 px. dump_energy must be
        // an integer string, or parseInt throws NumberFormatException.
        params.width = (100 - Integer.parseInt(carBean.getDump_energy())) * mBatteryWidth / 100;
        shadeView.setLayoutParams(params);

        // The listener is read when the click happens, not when the row is bound, so
        // setOnClickListener can be called after the rows are shown.
        holder.getView(R.id.tv_calculate_regulation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRegulationClick();
                }
            }
        });

        holder.getView(R.id.tv_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // carBean is final so the click handler can capture the car of this row.
                    listener.onUseCarClick(carBean);
                }
            }
        });
    }

    public interface OnClickListener {
        void onRegulationClick();

        void onUseCarClick(CarInfoBean carBean);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
