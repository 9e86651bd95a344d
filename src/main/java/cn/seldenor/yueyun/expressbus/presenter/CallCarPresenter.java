package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Places an express-car order. change_name and change_mobile name the passenger when the user
 * calls for someone else; isScan, driver_id and driver_user_id are set for an order made by
 * scanning a driver's code.
 */
public interface CallCarPresenter {
    void callCar(int uid, String token, int is_appoinment, int is_pooling, String origin_lon, String origin_lat, String origin_address,
                 String city_code, String destination_lon, String destination_lat, String destination_address, String start_time,
                 int seat_num, String price, int coupon_id, String platform, int car_type, String change_name,
                 String change_mobile, int is_change, int is_inform, String driver_id, boolean isScan, String driver_user_id, String adcode);
}
