/*
 * Wraps a page of saved routes: the outer bean holds one DataBean, which holds the route list and
 * a more value, and each RouteBean carries a label, a start time and full origin and destination
 * place data. Reading goes top down, getData() then getRoute(), and any level may be null when
 * nothing filled it. RouteBean alone is Serializable, so a single route can pass through Java
 * serialization without its page.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of common routes.
 */
public class CommonrouteBean extends BaseBean {
    /**
     * Null until assigned from outside, as no setter exists; check it before calling getRoute().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RouteBean> route;
        /**
         * A plain int returned as is; nothing here turns it into a yes or no.
         */
        private int more;

        public List<RouteBean> getRoute() {
            return route;
        }

        public int getMore() {
            return more;
        }

        /**
         * Java serialization writes every field below, so renaming or retyping one changes the
         * form that is written and read back.
         */
        public static class RouteBean implements Serializable {
            private int id;
            private int user_id;
            private String label;
            /**
             * A long here, while the trip beans in this package keep start_time as an int, so
             * copying across needs a narrowing cast.
             */
            private long start_time;
            private String origin;
            private String origin_city;
            private String origin_citycode;
            private String origin_district;
            private String origin_adcode;
            /**
             * Coordinates are strings, so map or distance code must parse them, and
             * Double.parseDouble throws on null or malformed text.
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

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getLabel() {
                return label;
            }

            public long getStart_time() {
                return start_time;
            }

            public String getOrigin() {
                return origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public String getOrigin_citycode() {
                return origin_citycode;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public String getOrigin_adcode() {
                return origin_adcode;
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

            public String getDestination_citycode() {
                return destination_citycode;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public String getDestination_adcode() {
                return destination_adcode;
            }

            public String getDestination_lat() {
                return destination_lat;
            }

            public String getDestination_lon() {
                return destination_lon;
            }
        }
    }
}
