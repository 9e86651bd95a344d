/*
 * Holds one page of messages in three nested levels: the page with its more count and list, each
 * message, and for trip messages the trip record. Fields are private, and the classes never assign
 * them except through setIs_readed, so any key the reply omits keeps its Java default (0, 0.0,
 * null). Callers walk getData, then getMessages, then each message's getters, checking each level
 * for null because any of them can be absent.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of the user's messages; more is above 0 while pages follow.
 */
public class MessagessBean extends BaseBean {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when the key is absent, which reads as no further page.
         */
        private int more;
        /**
         * Null when the key is absent; check before iterating.
         */
        private List<MessagesBean> messages;

        public int getMore() {
            return more;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        /** A message: is_readed 0 until read; created_at in seconds; url or imgurl when it has them. */
        public static class MessagesBean {
            private int id;
            /**
             * Decides which optional fields matter: stroke_info for trip messages, and url and
             * imgurl only where set, otherwise null.
             */
            private int type;
            /**
             * Kept as an int flag; it is the one message field callers can change, through
             * setIs_readed.
             */
            private int is_readed;
            private String content;
            private String url;
            private String imgurl;
            /**
             * A long, unlike the trip's int created_at; a time in milliseconds needs it multiplied
             * by 1000, so 120 becomes 120000.
             */
            private long created_at;
            /**
             * Null for messages that do not concern a trip.
             */
            private StrokeInfoBean stroke_info;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getIs_readed() {
                return is_readed;
            }

            /**
             * Changes only this object in memory; a later refetch gives back whatever read state
             * the server holds.
             */
            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getImgurl() {
                return imgurl;
            }

            public long getCreated_at() {
                return created_at;
            }

            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            /** The ride sharing trip a trip message (types 4 and 5) is about. */
            public static class StrokeInfoBean {
                private String mobile;
                /**
                 * Person details come as text or int codes; gender stays 0 when the key is absent.
                 */
                private String decade;
                private int gender;
                /**
                 * Coordinates here are doubles, unlike the lat/lon strings of the order beans, so
                 * they can go into distance math without parsing.
                 */
                private double origin_lon;
                private String origin;
                private String destination;
                private int is_transregional;
                /**
                 * An int, so it cannot take the message's long created_at without a narrowing
                 * cast.
                 */
                private int created_at;
                private String remark;
                /**
                 * Money values are text; parse them before arithmetic, since a null or non-numeric
                 * string makes the parse throw.
                 */
                private String thank_fee;
                private String price;
                private String similarity;
                private String nickname;
                private double destination_lat;
                private int id;
                private String credit;
                private int car_id;
                private int seat_num;
                private String origin_district;
                /**
                 * Plain doubles that read 0.0 when absent, so a missing distance cannot be told
                 * apart from a real zero.
                 */
                private double destination_distance;
                private String avatar;
                private double destination_lon;
                private String destination_city;
                /**
                 * Flags kept as ints; 0 is also what an absent key yields.
                 */
                private int is_pooling;
                private double origin_lat;
                /**
                 * start_time and latest_time are ints in whatever units the server sends; nothing
                 * here converts them.
                 */
                private int start_time;
                private String origin_city;
                private int service_type;
                private int user_id;
                private String destination_district;
                private int latest_time;
                private double origin_distance;
                /**
                 * is_order and sj_stroke_id, like every other field of the trip, have only
                 * getters.
                 */
                private int is_order;
                private int sj_stroke_id;

                public String getMobile() {
                    return mobile;
                }

                public String getDecade() {
                    return decade;
                }

                public int getGender() {
                    return gender;
                }

                public double getOrigin_lon() {
                    return origin_lon;
                }

                public String getOrigin() {
                    return origin;
                }

                public String getDestination() {
                    return destination;
                }

                public int getIs_transregional() {
                    return is_transregional;
                }

                public int getCreated_at() {
                    return created_at;
                }

                public String getRemark() {
                    return remark;
                }

                public String getThank_fee() {
                    return thank_fee;
                }

                public String getPrice() {
                    return price;
                }

                public String getSimilarity() {
                    return similarity;
                }

                public String getNickname() {
                    return nickname;
                }

                public double getDestination_lat() {
                    return destination_lat;
                }

                public int getId() {
                    return id;
                }

                public String getCredit() {
                    return credit;
                }

                public int getCar_id() {
                    return car_id;
                }

                public int getSeat_num() {
                    return seat_num;
                }

                public String getOrigin_district() {
                    return origin_district;
                }

                public double getDestination_distance() {
                    return destination_distance;
                }

                public String getAvatar() {
                    return avatar;
                }

                public double getDestination_lon() {
                    return destination_lon;
                }

                public String getDestination_city() {
                    return destination_city;
                }

                public int getIs_pooling() {
                    return is_pooling;
                }

                public double getOrigin_lat() {
                    return origin_lat;
                }

                public int getStart_time() {
                    return start_time;
                }

                public String getOrigin_city() {
                    return origin_city;
                }

                public int getService_type() {
                    return service_type;
                }

                public int getUser_id() {
                    return user_id;
                }

                public String getDestination_district() {
                    return destination_district;
                }

                public int getLatest_time() {
                    return latest_time;
                }

                public double getOrigin_distance() {
                    return origin_distance;
                }

                public int getIs_order() {
                    return is_order;
                }

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }
            }
        }
    }
}
