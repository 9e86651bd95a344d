/*
 * Shows a popup with three wheels for picking a day within the next month, an hour and a
 * five-minute slot, and turns the pick into epoch milliseconds and a display string for a
 * listener. showChooseTimeDialog2 fills the shared label lists: item1s holds day labels, item2s
 * holds one hour list per day at the same index, and item3s holds the minute labels. The day
 * wheel's listener swaps the hour wheel's list when the day changes. On commit, showChooseTime
 * builds a full date text from the three selected labels, parses it, reports it, then clears and
 * refills the lists.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.bailiangclient.pickerView.adapter.ArrayWheelAdapter;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.quaralix.bailiangclient.pickerView.listener.OnItemSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class SelectTimeWindow extends CustomPopupWindow implements View.OnClickListener {
    /**
     * Day labels for the day wheel; index k is today plus k days, unless today was dropped in
     * showChooseTimeDialog2, in which case index 0 is tomorrow.
     */
    ArrayList<String> item1s = new ArrayList<>();
    /**
     * One hour-label list per entry of item1s at the same index, so item2s.get(dayIndex) is the
     * hour wheel's content for that day; only the first list can be shorter than 24.
     */
    ArrayList<ArrayList<String>> item2s = new ArrayList<>();
    /**
     * Minute labels shared by every day: twelve entries, 00分 to 55分 in steps of five.
     */
    ArrayList<String> item3s = new ArrayList<>();
    int SelectDays = 0;
    int SlelectHors = 0;
    int SelectMinute = 0;
    /**
     * Time taken once when the window is built; today's hour list is always cut from this value,
     * also when the lists are refilled after a commit.
     */
    Date dd = new Date();
    private WheelView options1, options2, options3;
    SelectTimeUtils.OnTimeSelectedListener listener;
    String title;
    /**
     * The layout id, height and alpha are set before create(), and initView runs after it and
     * looks up the wheels in getContentView().
     */
    public SelectTimeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_select_time);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView(context);
    }

    private void initView(Activity context){
        // The lists must be filled before the adapters below are made, since item2s.get(0) throws
        // on an empty list.
        showChooseTimeDialog2(context);

        View view = getContentView();
        options1= (WheelView) view.findViewById(R.id.options1);
        options2= (WheelView) view.findViewById(R.id.options2);
        options3= (WheelView) view.findViewById(R.id.options3);
        options1.setCyclic(false);
        options2.setCyclic(false);
        options3.setCyclic(false);
        options1.setAdapter(new ArrayWheelAdapter(item1s,4));
        options1.setCurrentItem(0);
        // Starts on the first day's hour list, matching day index 0 set just above.
        options2.setAdapter(new ArrayWheelAdapter(item2s.get(0)));
        options2.setCurrentItem(options1.getCurrentItem());
        options3.setAdapter(new ArrayWheelAdapter(item3s));
        options3.setCurrentItem(options3.getCurrentItem());
        options1.setTextSize(20);
        options1.setTextSize(20);
        options1.setTextSize(20);
        if (this.item2s != null) {
            options1.setOnItemSelectedListener(wheelListener_option1);
        }
        if (this.item3s != null) {
            options2.setOnItemSelectedListener(wheelListener_option2);
        }
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

     public void setOnTimeSelectedListener(SelectTimeUtils.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * When the day changes, the hour wheel gets that day's hour list and keeps its current index,
     * clamped to the new list's last index. The index, not the hour, is kept: with today's list
     * starting at 20时, index 2 is 22时 there but 02时 in a full-day list, and index 15 from a full
     * day becomes 3 (23时) on switching back to today.
     */
    OnItemSelectedListener wheelListener_option1 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            int op2 = 0;
            if (item2s != null) {
                op2 = options2.getCurrentItem();
                if (op2 >= item2s.get(index).size() - 1) {
                    op2 = item2s.get(index).size() - 1;
                }
                options2.setAdapter(new ArrayWheelAdapter(item2s.get(index)));
                options2.setCurrentItem(op2);
            }
            if (item3s != null) {
                wheelListener_option2.onItemSelected(op2);
            }
        }
    };
    OnItemSelectedListener wheelListener_option2 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            if (item3s != null) {
                int op1 = options1.getCurrentItem();
                if (op1 >= item3s.size() - 1) {
                    op1 = item3s.size() - 1;
                }
                if (index >= item2s.get(op1).size() - 1) {
                    index = item2s.get(op1).size();
                }

                int op3 = options3.getCurrentItem();

            }

        }
    };

    /**
     * Builds 31 day labels: three relative words for today, tomorrow and the day after, then for i
     * = 3 to 30 the date of today plus i as a zero-padded MM月dd日 label, read from a fresh new
     * Date() rather than dd. On day 25 of a 31-day month, i = 10 gives select_date 35 and so day
     * 35 - 31 = 4 of month + 1.
     */
    public ArrayList<String> set1Items(){
        Date date=new Date();
        int month = date.getMonth() + 1;
        int dateNum = date.getDate();
        ArrayList<String> items= new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            if (i == 0) {
                items.add( "今天");
            } else if (i == 1) {
                items.add("明天");
            } else if (i == 2) {
                items.add("后天");
            } else {
                int select_date = dateNum + i;
                // Below 10 the day cannot pass the month's end, since every month has at least 28
                // days, so no rollover check is needed here.
                if (select_date < 10) {
                    if (month < 10) {
                        items.add("0"+month+"月0"+select_date+"日");
                    } else {
                        items.add(month+"月0"+select_date+"日");
                    }
                } else {
                    if (getCurrentMonthLastDay() < select_date) {
                        // month < 9 means month + 1 is a single digit and gets a leading zero.
                        if (month < 9) {
                            if ((select_date - getCurrentMonthLastDay()) < 10) {
                                items.add("0"+(month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日");
                            } else {
                                items.add("0"+(month + 1)+"月" +
                                        (select_date - getCurrentMonthLastDay())+"日");
                            }
                        } else {
                            if ((select_date - getCurrentMonthLastDay()) < 10) {
                                items.add((month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日");
                            } else {
                                items.add( (month + 1)+ "月" +
                                        (select_date - getCurrentMonthLastDay())+"日");
                            }
                        }

                    } else {
                        if (month < 10) {
                            items.add("0"+month+"月" +select_date+"日");
                        } else {
                            items.add(month+"月" +select_date+"日");
                        }

                    }
                }
            }
        }
         return  items;

    }

    /**
     * 24 hour labels, each a two-character period of day followed by a two-digit hour and 时;
     * showChooseTime relies on that fixed two-character prefix when it strips it with
     * substring(2).
     */
    public ArrayList<String> set2Items() {
        ArrayList<String> ss=new ArrayList<>();
        for (int j = 0; j <= 23; j++) {
            if (j < 5) {
                ss.add("凌晨"+"0"+j+"时");
            } else if (j >= 5 && j < 11) {
                if (j < 10) {
                    ss.add("早上0"+j+"时");
                } else {
                    ss.add("早上"+j+"时");
                }
            } else if (j >= 11 && j < 15) {
                ss.add("中午"+j+"时");
            } else if (j >= 15 && j < 18) {
                ss.add("下午"+j+"时");
            } else if (j >= 18 && j <= 23) {
                ss.add("晚上"+j+"时");
            }
        }
        return ss;
    }

    @Override
    public void onClick(View v) {
        // Commit reports the selection without dismissing the window; any other registered click,
        // here tv_cancel, dismisses it.
        if(v.getId() == R.id.tv_commit){
            showChooseTime(context , options1.getCurrentItem(), options2.getCurrentItem(), options3.getCurrentItem());
        }else {
            dismiss();
        }
    }

    /**
     * The two-digit minute form matches the mm part of the parse pattern in showChooseTime.
     */
    public ArrayList<String> set3Items1() {
        ArrayList<String> ss=new ArrayList<>();
        for (int j2 = 0; j2 <= 55; j2 = j2 + 5) {
            if (j2 < 10) {
                ss.add("0"+j2+"分");
            } else {
                ss.add(j2+"分");
            }
        }
        return ss;
    }

    /**
     * Fills the three label lists from dd. item1s is rebuilt in place, but item2s and item3s are
     * only appended to, so they must be cleared first, as the finally block in showChooseTime
     * does; the constructor's call starts from empty lists.
     */
    public void showChooseTimeDialog2(Context context) {
        Date date =dd;
        if(item1s==null){
            item1s=set1Items();
        }else {
            item1s.clear();
            item1s.addAll(set1Items());
        }

        ArrayList<String> item22s= new ArrayList<>();
        int h = date.getHours();
        int m = date.getMinutes();
        int i = h;
        // 55 is the last minute slot, so from minute 55 onward the current hour has no slot left
        // and today's list starts at the next hour. At 23:55 or later i is 24, today has no hour
        // left, and the day wheel starts at tomorrow.
        if (m >=55) {
            i = h + 1;
        }
        Log.i("SelectTimeUtil","-->"+h+":"+m);
        // Today's hour list runs from i to 23, so at 14:30 it starts at 中午14时 and holds 10 labels.
        for (int j = i; j <= 23; j++) {
            if (j < 5) {
                item22s.add("凌晨"+"0"+j+"时");
            } else if (j >= 5 && j < 11) {
                if (j < 10) {
                    item22s.add("早上0"+j+"时");
                } else {
                    item22s.add("早上"+j+"时");
                }
            } else if (j >= 11 && j < 15) {
                item22s.add("中午"+j+"时");
            } else if (j >= 15 && j < 18) {
                item22s.add("下午"+j+"时");
            } else if (j >= 18 && j <= 23) {
                item22s.add("晚上"+j+"时");
            }
        }
        // Dropping today from item1s when it has no hour left keeps item1s and item2s aligned by
        // index, since both then start at tomorrow.
        if (item22s.isEmpty()) {
            item1s.remove(0);
        } else {
            item2s.add(item22s);
        }
        // Thirty full-day lists, one per remaining day label, so both lists end at the same
        // length: 31, or 30 when today was dropped.
        for(int d=0;d<=29;d++){
            item2s.add(set2Items());
        }
        item3s.addAll(set3Items1());
    }

    /**
     * Turns the three wheel indices into text in the form yyyy年MM月dd日 HH时mm分, parses it, and
     * passes epoch milliseconds and a display string to the listener. Year and base day come from
     * a fresh new Date(), so relative labels count from the moment of commit.
     */
    private void showChooseTime(Context context, int select_day, int select_hour, int select_minute) {
        Date date = new Date();
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        String  time;
        // The hour label is read from the selected day's own list, because the lists differ in
        // length and start hour.
        String select_day_str = item1s.get(select_day);
        String select_hour_str = item2s.get(select_day).get(select_hour);
        String select_minute_str = item3s.get(select_minute);
        if (select_day_str.contains("今天")) {
            if (day < 10) {
                if (month < 10) {
                    time = year+"年0"+month+"月0"+day+"日 " ;
                } else {
                  time = year+"年" +month+"月0"+day+"日 ";
                }
            } else {
                if (month < 10) {
                    time = year+"年0"+month+"月" +day+"日 " ;
                } else {
                    time = year+"年" +month+"月" +day+"日 ";
                }
            }
        } else if (select_day_str.contains("明天")) {
            // day < 9 keeps day + 1 below 10, which can neither pass the month's end nor drop its
            // leading zero.
            if (day < 9) {
                if (month < 10) {
                    time = year+"年0"+month+"月0"+(day + 1)+"日 " ;
                } else {
                    time = year+"年" +month+"月0"+(day + 1)+"日 " ;
                }
            } else {
                int select_date = day + 1;
                // Past the month's end the day wraps into month + 1: on day 30 of a 30-day month,
                // select_date 31 becomes day 1 of the next month.
                if (getCurrentMonthLastDay() < select_date) {
                 if (month < 9) {
                        if ((select_date - getCurrentMonthLastDay()) < 10) {
                            time = year+"年0"+(month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日 " ;
                        } else {
                            time = year+"年0"+(month + 1)+"月" +(select_date - getCurrentMonthLastDay())+"日 " ;
                         }
                    } else {
                        if ((select_date - getCurrentMonthLastDay()) < 10) {
                            time = year+"年" +(month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日 " ;
                        } else {
                            time = year+"年" +(month + 1)+"月" +(select_date - getCurrentMonthLastDay())+"日 " ;
                        }
                    }

                } else {
                    if (month < 10) {
                        time = year+"年0"+month+"月" +select_date+"日 " ;
                    } else {
                        time = year+"年" +month+"月" +select_date+"日 " ;
                    }
                }
            }
        } else if (select_day_str.contains("后天")) {
            // Works as the 明天 branch with an offset of two; day < 8 keeps day + 2 single-digit.
            if (day < 8) {
                if (month < 10) {
                    time = year+"年0"+month+"月0"+(day + 2)+"日 " ;
                } else {
                    time = year+"年" +month+"月0"+(day + 2)+"日 " ;
                }
            } else {
                int select_date = day + 2;
                if (getCurrentMonthLastDay() < select_date) {
                   if (month < 9) {
                        if ((select_date - getCurrentMonthLastDay()) < 10) {
                            time = year+"年0"+(month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日 " ;
                        } else {
                            time = year+"年0"+(month + 1)+"月" +(select_date - getCurrentMonthLastDay())+"日 " ;
                        }
                    } else {
                        if ((select_date - getCurrentMonthLastDay()) < 10) {
                            time = year+"年" +(month + 1)+"月0"+(select_date - getCurrentMonthLastDay())+"日 " ;
                        } else {
                            time = year+"年" +(month + 1)+"月" +(select_date - getCurrentMonthLastDay())+"日 " ;
                        }
                    }
                } else {
                    if (month < 10) {
                        time = year+"年0"+month+"月" +select_date+"日 ";
                    } else {
                        time = year+"年" +month+"月" +select_date+"日 ";
                    }
                }
            }
        } else {
            // Other labels already hold MM月dd日, so only the current year goes in front.
            time = year+"年"+select_day_str+" " ;
        }
        if (TextUtils.isEmpty(select_minute_str.trim())) {
            select_minute_str = date.getMinutes()+10+"";
        }
        // substring(2) drops the period prefix, so 晚上21时 with 30分 appends 21时30分.
        time += (select_hour_str.substring(2)) + select_minute_str;
        try {
            // The text must match this pattern; on a ParseException the trace is only printed and
            // the listener is not called.
            Date departData = TimeUtil.stringToDate(time, "yyyy年MM月dd日 HH时mm分");
            long orderTime = TimeUtil.dateToLong(departData);
            Log.e("time----", orderTime + "");
            String show_time = TimeUtil.formatDateWithoutSecond(departData);
            Log.e("time---", show_time);
            // The listener is optional; without one the commit still resets the lists.
            if (listener != null) listener.onTimeSelected(orderTime, show_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }finally {
            // The lists are emptied after every commit, whether or not parsing succeeded, and
            // showChooseTimeDialog2 refills them at once, so a window left open can commit again.
            item1s.clear();
            item2s.clear();
            item3s.clear();
            showChooseTimeDialog2(context);
        }
    }
    /**
     * Gives the last day number of the device's current month, reading the clock on every call.
     * roll wraps within the month instead of moving into the previous one, so in a 30-day month
     * day 1 rolls to 30.
     */
    public static int getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
    public interface OnTimeSelectedListener{
        void onTimeSelected(long millis, String time);
    }
}
