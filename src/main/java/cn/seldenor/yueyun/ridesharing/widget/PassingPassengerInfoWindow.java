/*
 * Shows a popup with a responding passenger's avatar, nickname, start, end and seat count. The
 * constructor builds the window, wires the buttons and binds the given member. setPassengerInfo
 * lets the same window be rebound to another member. The home-page button hands that member's user
 * id to a listener without closing the popup, while the close icon only dismisses it.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 已有乘客顺路 - 响应方乘客信息
 */
public class PassingPassengerInfoWindow extends CustomPopupWindow {
    private StrokeBean.MemberInfoBean mInfo;
    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvSeatNumber;

    public PassingPassengerInfoWindow(Activity activity, StrokeBean.MemberInfoBean info) {
        super(activity);
        this.mInfo = info;
        setPopLayoutId(R.layout.pop_ride_passing_passenger_info);
        create();
        initView();
        initData();
    }

    private void initView() {
        View contentView = getContentView();
        mIvAvatar = contentView.findViewById(R.id.iv_avatar);
        mTvNickName = contentView.findViewById(R.id.tv_nickname);
        mTvStart = contentView.findViewById(R.id.tv_start);
        mTvEnd = contentView.findViewById(R.id.tv_end);
        mTvSeatNumber = contentView.findViewById(R.id.tv_seat_number);
        contentView.findViewById(R.id.tv_into_homepage).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // mInfo is read at tap time, so after setPassengerInfo the id of the newest
                    // member is the one sent.
                    listener.onClick(mInfo.getUser_id());
                }
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // The avatar load skips Glide's memory cache and passes the image through
        // GlideCircleTransformer before it is shown.
        Glide.with(context)
                .load(mInfo.getAvatar())
                .skipMemoryCache(true)
                .transform(new BitmapTransformation[]{new GlideCircleTransformer(context)})
                .into(mIvAvatar);
        mTvNickName.setText(mInfo.getNickname());
        // The nickname view's selected state is true only when getGender() returns 1.
        mTvNickName.setSelected(mInfo.getGender() == 1);
        mTvStart.setText(mInfo.getOrigin());
        mTvEnd.setText(mInfo.getDestination());
        mTvSeatNumber.setText(mInfo.getSeat_num() + context.getString(R.string.person));
    }

    private OnIntoHomePageClickListener listener;
    public void setOnIntoHomePageClickListener(OnIntoHomePageClickListener listener) {
        this.listener = listener;
    }
    public interface OnIntoHomePageClickListener{
        void onClick(int userId);
    }

    /**
     * Replaces the member and rebinds every view at once. The window must already be built, which
     * the constructor ensures.
     */
    public void setPassengerInfo(StrokeBean.MemberInfoBean info) {
        this.mInfo = info;
        initData();
    }

}
