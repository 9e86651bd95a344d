/*
 * Drives a three-level day/hour/minute picker (OptionsPickerView) and reports the chosen moment to
 * a listener. showChooseTimeDialog2 fills the shared item1s/item2s/item3s lists from the reference
 * time dd, computes default wheel indices into SelectDays/SlelectHors/SelectMinute, and shows the
 * picker. On confirm, showChooseTime reads the labels at the chosen indices, rebuilds a
 * "yyyy年MM月dd日 HH时mm分" string, parses it and rejects times before now. Its finally block then
 * empties the shared lists. Callers set the title and listener before calling
 * showChooseTimeDialog2.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.pickerView.model.IPickerViewData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectTimeUtils {

    /**
     * Called only from showChooseTime, after a time at or after now has been parsed; it may stay
     * null, and then nothing is reported.
     */
    OnTimeSelectedListener listener;

    /**
     * When null or empty, the picker shows "选择时间".
     */
    String title;

    public Date getDd() {
        return dd;
    }

    public void setDd(Date dd) {
        this.dd = dd;
    }

    /**
     * Reference time for building today's hour and minute wheels and the default selection; it is
     * set when the object is built unless setDd replaces it. showChooseTime checks against the
     * live clock, not this value.
     */
    Date dd = new Date();

    /**
     * The loop bound of 3 yields exactly the labels 今天, 明天 and 后天, in that order. showChooseTime
     * tells days apart by these substrings.
     */
    public ArrayList<String> set1Items() {
        Date date = new Date();
        int month = date.getMonth() + 1;  //1-12
        int day = date.getDate();  //1-31

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                list.add("今天");
            } else if (i == 1) {
                list.add("明天");
            } else if (i == 2) {
                list.add("后天");
            } else {
                int dd_ = day + i;
                if (dd_ < 10) {
                    if (month < 10) {
                        list.add("0" + month + "月0" + dd_ + "日");
                    } else {
                        list.add(month + "月0" + dd_ + "日");
                    }
                } else {
                    if (SelectTimeUtils.getCurrentMonthLastDay() < dd_) {
                        if (month < 9) {
                            if (dd_ - SelectTimeUtils.getCurrentMonthLastDay() < 10) {
                                list.add("0" + (month + 1) + "月0" + (dd_ - SelectTimeUtils.getCurrentMonthLastDay()) + "日");
                            } else {
                                list.add("0" + (month + 1) + "月" + (dd_ - SelectTimeUtils.getCurrentMonthLastDay()) + "日");
                            }

                        } else {
                            if (dd_ - SelectTimeUtils.getCurrentMonthLastDay() < 10) {
                                list.add((month + 1) + "月0" + (dd_ - SelectTimeUtils.getCurrentMonthLastDay()) + "日");
                            } else {
                                list.add((month + 1) + "月" + (dd_ - SelectTimeUtils.getCurrentMonthLastDay()) + "日");
                            }
                        }
                    } else {
                        if (month < 10) {
                            list.add("0" + month + "月" + dd_ + "日");
                        } else {
                            list.add(month + "月" + dd_ + "日");
                        }
                    }

                }

            }
        }
        return list;
    }

    /**
     * Each label is a two-character period prefix plus a two-digit hour plus 时, e.g. i=7 gives
     * "早上07时". showChooseTime relies on this shape when it calls substring(2).
     */
    public ArrayList<String> set2Items() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            if (i < 5) {
                list.add("凌晨" + "0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    list.add("早上" + "0" + i + "时");
                } else {
                    list.add("早上" + i + "时");
                }

            } else if (i >= 11 && i < 15) {
                list.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                list.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                list.add("晚上" + i + "时");
            }
        }
        return list;
    }

    /**
     * Twelve labels, 00分 through 55分 in 5-minute steps, one list per hour.
     */
    public ArrayList<IPickerViewData> set3Items1() {
        ArrayList<IPickerViewData> list = new ArrayList<>();
        for (int i = 0; i <= 55; i += 5) {
            if (i < 10) {
                list.add(new PickerViewData("0" + i + "分"));
            } else {
                list.add(new PickerViewData(i + "分"));
            }

        }
        return list;
    }

    /**
     * The wheels run in parallel: item2s.get(d) holds the hour labels for day d, and
     * item3s.get(d).get(h) holds the minute labels for that hour. Removing a day therefore means
     * removing its hour and minute lists too.
     */
    public void showChooseTimeDialog2(final Context context) {
        Date date = dd;
        if (item1s == null) {
            item1s = set1Items();
        } else {
            item1s.clear();
            item1s.addAll(set1Items());
        }

        ArrayList<String> item2 = new ArrayList<>();

        //今天
        int hour = date.getHours();
        int min = date.getMinutes();
        // At 55 minutes or later the current hour has no 5-minute slot left, so today's hours
        // start at the next hour: at 14:57 they start at 15时.
        int startItem = hour;
        if (min >= 55) {
            startItem = hour + 1;
        }
        Log.i("SelectTimeUtil", "-->" + hour + ":" + min);
        for (int i = startItem; i <= 23; i++) {
            if (i < 5) {
                item2.add("凌晨" + "0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    item2.add("早上" + "0" + i + "时");
                } else {
                    item2.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                item2.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                item2.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                item2.add("晚上" + i + "时");
            }
        }
        // item2s and item3s are emptied here as well as in showChooseTime's finally block.
        item2s.clear();
        item3s.clear();
        SelectDays = 0;
        SlelectHors = 0;
        SelectMinute = 0;
        // From 23:55 today has no hour left, and the day wheel starts at tomorrow.
        if (item2.isEmpty()) {
            item1s.remove(0);
        } else {
            item2s.add(item2);
        }

        // Thirty full 24-hour lists follow today's list, one per later day index.
        for (int i = 0; i <= 29; i++) {
            item2s.add(set2Items());
        }

        final ArrayList<ArrayList<IPickerViewData>> item3 = new ArrayList<>();
        // When the minute is below 55, today's first hour gets a shortened minute list that starts
        // after the current minute. Otherwise every hour from startItem gets the full list.
        if (date.getMinutes() < 55) {
            ArrayList<IPickerViewData> item4 = new ArrayList<>();
            // offset is the index of the next 5-minute slot after now. At 12 minutes, offset is 3,
            // so item4 runs 15分..55分.
            int offset = date.getMinutes() / 5 + 1;
            if (date.getMinutes() >= 50) {
                item4.add(new PickerViewData("55分"));
                SlelectHors++;
                if (SlelectHors > 24) {
                    SelectDays++;
                }
                SelectMinute = 6;
            } else {
                for (int j = offset * 5; j <= 55; j += 5) {
                    if (j < 10) {
                        item4.add(new PickerViewData("0" + j + "分"));
                    } else {
                        item4.add(new PickerViewData(j + "分"));
                    }
                }
                // At 25 minutes or earlier, the default stays in the current hour at index 6 of
                // item4. At 12 minutes that is 45分.
                if (date.getMinutes() <= 25) {
                    SelectMinute += 6;
                } else {
                    SlelectHors++;
                    if (SlelectHors > 24) {
                        SelectDays++;
                    }
                    // This is the next hour's slot index after now + 30 minutes. For example, at
                    // 40 minutes it gives 3, the 15分 slot.
                    SelectMinute = date.getMinutes() / 5 - 5;
                }
            }

            item3.add(item4);
        }

        for (int i = startItem; i <= 23; i++) {
            item3.add(set3Items1());
        }

        // Today's minute lists are added only when today's hours exist, so item3s stays
        // index-aligned with item1s after 今天 has been removed.
        if (!item2.isEmpty()) {
            item3s.add(item3);
        }
        //其余日期
        for (int i = 1; i <= 30; i++) {
            ArrayList<ArrayList<IPickerViewData>> item5 = new ArrayList<>();
            for (int j = 1; j <= 24; j++) {
                item5.add(set3Items1());
            }
            item3s.add(item5);

        }

        //选项处理
        final OptionsPickerView pvOptions = new OptionsPickerView(context);
        //三级联动效果
        pvOptions.setPicker(item1s, item2s, item3s, true);
        pvOptions.setTitle(TextUtils.isEmpty(title) ? "选择时间" : title);
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(SelectDays, SlelectHors, SelectMinute);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                showChooseTime(context, options1, options2, options3);
            }
        });

        pvOptions.show();
    }


    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    ArrayList<String> item1s = new ArrayList<>();
    ArrayList<ArrayList<String>> item2s = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<IPickerViewData>>> item3s = new ArrayList<>();
    int SelectDays = 0;
    int SlelectHors = 0;
    int SelectMinute = 0;

    /**
     * Takes the time from a fresh Date, not from dd, so the date prefix and the final past-time
     * check use the moment the user confirms.
     */
    private void showChooseTime(Context context, int options1, int option2, int options3) {
        Date dd = new Date();
        int year = dd.getYear() + 1900;
        int month = dd.getMonth() + 1;
        int day = dd.getDate();
        // The indices come straight from the picker and index the shared lists, which must still
        // hold the data built by showChooseTimeDialog2.
        String option1t = item1s.get(options1);
        String option2t = item2s.get(options1).get(option2);
        String option3t = item3s.get(options1).get(option2).get(options3).getPickerViewText();
        String timeLabel = "";
        if (option1t.contains("今天")) {
            if (day < 10) {
                //9月4
                if (month < 10) {
                    timeLabel = year + "年0" + month + "月0" + day + "日 ";
                } else {
                    timeLabel = year + "年" + month + "月0" + day + "日 ";
                }
            } else {
                //9月14
                if (month < 10) {
                    timeLabel = year + "年0" + month + "月" + day + "日 ";
                } else {
                    timeLabel = year + "年" + month + "月" + day + "日 ";
                }
            }
        } else if (option1t.contains("明天")) {
            // day < 9 means day+1 is at most 9, so it is zero-padded. Later branches compare with
            // getCurrentMonthLastDay to roll into the next month: on day 31 of a 31-day month 1,
            // 明天 gives "02月01日".
            if (day < 9) {
                if (month < 10) {
                    timeLabel = year + "年0" + month + "月0" + (day + 1) + "日 ";
                } else {
                    timeLabel = year + "年" + month + "月0" + (day + 1) + "日 ";
                }
            } else {
                if (getCurrentMonthLastDay() < day + 1) {
                    // month < 9 means month+1 is at most 9, which needs a leading zero.
                    if (month < 9) {
                        if (day + 1 - getCurrentMonthLastDay() < 10) {
                            timeLabel = year + "年0" + (month + 1) + "月0" + (day + 1 - getCurrentMonthLastDay()) + "日 ";
                        } else {
                            timeLabel = year + "年0" + (month + 1) + "月" + (day + 1 - getCurrentMonthLastDay()) + "日 ";
                        }

                    } else {
                        if (day + 1 - getCurrentMonthLastDay() < 10) {
                            timeLabel = year + "年" + (month + 1) + "月0" + (day + 1 - getCurrentMonthLastDay()) + "日 ";
                        } else {
                            timeLabel = year + "年" + (month + 1) + "月" + (day + 1 - getCurrentMonthLastDay()) + "日 ";
                        }
                    }
                } else {
                    if (month < 10) {
                        timeLabel = year + "年0" + month + "月" + (day + 1) + "日 ";
                    } else {
                        timeLabel = year + "年" + month + "月" + (day + 1) + "日 ";
                    }
                }
            }

        } else if (option1t.contains("后天")) {
            // Same roll-over logic as 明天, shifted by two days: day < 8 keeps day+2 within one
            // digit.
            if (day < 8) {
                if (month < 10) {
                    timeLabel = year + "年0" + month + "月0" + (day + 2) + "日 ";
                } else {
                    timeLabel = year + "年" + month + "月0" + (day + 2) + "日 ";
                }
            } else {
                if (getCurrentMonthLastDay() < day + 2) {
                    if (month < 9) {
                        if (day + 2 - getCurrentMonthLastDay() < 10) {
                            timeLabel = year + "年0" + (month + 1) + "月0" + (day + 2 - getCurrentMonthLastDay()) + "日 ";
                        } else {
                            timeLabel = year + "年0" + (month + 1) + "月" + (day + 2 - getCurrentMonthLastDay()) + "日 ";
                        }

                    } else {
                        if (day + 2 - getCurrentMonthLastDay() < 10) {
                            timeLabel = year + "年" + (month + 1) + "月0" + (day + 2 - getCurrentMonthLastDay()) + "日 ";
                        } else {
                            timeLabel = year + "年" + (month + 1) + "月" + (day + 2 - getCurrentMonthLastDay()) + "日 ";
                        }
                    }
                } else {
                    if (month < 10) {
                        timeLabel = year + "年0" + month + "月" + (day + 2) + "日 ";
                    } else {
                        timeLabel = year + "年" + month + "月" + (day + 2) + "日 ";
                    }
                }
            }
        } else {
            // Any other label is assumed to already carry its own "MM月dd日" text.
            timeLabel = year + "年" + option1t + " ";
        }

        // A blank minute label falls back to the current minute plus 10.
        String dd_s = TextUtils.isEmpty(option3t.trim()) ? "" + (dd.getMinutes() + 10) : option3t;
        // substring(2) drops the two-character period prefix. "下午15时" plus "30分" gives "15时30分",
        // completing "…日 15时30分" for the parse pattern.
        String hh_s = option2t.substring(2) + dd_s;
        try {
            Date date = TimeUtil.stringToDate(timeLabel + hh_s, "yyyy年MM月dd日 HH时mm分");
            long endTime = TimeUtil.dateToLong(date);
            // A time equal to now is accepted; anything earlier shows a toast and returns without
            // calling the listener.
            if (endTime >= TimeUtil.dateToLong(new Date())) {
                String timeLabel_dd = TimeUtil.formatDateWithoutSecond(date);
                if (listener != null) {
                    listener.onTimeSelected(endTime, timeLabel_dd);
                }
            } else {
                ToastSingleUtil.showShort(context, "选择的时间不能早于当前时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on rejection and on parse failure alike. The three lists are empty
            // after every confirm until showChooseTimeDialog2 rebuilds them.
            item1s.clear();
            item2s.clear();
            item3s.clear();
        }

    }

    /**
     * 获取当月的 天数
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        // Going to the 1st and then rolling DATE back by one wraps within the same month without
        // changing it, so the result is the month's last day, e.g. 30 for a 30-day month.
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Receives the chosen time in epoch milliseconds and as text from
     * TimeUtil.formatDateWithoutSecond.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(long milliseconds, String formatTime);
    }

    /**
     * Minimal IPickerViewData holder whose text is the fixed label given at construction.
     */
    private static class PickerViewData implements IPickerViewData {

        private final String data;

        public PickerViewData(String data) {
            this.data = data;
        }

        @Override
        public String getPickerViewText() {
            return data;
        }

    }
}
