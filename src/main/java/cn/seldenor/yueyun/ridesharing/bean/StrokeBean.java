/*
 * Carries one published trip with its places, times, seats, money, contact, the driver who took it
 * and the other riders, as plain state behind a getter and setter per field. It implements
 * Serializable, and so do both nested types, so a whole trip, driver and riders included, can be
 * written out, for example as an Intent extra. The same trip data appears in PublishStrokeInfoBean
 * with other field types, so code moving between the two must convert. Unset ints read 0 and unset
 * objects null.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A passenger's published trip; is_start 0 waiting, 1 the driver is coming, 2 under way.
 */
public class StrokeBean implements Serializable {
    /**
     * 0 when no id was set, which reads the same as a real id of 0.
     */
    private int stroke_id;
    private int user_id;
    /**
     * Stored unchecked, so a value outside the three the class comment lists is kept as is and
     * callers must handle it.
     */
    private int is_start;
    /**
     * Times are ints here but Strings in PublishStrokeInfoBean, and DriverInfoBean's
     * appointment_time is a String too, so each hand-over needs a conversion.
     */
    private int start_time;
    private int latest_time;
    private String origin;
    private String origin_city;
    private String origin_citycode;
    private String origin_district;
    private String origin_adcode;
    /**
     * Coordinates are Strings here; reading them as numbers needs Double.parseDouble, which turns
     * "30.5" into 30.5 but throws on null or an empty String.
     */
    private String origin_lat;
    private String origin_lon;
    private String destination;
    private String destination_city;
    private String destination_citycode;
    private String destination_district;
    private String destination_adcode;
    private String destination_lat;
    private String destination_lon;
    /**
     * seat_num is a plain int; 0 means both unset and a literal zero.
     */
    private int seat_num;
    /**
     * is_pooling and is_change are int flags with no meaning fixed here; any int is kept.
     */
    private int is_pooling;
    private String remark;
    /**
     * price and thank_fee are Strings while toll_fee is an int, so totals need the Strings parsed
     * first.
     */
    private String price;
    private String thank_fee;
    private int coupon_id;
    private int is_change;
    /**
     * nickname and mobile sit on the trip itself and are separate from the nickname and mobile in
     * DriverInfoBean.
     */
    private String nickname;
    private String mobile;
    private int toll_fee;
    private DriverInfoBean driver_info;
    /**
     * Declared as List, which is not itself Serializable, so writing a StrokeBean out succeeds
     * only if the actual list object is, as ArrayList is; it is null until set, so loops over it
     * need a null check.
     */
    private List<MemberInfoBean> member_info;

    public int getStroke_id() {
        return stroke_id;
    }

    public void setStroke_id(int stroke_id) {
        this.stroke_id = stroke_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIs_start() {
        return is_start;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getLatest_time() {
        return latest_time;
    }

    public void setLatest_time(int latest_time) {
        this.latest_time = latest_time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public void setOrigin_city(String origin_city) {
        this.origin_city = origin_city;
    }

    public String getOrigin_citycode() {
        return origin_citycode;
    }

    public void setOrigin_citycode(String origin_citycode) {
        this.origin_citycode = origin_citycode;
    }

    public String getOrigin_district() {
        return origin_district;
    }

    public void setOrigin_district(String origin_district) {
        this.origin_district = origin_district;
    }

    public String getOrigin_adcode() {
        return origin_adcode;
    }

    public void setOrigin_adcode(String origin_adcode) {
        this.origin_adcode = origin_adcode;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public void setDestination_city(String destination_city) {
        this.destination_city = destination_city;
    }

    public String getDestination_citycode() {
        return destination_citycode;
    }

    public void setDestination_citycode(String destination_citycode) {
        this.destination_citycode = destination_citycode;
    }

    public String getDestination_district() {
        return destination_district;
    }

    public void setDestination_district(String destination_district) {
        this.destination_district = destination_district;
    }

    public String getDestination_adcode() {
        return destination_adcode;
    }

    public void setDestination_adcode(String destination_adcode) {
        this.destination_adcode = destination_adcode;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
        this.destination_lon = destination_lon;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }

    public int getIs_pooling() {
        return is_pooling;
    }

    public void setIs_pooling(int is_pooling) {
        this.is_pooling = is_pooling;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThank_fee() {
        return thank_fee;
    }

    public void setThank_fee(String thank_fee) {
        this.thank_fee = thank_fee;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getToll_fee() {
        return toll_fee;
    }

    public void setToll_fee(int toll_fee) {
        this.toll_fee = toll_fee;
    }

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    /**
     * Accepts null, and callers of getDriver_info must handle null since the field starts that
     * way.
     */
    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    /**
     * Returns the stored list itself, so changes made through it change this trip.
     */
    public List<MemberInfoBean> getMember_info() {
        return member_info;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMember_info.
     */
    public void setMember_info(List<MemberInfoBean> member_info) {
        this.member_info = member_info;
    }

    /** The driver who took the trip, null until one did. */
    public static class DriverInfoBean implements Serializable {
        /**
         * order_id belongs to the driver's order, kept apart from the trip's stroke_id in the
         * outer class.
         */
        private int order_id;
        private int driver_uid;
        private String avatar;
        /**
         * gender is an int; MyHomepageAty shows gender 1 with the male icon and any other value
         * with the other, though that screen reads a different bean.
         */
        private int gender;
        private String nickname;
        /**
         * credit and decade are Strings, so they can be shown as given without number formatting.
         */
        private String credit;
        private String decade;
        private String license_plate;
        private String car_color;
        private String car_version;
        private String mobile;
        /**
         * axb_mobile is a second number kept beside mobile; nothing in this class chooses which
         * one a caller dials.
         */
        private String axb_mobile;
        /**
         * stroke_status and order_status are two separate int states, apart from the outer
         * is_start, and this class defines no values for either.
         */
        private int stroke_status;
        private int order_status;
        /**
         * A String, unlike the int start_time and latest_time of the outer trip.
         */
        private String appointment_time;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getDriver_uid() {
            return driver_uid;
        }

        public void setDriver_uid(int driver_uid) {
            this.driver_uid = driver_uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getDecade() {
            return decade;
        }

        public void setDecade(String decade) {
            this.decade = decade;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public String getCar_version() {
            return car_version;
        }

        public void setCar_version(String car_version) {
            this.car_version = car_version;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAxb_mobile() {
            return axb_mobile;
        }

        public void setAxb_mobile(String axb_mobile) {
            this.axb_mobile = axb_mobile;
        }

        public int getStroke_status() {
            return stroke_status;
        }

        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }
    }

    /** A fellow passenger on the same car. */
    public static class MemberInfoBean implements Serializable {
        /**
         * MemberInfoBean has getters only, so code can neither build nor change one through its
         * methods; its fields stay at their defaults unless set reflectively.
         */
        private int user_id;
        private String avatar;
        private String nickname;
        private int gender;
        /**
         * origin and destination here are plain text only, with no city, adcode or coordinates as
         * the outer trip has.
         */
        private String origin;
        private String destination;
        /**
         * seat_num is a plain int and reads 0 when not set.
         */
        private int seat_num;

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

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public int getSeat_num() {
            return seat_num;
        }
    }
}
