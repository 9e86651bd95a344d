package cn.seldenor.yunda.carrental.calendarview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A scrolling list of months to pick a span of days: the first tap picks the pickup day, the
 * second the return day. Days before the start, invalid days and days the controller reports
 * booked cannot be picked; a span must hold from leastDaysNum to mostDaysNum days and no booked
 * day. A tap after a whole span drops it and starts anew. Picked days take the hour at which the
 * months were set.
 */
public class DayPickerView extends RecyclerView {
    /** Which months show (monthStart counts from 0) and the rules of a span. */
    public static class DataModel {
        public int yearStart;
        public int monthStart;
        public int monthCount;
        public int leastDaysNum;
        public int mostDaysNum;
        public List<SimpleMonthAdapter.CalendarDay> invalidDays = new ArrayList<>();
    }

    DataModel model;
    private DatePickerController controller;
    private int hour;
    private final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selected = new SimpleMonthAdapter.SelectedDays<>();

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setParameter(DataModel model, DatePickerController controller) {
        this.model = model;
        this.controller = controller;
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        setAdapter(new SimpleMonthAdapter(getContext(), this));
    }

    boolean isPickable(SimpleMonthAdapter.CalendarDay day) {
        return !model.invalidDays.contains(day) && day.compareTo(new SimpleMonthAdapter.CalendarDay(model.yearStart, model.monthStart, 1)) >= 0;
    }

    boolean isPicked(SimpleMonthAdapter.CalendarDay day) {
        return day.equals(selected.getFirst()) || day.equals(selected.getLast());
    }

    boolean isInSpan(SimpleMonthAdapter.CalendarDay day) {
        return selected.getFirst() != null && selected.getLast() != null
                && day.compareTo(selected.getFirst()) > 0 && day.compareTo(selected.getLast()) < 0;
    }

    void onDayClick(SimpleMonthAdapter.CalendarDay day) {
        if (!isPickable(day) || controller.inSelectTime(day.getTime(hour))) {
            return;
        }
        SimpleMonthAdapter.CalendarDay first = selected.getFirst();
        if (first != null && selected.getLast() != null) {
            selected.setFirst(null);
            selected.setLast(null);
            controller.onCancelSelect();
            first = null;
        }
        if (first == null || day.compareTo(first) <= 0) {
            selected.setFirst(day);
            selected.setLast(null);
            controller.onDayOfMonthSelected(day.getTime(hour), hour, 0);
        } else {
            List<SimpleMonthAdapter.CalendarDay> span = SimpleMonthAdapter.span(first, day);
            if (span.size() < model.leastDaysNum) {
                controller.alertSelectedFail(DatePickerController.FailEven.NO_REACH_LEAST_DAYS);
                return;
            }
            if (span.size() > model.mostDaysNum) {
                controller.alertSelectedFail(DatePickerController.FailEven.NO_REACH_MOST_DAYS);
                return;
            }
            for (SimpleMonthAdapter.CalendarDay inside : span) {
                if (model.invalidDays.contains(inside) || controller.inSelectTime(inside.getTime(hour))) {
                    controller.alertSelectedFail(DatePickerController.FailEven.CONTAIN_INVALID);
                    return;
                }
            }
            selected.setLast(day);
            controller.onDayOfMonthSelected(day.getTime(hour), hour, 1);
            controller.onDateRangeSelected(span);
        }
        getAdapter().notifyDataSetChanged();
    }
}
