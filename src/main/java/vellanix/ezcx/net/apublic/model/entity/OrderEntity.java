package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * A page of one's orders of every service.
 */
public class OrderEntity extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrdersBean> orders;
        private int more;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public int getMore() {
            return more;
        }

        public static class OrdersBean {
            private int order_id;
            private int service_type;
            private int is_pooling;
            private String start_time;
            private int seat_num;
            private String price;
            private int order_status;
            private AddressBean location;
            private AddressBean destination;
            private EmployerBean employer;

            public int getOrder_id() {
                return order_id;
            }

            public int getService_type() {
                return service_type;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public String getPrice() {
                return price;
            }

            public int getOrder_status() {
                return order_status;
            }

            public AddressBean getLocation() {
                return location;
            }

            public AddressBean getDestination() {
                return destination;
            }

            public EmployerBean getEmployer() {
                return employer;
            }

            public static class AddressBean {
                private String address;

                public String getAddress() {
                    return address;
                }
            }

            public static class EmployerBean {
                private int user_id;
                private String avatar;
                private String nickname;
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
