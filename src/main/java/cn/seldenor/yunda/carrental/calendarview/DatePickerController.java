package cn.seldenor.yunda.carrental.calendarview;

import java.util.List;

/**
 * What a DayPickerView tells its screen while a pickup day and a return day are picked.
 */
public interface DatePickerController {
    /** Why a picked return day was refused. */
    enum FailEven {
        /** The span holds a booked day. */
        CONTAIN_INVALID,
        /** Fewer days than leastDaysNum. */
        NO_REACH_LEAST_DAYS,
        /** More days than mostDaysNum. */
        NO_REACH_MOST_DAYS
    }

    /** A day was picked: time in milliseconds at the hour given; selectType 0 the pickup, 1 the return. */
    void onDayOfMonthSelected(long time, int hour, int selectType);

    /** The picked span was dropped. */
    void onCancelSelect();

    /** Whether the time falls in a booked period (such a day cannot be picked). */
    boolean inSelectTime(long selectTime);

    void alertSelectedFail(FailEven even);

    /** Both days are picked: every day of the span, first to last. */
    void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> selectedDays);
}
