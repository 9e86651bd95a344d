/*
 * Bottom popup for choosing a radar radius, a time and a location. Slider progress is mapped onto
 * 200 to 600 meters and shown as "(N meters)" text. Tapping the time hides this window and opens a
 * string time picker; a choice reopens the window with the chosen label. Tapping the location only
 * notifies the listener, and the caller sends the address back through setLocation. Chosen values
 * are kept only as TextView text.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 雷达范围、时间与位置选择的弹窗
 */
public class RadarWindow extends CustomPopupWindow {

    private final int MIN = 200;
    private final int MAX = 600;
    /**
     * RANGE is 400, the distance the slider spans above MIN.
     */
    private final int RANGE = MAX - MIN;

    private TextView mTvTime;
    private TextView mTvRange;
    /**
     * One builder reused for every progress event, so the label is rebuilt without a new object
     * each time.
     */
    private StringBuilder mBuilder;
    private TextView mTvLocation;

    public RadarWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_radar);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        mBuilder = new StringBuilder();
        View contentView = getContentView();
        contentView.findViewById(R.id.iv_radar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvTime = contentView.findViewById(R.id.tv_radar_time);
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the picker opens; only onOptionsSelect shows this window again,
                // so closing the picker without a choice leaves it hidden.
                dismiss();
                showTimeSelectWindow();
            }
        });

        mTvRange = contentView.findViewById(R.id.tv_radar_range);

        SeekBar sb = contentView.findViewById(R.id.sb_range);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Cleared first, or each event would append to the previous label.
                mBuilder.delete(0, mBuilder.length());
                // Integer math maps progress linearly: 0 gives 200, 50 gives 50*400/100+200 = 400,
                // and 33 gives 13200/100+200 = 332. MAX is reached only when progress is 100.
                mBuilder.append("(")
                        .append(progress * RANGE / 100 + MIN)
                        .append(context.getString(R.string.meter))
                        .append(")");
                mTvRange.setText(mBuilder.toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTvLocation = contentView.findViewById(R.id.tv_radar_location);
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLocationClick();
                }
            }
        });
    }

    /**
     * The location tap only notifies the listener, so the chosen address has to be passed back
     * through this method.
     */
    public void setLocation(String addressDetail) {
        mTvLocation.setText(addressDetail);
    }


    private void showTimeSelectWindow() {
        StringTimePickerUtil util = new StringTimePickerUtil(context);
        util.setTitle(context.getString(R.string.select_time))
                .setDayCount(2)
                .setDelayedTime(0)
                .setTimeInterval(1)
                .isShowAbbreviation(true)
                .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String leftContent, long time) {
                        show();
                        mTvTime.setText(leftContent);
                    }
                }).show();
    }

    /**
     * Null until set; of its three callbacks, only onLocationClick is called from this class.
     */
    private OnRadarStateListener mListener;

    public void setOnRadarStateListener(OnRadarStateListener listener) {
        mListener = listener;
    }

    public interface OnRadarStateListener {
        void onOpen();

        void onClose();

        void onLocationClick();
    }
}
