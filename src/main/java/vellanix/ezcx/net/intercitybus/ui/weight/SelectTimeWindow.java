/*
 * Bottom popup with a single non-cyclic wheel listing the coming days, each labelled with
 * month-day text and a weekday string from TimeUtil. The constructor configures and creates the
 * popup, then builds the date list and the wheel. The labels in timeList and the Date objects in
 * betweenDates share indices, so the wheel position picks the Date reported to the registered
 * OnItemOptionSelectListener when the confirm view is tapped. The cancel view only dismisses the
 * popup.
 */
package vellanix.ezcx.net.intercitybus.ui.weight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.intercitybus.R;

public class SelectTimeWindow extends CustomPopupWindow implements View.OnClickListener {
    OnItemOptionSelectListener mOnItemOptionSelectListener;
    /**
     * Dates from now to seven days ahead, as returned by TimeUtil.getBetweenDates; timeList holds
     * one label for each entry at the same index.
     */
    private List<Date> betweenDates;
    ArrayList<String> timeList = new ArrayList<>();
    private WheelView options1;

    public SelectTimeWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_intercitybus_selecttime);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        // initTime runs before initView so the wheel adapter is built over an already filled
        // timeList, and initView looks up its views with getContentView() only after create() has
        // been called.
        initTime();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        options1 = (WheelView) contentView.findViewById(R.id.options1);
        options1.setCyclic(false);// 不循环
        options1.setAdapter(new ArrayWheelAdapter<String>(timeList, 4));
        options1.setCurrentItem(0);
        options1.setTextSize(25);

        contentView.findViewById(R.id.tv_commit).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initTime() {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the range ends seven days after the current
        // time.
        betweenDates = TimeUtil.getBetweenDates(new Date(), new Date(System.currentTimeMillis() + 604800000));

        SimpleDateFormat side = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat side2 = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < betweenDates.size(); i++) {
            // Each label is the MM月dd日 text, a space, then the weekday string that
            // TimeUtil.dateToWeek derives from the same date formatted as yyyy-MM-dd.
            timeList.add(side.format(betweenDates.get(i)) + " " + TimeUtil.dateToWeek(side2.format(betweenDates.get(i))));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // The wheel index is also an index into betweenDates, because both lists were filled
            // in the same loop.
            int index = options1.getCurrentItem();
            showChooseTime(index);
            // The popup is dismissed after confirming even when no listener is set.
            dismiss();
        }

        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void showChooseTime(int index) {
        // Reports the chosen Date plus the same month-day and weekday strings used for its wheel
        // label; with no listener registered, the selection is dropped.
        if (mOnItemOptionSelectListener != null)
            mOnItemOptionSelectListener.onItemOptionSelectListener(betweenDates.get(index), new SimpleDateFormat("MM月dd日").format(betweenDates.get(index)), TimeUtil.dateToWeek(new SimpleDateFormat("yyyy-MM-dd").format(betweenDates.get(index))));
    }

    public void setOnItemOptionSelectListener(OnItemOptionSelectListener onItemOptionSelectListener) {
        mOnItemOptionSelectListener = onItemOptionSelectListener;
    }

    public interface OnItemOptionSelectListener {
        void onItemOptionSelectListener(Date chooseTime, String upTime, String week);
    }

}
