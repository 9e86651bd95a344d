/*
 * Stand-in for the pickerview library (com.bigkoo), which no registry serves: a time picker
 * dialog with wheels for the fields of its type (the app's own options picker) and 取消/确定,
 * which hands the time chosen to the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;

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
    private final OptionsPickerView<String> picker;
    private int startYear;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.type = type;
        picker = new OptionsPickerView<>(context);
        if (type == Type.HOURS_MINS) {
            ArrayList<String> hours = new ArrayList<>();
            ArrayList<ArrayList<String>> minutes = new ArrayList<>();
            for (int hour = 0; hour < 24; hour++) {
                hours.add(String.format("%02d", hour));
                minutes.add(range(0, 59));
            }
            picker.setPicker(hours, minutes, false);
        } else {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            setRange(thisYear - 80, thisYear);
        }
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                if (TimePickerView.this.type == Type.HOURS_MINS) {
                    picked.set(1970, Calendar.JANUARY, 1, options1, options2);
                } else {
                    picked.set(startYear + options1, options2, 1);
                    // A day past the month's end falls on its last day.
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

    /** The years offered (a date picker), first to last. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        ArrayList<String> years = new ArrayList<>();
        ArrayList<ArrayList<String>> months = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> days = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            years.add(Integer.toString(year));
            months.add(range(1, 12));
            ArrayList<ArrayList<String>> monthDays = new ArrayList<>();
            for (int month = 1; month <= 12; month++) {
                // Every month offers 31 days here, unlike the library, which fits the day wheel to
                // the length of the chosen month.
                monthDays.add(range(1, 31));
            }
            days.add(monthDays);
        }
        picker.setPicker(years, months, days, false);
    }

    /** The wheels start at this time. */
    public void setTime(Date date) {
        Calendar at = Calendar.getInstance();
        at.setTime(date);
        if (type == Type.HOURS_MINS) {
            picker.setSelectOptions(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        } else {
            picker.setSelectOptions(at.get(Calendar.YEAR) - startYear, at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    public void setCyclic(boolean cyclic) {
        picker.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        picker.setTitle(title);
    }

    /**
     * Does nothing in this stub; in the library, true lets a tap outside the dialog close it.
     */
    public void setCancelable(boolean cancelable) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        picker.show();
    }
}
