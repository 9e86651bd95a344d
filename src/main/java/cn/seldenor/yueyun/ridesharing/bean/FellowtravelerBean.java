/*
 * Models a page of passenger trips: the outer bean holds one DataBean, which holds a list of
 * StrokeBean and a more value, and CommonroutepstrokeBean reuses this whole shape by extending the
 * class. StrokeBean is the shared trip record: DriverRouteDetailedBean.OrdersBean extends it to
 * add order state, so its fields and setters come with every order. Unlike the page wrappers,
 * StrokeBean has a setter for each field, so callers can build or edit a trip in memory, and it is
 * Serializable so one trip can pass whole through Java serialization.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of passenger trips (along a driver's trip, nearby or assigned).
 */
public class FellowtravelerBean extends BaseBean {
    /**
     * Null until filled from outside; there is no setter at this level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null or empty; the wrapper does no checks and hands back the list itself.
         */
        private List<StrokeBean> stroke;
        /**
         * Returned as a plain int; nothing here reads it as a flag.
         */
        private int more;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }

        /**
         * The serialized form includes every field below, so changing a field's name or type
         * changes what Java serialization writes and reads, for OrdersBean too.
         */
        public static class StrokeBean implements Serializable {
            private int id;
            private int user_id;
            private String avatar;
            private String nickname;
            /**
             * Kept as an int code; no mapping to words exists here.
             */
            private int gender;
            /**
             * credit and decade are text, not numbers, so they are shown or compared as strings
             * unless parsed.
             */
            private String credit;
            private String decade;
            private String mobile;
            /**
             * price and thank_fee are text amounts; adding them, e.g. price 20.5 plus thank_fee 5,
             * means parsing both first, giving 25.5.
             */
            private String price;
            private String thank_fee;
            private String remark;
            /**
             * Times here are ints, not longs as in CommonrouteBean.RouteBean, so a long value must
             * be narrowed to fit setStart_time().
             */
            private int start_time;
            private int latest_time;
            /**
             * An int, not a boolean, so callers compare it to a code; nothing here limits its
             * values.
             */
            private int is_pooling;
            /**
             * Accepts any int, zero or negative included, as setSeat_num() stores without checks.
             */
            private int seat_num;
            /**
             * Text, so ranking trips by similarity needs parsing first.
             */
            private String similarity;
            private String origin;
            private String origin_city;
            private String origin_district;
            /**
             * Distance, lat and lon are all doubles here, while PassingDriverlistBean keeps lat
             * and lon as strings, so copying between the two needs conversion.
             */
            private double origin_distance;
            private double origin_lat;
            private double origin_lon;
            private String destination;
            private String destination_city;
            private String destination_district;
            /**
             * The destination distance, lat and lon use the same types as their origin fields, so
             * code handling one end can handle the other the same way.
             */
            private double destination_distance;
            private double destination_lat;
            private double destination_lon;
            private int is_transregional;
            private int created_at;
            private int car_id;
            private int service_type;

            /**
             * Each getter and setter reads or writes its field directly with no check, so null,
             * zero or duplicate values pass through unchanged.
             */
            public int getId() {
                return id;
            }

            /**
             * Overwrites the trip id; on an OrdersBean this is the trip id, not order_id.
             */
            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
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

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getStart_time() {
                return start_time;
            }

            /**
             * Stored as given; no check compares it with latest_time.
             */
            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public int getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(int latest_time) {
                this.latest_time = latest_time;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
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

            public String getOrigin_district() {
                return origin_district;
            }

            public void setOrigin_district(String origin_district) {
                this.origin_district = origin_district;
            }

            public double getOrigin_distance() {
                return origin_distance;
            }

            public void setOrigin_distance(double origin_distance) {
                this.origin_distance = origin_distance;
            }

            public double getOrigin_lat() {
                return origin_lat;
            }

            /**
             * Doubles here can feed distance math directly; an unfilled one reads 0.0, which is a
             * real point and not a marker for missing.
             */
            public void setOrigin_lat(double origin_lat) {
                this.origin_lat = origin_lat;
            }

            public double getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(double origin_lon) {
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

            public String getDestination_district() {
                return destination_district;
            }

            public void setDestination_district(String destination_district) {
                this.destination_district = destination_district;
            }

            public double getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(double destination_distance) {
                this.destination_distance = destination_distance;
            }

            public double getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(double destination_lat) {
                this.destination_lat = destination_lat;
            }

            public double getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(double destination_lon) {
                this.destination_lon = destination_lon;
            }

            public void setIs_transregional(int is_transregional) {
                this.is_transregional = is_transregional;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setCar_id(int car_id) {
                this.car_id = car_id;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }
        }
    }
}
