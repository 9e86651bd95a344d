package vellanix.ezcx.net.apublic.model.entity;

/**
 * The evaluation of a finished order: the other party and the car, the trip price, my rating and,
 * when given, the rating left about me.
 */
public class EvaluatefinishBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean user_info;
        private String price;
        private MyCommentBean my_comment;
        private HeCommentBean he_comment;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public String getPrice() {
            return price;
        }

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        /**
         * Null while the other party has not rated.
         */
        public HeCommentBean getHe_comment() {
            return he_comment;
        }

        public static class UserInfoBean {
            private String avatar;
            private int user_id;
            /** 1 male, anything else female. */
            private int gender;
            private String nickname;
            private String credit;
            /** The decade of birth, such as "90"; empty when unknown. */
            private String decade;
            private String license_plate;
            private String car_color;
            private String car_version;

            public String getAvatar() {
                return avatar;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCredit() {
                return credit;
            }

            public String getDecade() {
                return decade;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public String getCar_color() {
                return car_color;
            }

            public String getCar_version() {
                return car_version;
            }
        }

        /**
         * A rating: stars, the comma-separated labels and the text.
         */
        public static class MyCommentBean {
            private int rank;
            private String content;
            private String label;

            public int getRank() {
                return rank;
            }

            public String getContent() {
                return content;
            }

            public String getLabel() {
                return label;
            }
        }

        /**
         * The other side's rating of this user, with the same fields.
         */
        public static class HeCommentBean extends MyCommentBean {
        }
    }
}
