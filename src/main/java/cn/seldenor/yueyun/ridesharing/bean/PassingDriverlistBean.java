/*
 * Describes one driver trip as a flat, read-only record: car fields, the driver's profile, prices,
 * times, and origin and destination with distances. It has no setters and no constructor, so
 * values reach it only from outside, such as by reflection, and it is Serializable so one trip can
 * pass whole through Java serialization. Many fields share names with
 * FellowtravelerBean.DataBean.StrokeBean, but the two types are unrelated and some field types
 * differ, so copying between them needs conversion.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A driver's trip as a passenger sees it.
 */
public class PassingDriverlistBean implements Serializable {
    /**
     * The car fields and order_num have no counterpart in the passenger trip record.
     */
    private String car_color;
    private String car_version;
    private int order_num;
    private int id;
    private int user_id;
    private String avatar;
    private String nickname;
    private int gender;
    private String credit;
    private String decade;
    private String mobile;
    /**
     * Text amounts; summing price and thank_fee, e.g. 32 and 3, takes parsing both first to get
     * 35.
     */
    private String price;
    private String thank_fee;
    private String remark;
    /**
     * Ints, unlike the long start_time in CommonrouteBean.RouteBean, so comparing or copying
     * across needs a narrowing cast.
     */
    private int start_time;
    private int latest_time;
    private int is_pooling;
    private int seat_num;
    private String similarity;
    private String origin;
    private String origin_city;
    private String origin_district;
    /**
     * The distance is a double while its lat and lon are strings, unlike StrokeBean where all
     * three are doubles.
     */
    private double origin_distance;
    /**
     * Double.parseDouble throws on null or malformed text, so map code must guard these before
     * use.
     */
    private String origin_lat;
    private String origin_lon;
    private String destination;
    private String destination_city;
    private String destination_district;
    private double destination_distance;
    private String destination_lat;
    private String destination_lon;

    public String getCar_color() {
        return car_color;
    }

    public String getCar_version() {
        return car_version;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getCredit() {
        return credit;
    }

    public String getDecade() {
        return decade;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrice() {
        return price;
    }

    public String getThank_fee() {
        return thank_fee;
    }

    public String getRemark() {
        return remark;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getLatest_time() {
        return latest_time;
    }

    public int getIs_pooling() {
        return is_pooling;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public String getOrigin_district() {
        return origin_district;
    }

    public double getOrigin_distance() {
        return origin_distance;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public String getDestination_district() {
        return destination_district;
    }

    public double getDestination_distance() {
        return destination_distance;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public String getDestination_lon() {
        return destination_lon;
    }
}
