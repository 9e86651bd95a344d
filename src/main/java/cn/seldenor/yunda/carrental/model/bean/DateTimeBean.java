package cn.seldenor.yunda.carrental.model.bean;

/**
 * A booked period of a car ("yyyy-MM-dd HH:mm:ss").
 */
public class DateTimeBean {
    public String start_date;
    public String end_date;
}
