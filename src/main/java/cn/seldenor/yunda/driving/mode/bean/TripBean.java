package cn.seldenor.yunda.driving.mode.bean;

/**
 * One reading of the trip's running price, as the server keeps it in Redis.
 */
public class TripBean {
    public String price;
}
