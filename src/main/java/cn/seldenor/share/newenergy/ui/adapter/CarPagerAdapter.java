/*
 * Builds a ViewPager page for each parked car. Each page is inflated fresh in instantiateItem and
 * filled with the image, model, plate, floor, mileage, address, seats, distance and a battery
 * shade, and destroyItem removes it again. The button clicks on every page go to one shared
 * listener. getItemPosition makes the pager rebuild all pages whenever the data set changes.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;

public class CarPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<ParkingCarBean.DataBean.DevicesBean> mDatas;
    /**
     * A 110dp width converted to pixels; it is used as the full width of the battery shade on a
     * page.
     */
    private int mBatteryWidth;

    public interface OnClickListener {
        void onRegulationClick();

        /**
         * Unlike the list adapter, neither callback says which car was clicked.
         */
        void onUseCarClick();
    }

    private OnClickListener listener;

    public CarPagerAdapter(Context mContext, List<ParkingCarBean.DataBean.DevicesBean> mDatas) {
        this.mContext = mContext;
        mBatteryWidth = DensityUtils.dpTopx(mContext, 110);
        this.mDatas = mDatas;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ParkingCarBean.DataBean.DevicesBean carBean = mDatas.get(position);
        // The position tag is set on the page's root view, which is also the object returned to
        // the pager.
        View view = View.inflate(mContext, R.layout.item_ne_car_info, null);
        view.setTag(position);

        // When car_img is empty the bundled models_img resource is loaded, and a failed load falls
        // back to the same image. skipMemoryCache keeps these images out of Glide's memory cache.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(carBean.getCar_img()) ? R.mipmap.models_img : carBean.getCar_img())
                .error(R.mipmap.models_img)
                .skipMemoryCache(true)
                .into((ImageView) view.findViewById(R.id.iv_car_img));
        ((TextView) view.findViewById(R.id.tv_car_model_and_plate_number)).setText(carBean.getModel() + " | " + carBean.getPlate_number());
        // With floor "B2" and remark "east exit" the text is "B2 | east exit". With an empty
        // remark it is just "B2". With no floor the no_floor_info string is shown. The distance
        // line below shows meters below 1000, so 850 shows as 850 plus the meter string. Otherwise
        // the value is divided by 1000 with BigDecimalUtil.div and the kilometer string is added.
        if (!TextUtils.isEmpty(carBean.getFloor())) {
            ((TextView) view.findViewById(R.id.tv_parking_floor_and_remark)).setText(carBean.getFloor() + (TextUtils.isEmpty(carBean.getRemark()) ? "" : " | " + carBean.getRemark()));
        } else {
            ((TextView) view.findViewById(R.id.tv_parking_floor_and_remark)).setText(R.string.no_floor_info);
        }
        ((TextView) view.findViewById(R.id.tv_car_can_driver)).setText(carBean.getLife_mileage());
        ((TextView) view.findViewById(R.id.tv_position_desc)).setText(carBean.getAddress());
        ((TextView) view.findViewById(R.id.tv_seat)).setText(carBean.getSeating() + mContext.getString(R.string.seat));
        ((TextView) view.findViewById(R.id.tv_distance)).setText(carBean.getDistance() < 1000 ? carBean.getDistance() + mContext.getString(R.string.meter) : BigDecimalUtil.div(carBean.getDistance(), 1000f, 1) + mContext.getString(R.string.kilometer));
        // Shade covers the drained part of the battery icon
        ImageView shadeView = (ImageView) view.findViewById(R.id.iv_battery_shade);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadeView.getLayoutParams();
        // At 2x density 110dp is 220 px, so 25 percent left gives (100 - 25) * 220 / 100 = 165 px
        // of shade. dump_energy must parse as an int.
        params.width = (100 - Integer.parseInt(carBean.getDump_energy())) * mBatteryWidth / 100;
        shadeView.setLayoutParams(params);

        // The listener field is read when the click happens, so a listener set after the pages
        // exist still gets clicks.
        view.findViewById(R.id.tv_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUseCarClick();
                }
            }
        });
        view.findViewById(R.id.tv_calculate_regulation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRegulationClick();
                }
            }
        });
        // The inflated view itself serves as the page key; isViewFromObject matches it by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
        // all pages from the current mDatas. Without it, pages already built would keep their old
        // data.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
