/*
 * Builds each month row by hand at bind time: a title, then week lines of seven equal cells, with
 * blank cells before the weekday of the 1st. All state lives in the DayPickerView. Its model gives
 * the first month and the month count, and its isPickable, isPicked and isInSpan choose each day's
 * colours. CalendarDay is the day value used throughout and is compared by its midnight time. span
 * lists the days between two of them, and SelectedDays holds the two ends of a choice.
 */
package cn.seldenor.yunda.carrental.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The months of a DayPickerView, one row each: the month's name over its days, a week a line.
 * Unpickable days are grey, the picked span is coloured. A tap on a day goes to the picker.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    /**
     * The solid colour with white text marks the two picked ends, and IN_SPAN marks the days
     * strictly between them.
     */
    private static final int PICKED = Color.parseColor("#1f75fe");
    private static final int IN_SPAN = Color.parseColor("#cfe0ff");

    private final Context context;
    private final DayPickerView picker;

    SimpleMonthAdapter(Context context, DayPickerView picker) {
        this.context = context;
        this.picker = picker;
    }

    /** A day; month counts from 0 as in Calendar. */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay() {
        }

        public CalendarDay(int year, int month, int day) {
            setDay(year, month, day);
        }

        public void setDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** The day at the hour, in milliseconds. */
        public long getTime(int hour) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the milliseconds and other fields that set does not touch. Without
            // it, two calls for the same day could differ by the current milliseconds.
            calendar.clear();
            calendar.set(year, month, day, hour, 0, 0);
            return calendar.getTimeInMillis();
        }

        int compareTo(CalendarDay other) {
            // Compares midnights, so the hour never decides the order. Calendar is lenient by
            // default, so out-of-range fields compare as the day they roll over to.
            return Long.compare(getTime(0), other.getTime(0));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            // Year 10, month 0, day 5 gives (120 + 0) * 31 + 5 = 3725.
            return (year * 12 + month) * 31 + day;
        }
    }

    /** The first and the last day of a span. */
    public static class SelectedDays<K> {
        /**
         * Both ends null means nothing is picked, and first alone means only the pickup day is
         * picked.
         */
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View view) {
            super(view);
        }
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty vertical container whose content is built in onBindViewHolder, because each
        // month's shape differs.
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(month);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        LinearLayout month = (LinearLayout) holder.itemView;
        // A recycled row still holds an earlier month's views.
        month.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.model.yearStart, picker.model.monthStart, 1);
        // Adding months rolls the year over, so monthStart 10 and position 3 give month 1 of the
        // next year.
        calendar.add(Calendar.MONTH, position);
        int year = calendar.get(Calendar.YEAR);
        int monthIndex = calendar.get(Calendar.MONTH);
        TextView title = new TextView(context);
        title.setText(year + "年" + (monthIndex + 1) + "月");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        month.addView(title);
        // Weeks start on Sunday, so a month whose 1st falls on a Wednesday (DAY_OF_WEEK 4) gets 3
        // blank cells.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // A new week line starts at each multiple of 7 cells, so 3 blanks and 31 days give 34
        // cells in 5 lines.
        for (int cell = 0; cell < blanks + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                month.addView(week);
            }
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 20, 0, 20);
            // A width of 0 with weight 1 gives each cell one seventh of the line.
            week.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (cell < blanks) {
                continue;
            }
            final CalendarDay day = new CalendarDay(year, monthIndex, cell - blanks + 1);
            dayView.setText(String.valueOf(day.day));
            dayView.setTag(day);
            // Grey wins over the pick colours. Unpickable days still get a listener, and
            // onDayClick checks them again.
            if (!picker.isPickable(day)) {
                dayView.setTextColor(Color.LTGRAY);
            } else if (picker.isPicked(day)) {
                dayView.setBackgroundColor(PICKED);
                dayView.setTextColor(Color.WHITE);
            } else if (picker.isInSpan(day)) {
                dayView.setBackgroundColor(IN_SPAN);
            }
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.onDayClick(day);
                }
            });
        }
        // Pads the last line with empty cells of the same weight so its days keep the width of the
        // lines above, which gives 34 cells one filler.
        for (int cell = blanks + days; cell % 7 != 0; cell++) {
            week.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    @Override
    public int getItemCount() {
        // Reports no months until the picker has a model.
        return picker.model == null ? 0 : picker.model.monthCount;
    }

    /** Every day from first to last, both included. */
    static List<CalendarDay> span(CalendarDay first, CalendarDay last) {
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(first.year, first.month, first.day);
        CalendarDay day = first;
        // Steps day by day through Calendar so that month and year ends roll over. Day 30 of a
        // 31-day month to day 2 of the next month gives 4 days, and if last comes before first the
        // list is empty.
        while (day.compareTo(last) <= 0) {
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            day = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }
}
