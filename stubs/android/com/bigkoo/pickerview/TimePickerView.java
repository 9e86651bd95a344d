/*
 * Stand-in for the Android-PickerView library's date picker, which no registry serves: a bottom
 * dialog with year, month and day wheels (the project's own wheel) and 确定, which hands the date
 * chosen to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final android.widget.TextView title;
    private int startYear = 1900;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context, R.style.pickerview_dialog);
        View content = LayoutInflater.from(dialog.getContext()).inflate(R.layout.pickerview_options, null);
        year = (WheelView) content.findViewById(R.id.options1);
        month = (WheelView) content.findViewById(R.id.options2);
        day = (WheelView) content.findViewById(R.id.options3);
        title = (android.widget.TextView) content.findViewById(R.id.tvTitle);
        month.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12)));
        day.setAdapter(new ArrayWheelAdapter<>(numbers(1, 31)));
        content.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(Calendar.YEAR, startYear + year.getCurrentItem());
                    chosen.set(Calendar.MONTH, month.getCurrentItem());
                    // A day past the month's end falls on its last day.
                    chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getCurrentItem() + 1, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    listener.onTimeSelect(chosen.getTime());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static ArrayList<Integer> numbers(int from, int to) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** The years offered, first to last. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        year.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
    }

    /** The date shown first. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
