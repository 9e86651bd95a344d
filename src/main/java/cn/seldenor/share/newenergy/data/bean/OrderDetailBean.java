package cn.seldenor.share.newenergy.data.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One car sharing order (shared/getOrderDetail) from booking to payment.
 */
public class OrderDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** The order's id. */
        private int id;
        private String device_id;
        /** "E6S" for the model with an energy meter. */
        private String device_type;
        /** The car box's Bluetooth address, with '-' between bytes. */
        private String bluetooth_mac;
        /** The password the box expects in each command. */
        private String bluetooth_pass;
        private String plate_number;
        private String car_model;
        private String car_img;
        /** Seconds left to pick the car up free; 0 once billing runs. */
        private int over_time;
        /** Minutes billed so far. */
        private int billing_time;
        /** Where the car is parked. */
        private double lat;
        private double lng;
        private String floor;
        private String remark;
        /** Where the car is now. */
        private String current_address;
        /** [lng, lat] where the trip began. */
        private List<Double> start_location;
        /** [lng, lat] where it ended. */
        private List<Double> end_location;
        /** The driven track as "lng,lat;lng,lat...". */
        private String path;
        /** Minutes in use. */
        private int use_time;
        /** Km driven. */
        private double total_mileage;
        /** KWh used. */
        private double use_energy;
        /** Km the battery still goes. */
        private int life_mileage;
        /** Battery left in percent. */
        private String dump_energy;
        /** What the trip costs so far. */
        private double price;
        /** The time and distance fee. */
        private String base_price;
        private String total_price;
        /** The starting price. */
        private String flag_fall_rice;
        /** The fee for returning outside a site. */
        private String freedom_price;
        private String extra_energy_price;
        private String coupon_value;
        /** 1 locked. */
        private int door_state;
        /** 1 engine off. */
        private int flameout_state;
        /** 1 returned outside a site. */
        private int location_state;
        private String pick_car_time;
        private String pick_car_address;
        private String return_car_time;
        private String pay_time;
        /** 1 WeChat, 2 Alipay, 4 balance. */
        private int pay_type;

        public int getId() {
            return id;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getBluetooth_mac() {
            return bluetooth_mac;
        }

        public String getBluetooth_pass() {
            return bluetooth_pass;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getCar_model() {
            return car_model;
        }

        public String getCar_img() {
            return car_img;
        }

        public int getOver_time() {
            return over_time;
        }

        public int getBilling_time() {
            return billing_time;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getFloor() {
            return floor;
        }

        public String getRemark() {
            return remark;
        }

        public String getCurrent_address() {
            return current_address;
        }

        public List<Double> getStart_location() {
            return start_location;
        }

        public List<Double> getEnd_location() {
            return end_location;
        }

        public String getPath() {
            return path;
        }

        public int getUse_time() {
            return use_time;
        }

        public double getTotal_mileage() {
            return total_mileage;
        }

        public double getUse_energy() {
            return use_energy;
        }

        public int getLife_mileage() {
            return life_mileage;
        }

        public String getDump_energy() {
            return dump_energy;
        }

        public double getPrice() {
            return price;
        }

        public String getBase_price() {
            return base_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getFlag_fall_rice() {
            return flag_fall_rice;
        }

        public String getFreedom_price() {
            return freedom_price;
        }

        public String getExtra_energy_price() {
            return extra_energy_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public int getDoor_state() {
            return door_state;
        }

        public int getFlameout_state() {
            return flameout_state;
        }

        public int getLocation_state() {
            return location_state;
        }

        public String getPick_car_time() {
            return pick_car_time;
        }

        public String getPick_car_address() {
            return pick_car_address;
        }

        public String getReturn_car_time() {
            return return_car_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public int getPay_type() {
            return pay_type;
        }
    }
}
