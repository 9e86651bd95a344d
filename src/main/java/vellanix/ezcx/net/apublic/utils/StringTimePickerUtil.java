/*
 * Builds a three-level picker of date, hour and minute, and reports the chosen moment as a label
 * plus epoch milliseconds. Chained setters configure the day count, minute step, delay, start
 * time, abbreviation and title. show() then creates the OptionsPickerView, fills three parallel
 * lists in initData and displays it. The lists are indexed together: options2Items[d] holds the
 * hours of day d, and options3Items[d][h] holds the minutes of that hour. The selection handler
 * joins the three chosen strings into a date string and parses it back into milliseconds.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.pickerView.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用时间选择器
 */
public class StringTimePickerUtil {

    private OptionsPickerView pvOptions;

    private ArrayList<StringTimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    private int dayCount = 30;//需要获取时间的天数
    private int minuteInterval = 10;//分钟间隔，取值为1,5,10,15,20,30，默认10
    private int minuteDelayed = 30;//延迟分钟数，默认30
    /**
     * Public so a listener can set it to false during onOptionsSelect; the selection handler
     * resets it to true after each selection.
     */
    public boolean isDisMiss = true;//是否消失对话框
    private OnOptionsSelectListener listener;
    private Context context;
    private boolean showAbbreviation;//是否缩略显示前三天(今天，明天，后天)
    private String title;// 标题
    private long startTime;// 开始时间 为0 则为当前时间


    public StringTimePickerUtil(Context context) {
        this.context = context;
    }

    public StringTimePickerUtil setDayCount(int dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    /**
     * Values other than 1, 5, 10, 15, 20 and 30 are ignored. This keeps the step a divisor of 60,
     * so minute lists stop below 60 and the rounding loop covers a full hour.
     */
    public StringTimePickerUtil setTimeInterval(int minuteInterval) {
        if (minuteInterval == 1 || minuteInterval == 5 || minuteInterval == 10 || minuteInterval == 15 || minuteInterval == 20 || minuteInterval == 30) {
            this.minuteInterval = minuteInterval;
        }
        return this;
    }

    public StringTimePickerUtil setDelayedTime(int minuteDelayed) {
        this.minuteDelayed = minuteDelayed;
        return this;
    }

    public StringTimePickerUtil setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public StringTimePickerUtil isShowAbbreviation(boolean isShowAbbreviation) {
        this.showAbbreviation = isShowAbbreviation;
        return this;
    }

    public StringTimePickerUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        pvOptions = new OptionsPickerView(context);
        pvOptions.setTitle(title == null ? "" : title);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                if (null != listener) {
                    // The day value is followed by strings such as "21时" and "50分", which together
                    // match the yyyy年MM月dd日HH时mm分 pattern. The label joins the day name with the
                    // parsed time's HH:mm, for example "明天 21:50".
                    String dateTime = options1Items.get(options1).getValue() + options2Items.get(options1).get(option2) +
                            options3Items.get(options1).get(option2).get(option3);
                    long dateTimeMillisecond = changeStringTimeToMillisecond(dateTime);
                    String timeName = options1Items.get(options1).getName() + " " + getHourAndMinute(dateTimeMillisecond);
                    listener.onOptionsSelect(timeName, dateTimeMillisecond);
                    // Copied after the callback, so a false set inside it applies to this
                    // selection, then restored to true for the next one.
                    pvOptions.isDisMiss = isDisMiss;
                    isDisMiss = true;
                }
            }
        });
        initData();
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setCyclic(false);
        pvOptions.show();
    }


    private void initData() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Calendar calendar = Calendar.getInstance();
        // The start is startTime, or now when startTime is 0, plus minuteDelayed minutes. The
        // formatted fields are split back into ints in the default time zone.
        String currentDateTime = new SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.CHINA).format(new Date((startTime == 0 ? System.currentTimeMillis() : startTime) + minuteDelayed * 60 * 1000));
        LUtil.e("delayedDateTime = " + currentDateTime);
        String[] split = currentDateTime.split(":");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        int hour = Integer.parseInt(split[3]);
        int minute = Integer.parseInt(split[4]);
        // 日期列表从延迟后的日期开始
        calendar.set(year, month - 1, day);
        //把分钟向上取整到最近的时间间隔
        for (int i = 0; i < 60 / minuteInterval; i++) {
            // Example with step 10: minute 43 lies in (40, 50] and becomes 50. Minute 50 stays 50,
            // and minute 0 stays 0 through this break.
            if (minute == 0) {
                break;
            }
            if (minute > i * minuteInterval && minute <= (i + 1) * minuteInterval) {
                minute = (i + 1) * minuteInterval;
                // In the last bucket the minute would reach 60, so the time moves to minute 0 of
                // the next hour. After hour 23 it moves to 00:00 of the next day.
                if (i == 60 / minuteInterval - 1) {
                    if (hour == 23) {
                        hour = 0;
                        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; adding one
                        // day lets the calendar handle month and year ends.
                        calendar.set(1, year);
                        calendar.set(2, month - 1);
                        calendar.set(5, day);
                        calendar.add(5, 1);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        minute = 0;
                        break;
                    } else {
                        hour += 1;
                        minute = 0;
                        break;
                    }
                }
                break;
            }
        }

        // Days from today to the first entry: 1 when the delayed start falls on the next day.
        Calendar today = Calendar.getInstance();
        // calendar keeps the time of day from its own creation, so the difference is close to
        // whole days, and rounding removes the millisecond gap.
        int dayOffset = (int) Math.round((calendar.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        for (int i = 0; i < dayCount; i++) {
            StringTimeBean timeBean = new StringTimeBean();
            // Names go by days from today; value always keeps the full date for parsing.
            int daysFromToday = i + dayOffset;
            if (showAbbreviation && daysFromToday < 3) {
                if (daysFromToday == 0)
                    timeBean.setName("今天");
                else if (daysFromToday == 1)
                    timeBean.setName("明天");
                else if (daysFromToday == 2)
                    timeBean.setName("后天");
            } else {
                timeBean.setName(month + "月" + day + "日");
            }

            timeBean.setValue(year + "年" + month + "月" + day + "日");
            options1Items.add(timeBean);


            ArrayList<String> options2Item = new ArrayList<>();
            ArrayList<ArrayList<String>> options3ItemList = new ArrayList<>();
            // Only the first day starts at the rounded hour, and only its first hour starts at the
            // rounded minute. minute is reset after each hour and hour after each day. With step
            // 10 and a start of 21:50, day one lists 21时 with only 50分, then 22时 and 23时 with 0分
            // to 50分.
            for (int j = hour; j < 24; j++) {
                options2Item.add(Integer.toString(j).concat("时"));
                ArrayList<String> options3ItemItem = new ArrayList<>();
                for (int k = minute; k < 60; k = k + minuteInterval) {
                    options3ItemItem.add(Integer.toString(k).concat("分"));
                }
                options3ItemList.add(options3ItemItem);
                minute = 0;
            }
            options2Items.add(options2Item);
            options3Items.add(options3ItemList);
            hour = 0;
            minute = 0;
            // Advancing the calendar keeps value and name right across month and year ends. A
            // dayCount of 0 leaves all three lists empty.
            calendar.add(5, 1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

    }

    public StringTimePickerUtil setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.listener = optionsSelectListener;
        return this;
    }

    /**
     * getPickerViewText returns name, so the picker shows the abbreviated or month-day label while
     * value stays out of view.
     */
    public static class StringTimeBean implements IPickerViewData {
        String name;
        String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }


    /**
     * Returns 0 when the string cannot be parsed; the stack trace is printed and no exception
     * reaches the caller.
     */
    public long changeStringTimeToMillisecond(String stringTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
        long result = 0;
        try {
            result = simpleDateFormat.parse(stringTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats in 24-hour form with the default time zone, the same zone used when the lists were
     * built.
     */
    public String getHourAndMinute(long milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date(milliseconds));
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String dateTimeString/*日期+时间*/, long dateTimeInMilliseconds/*时间毫秒值*/);
    }

}
