package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of passenger trips along a common route.
 */
public class CommonroutepstrokeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StrokeBean> stroke;
        private int more;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }

        public static class StrokeBean implements Serializable {
            private int id;
            private int user_id;
            private String avatar;
            private String nickname;
            private int gender;
            private String credit;
            private String decade;
            private String mobile;
            private String price;
            private String thank_fee;
            private String remark;
            private int start_time;
            private int latest_time;
            private int is_pooling;
            private int seat_num;
            private String similarity;
            private String origin;
            private String origin_city;
            private String origin_district;
            private double origin_distance;
            private double origin_lat;
            private double origin_lon;
            private String destination;
            private String destination_city;
            private String destination_district;
            private double destination_distance;
            private double destination_lat;
            private double destination_lon;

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

            public double getOrigin_lat() {
                return origin_lat;
            }

            public double getOrigin_lon() {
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

            public double getDestination_lat() {
                return destination_lat;
            }

            public double getDestination_lon() {
                return destination_lon;
            }
        }
    }
}
