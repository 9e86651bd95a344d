/*
 * Holds one page of trips: the more count, then orders, each with status codes, seats, price,
 * start and end places and the employer's profile. Everything is private with getters only, so
 * parsed values cannot be changed through this class, and any missing key leaves its field at the
 * Java default. Callers reach a trip through getData, getOrders and the trip's own getters,
 * null-checking each object level.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of order/orderlist: one page of the user's trips.
 */
public class OrderEntity extends BaseBean {
    /**
     * Null when the reply carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 when absent, which reads as no further page.
         */
        private int more;
        /**
         * Null when the key is absent; check before iterating.
         */
        private List<OrdersBean> orders;

        public int getMore() {
            return more;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {
            private int order_id;
            private int service_type;
            private int order_status;
            private int stroke_status;
            private int is_pooling;
            private int is_friendshake;
            /**
             * Both times are strings here, unlike the int created_at of the order detail bean, so
             * convert them before comparing.
             */
            private String start_time;
            private String created_at;
            private int seat_num;
            /**
             * Price is text; parse it before arithmetic.
             */
            private String price;
            /**
             * The start place reuses DestinationBean, so location and destination share the same
             * lat, lon and address shape.
             */
            private DestinationBean location;
            private DestinationBean destination;

            public int getOrder_id() {
                return order_id;
            }

            public int getService_type() {
                return service_type;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public int getIs_friendshake() {
                return is_friendshake;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public String getPrice() {
                return price;
            }

            public DestinationBean getLocation() {
                return location;
            }

            public DestinationBean getDestination() {
                return destination;
            }

            /** A place of the trip: its start (location) or its destination. */
            public static class DestinationBean {
                /**
                 * Coordinates as strings; Double.parseDouble throws on null or non-numeric text.
                 */
                private String lat;
                private String lon;
                private String address;

                public String getLat() {
                    return lat;
                }

                public String getLon() {
                    return lon;
                }

                public String getAddress() {
                    return address;
                }
            }

            /**
             * Declared after the nested class, which Java allows; null when the trip has no
             * employer object.
             */
            private EmployerBean employer;

            public EmployerBean getEmployer() {
                return employer;
            }

            public static class EmployerBean {
                private int user_id;
                private String avatar;
                private String nickname;
                /**
                 * Profile details; gender reads 0 and the texts null when absent.
                 */
                private int gender;
                private String credit;
                private String decade;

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
            }
        }
    }
}
