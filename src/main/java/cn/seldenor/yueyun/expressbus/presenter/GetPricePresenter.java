package cn.seldenor.yueyun.expressbus.presenter;

/**
 * Asks for the estimated prices of a trip; start_time counts only for an appointment
 * (is_appointment 1).
 */
public interface GetPricePresenter {
    void getPrice(int uid, String token, String origin_citycode, String origin_lon, String origin_lat,
                  String destination_lon, String destination_lat, int is_appointment, String start_time, String adcode);
}
