/*
 * Stand-in for the pickerview library (com.bigkoo), which no registry serves: a time picker
 * dialog with wheels for the fields of its type (the app's own wheel view) and 取消/确定.
 */
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final com.quaralix.bailiangclient.pickerView.OptionsPickerView<String> picker;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.type = type;
        picker = new com.quaralix.bailiangclient.pickerView.OptionsPickerView<>(context);
        ArrayList<String> first = new ArrayList<>();
        ArrayList<ArrayList<String>> second = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> third = new ArrayList<>();
        if (type == Type.HOURS_MINS) {
            for (int hour = 0; hour < 24; hour++) {
                first.add(String.format("%02d", hour));
                second.add(range(0, 59));
            }
            picker.setPicker(first, second, false);
        } else {
            int thisYear = time.get(Calendar.YEAR);
            for (int year = thisYear - 80; year <= thisYear; year++) {
                first.add(Integer.toString(year));
                second.add(range(1, 12));
                ArrayList<ArrayList<String>> days = new ArrayList<>();
                for (int month = 1; month <= 12; month++) {
                    days.add(range(1, 31));
                }
                third.add(days);
            }
            picker.setPicker(first, second, third, false);
        }
        picker.setOnoptionsSelectListener(new com.quaralix.bailiangclient.pickerView.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                if (TimePickerView.this.type == Type.HOURS_MINS) {
                    picked.set(1970, Calendar.JANUARY, 1, options1, options2);
                } else {
                    picked.set(time.get(Calendar.YEAR) - 80 + options1, options2, 1);
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(options3 + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime());
                }
            }
        });
    }

    private static ArrayList<String> range(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /** The wheels start at this time. */
    public void setTime(Date date) {
        Calendar at = Calendar.getInstance();
        at.setTime(date);
        if (type == Type.HOURS_MINS) {
            picker.setSelectOptions(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        } else {
            picker.setSelectOptions(80 - (time.get(Calendar.YEAR) - at.get(Calendar.YEAR)), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    public void setCyclic(boolean cyclic) {
        picker.setCyclic(cyclic);
    }

    public void setCancelable(boolean cancelable) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        picker.show();
    }
}
