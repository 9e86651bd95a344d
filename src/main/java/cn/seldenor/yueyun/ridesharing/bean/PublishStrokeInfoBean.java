/*
 * Holds every field of a trip being published or changed as plain mutable state: each setter
 * stores its argument unchecked and each getter returns it, so whatever fills it decides what is
 * valid. Every field is a primitive or a String, so with Serializable the whole instance can be
 * written out, for example as an Intent extra. Fields never set read 0, 0.0 or null.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

/**
 * The trip being published or changed, as the publish screen fills it in.
 */
public class PublishStrokeInfoBean implements Serializable {
    /**
     * Stays 0 until setStrokeId is called; nothing in the class tells a new trip from a changed
     * one.
     */
    private int strokeId;
    /**
     * The int flags isTransregional, isPooling, isChange and is_inform take any int; the class
     * gives no meaning to their values and never checks them.
     */
    private int isTransregional;
    /**
     * Start and latest time are Strings here, whereas StrokeBean keeps them as ints, so moving a
     * trip between the two beans needs a conversion each way.
     */
    private String startTime;
    private String latestTime;
    private String origin;
    private String originCity;
    private String originCityCode;
    private String originDistrict;
    /**
     * Coordinates are doubles here but Strings in StrokeBean; a StrokeBean origin_lat of "30.5"
     * must go through Double.parseDouble to land here as 30.5, and a null or empty String there
     * throws instead.
     */
    private double originLat;
    private double originLon;
    /**
     * Unlike the camelCase fields, origin_adcode, destination_adcode and is_inform keep
     * underscores, and their getter and setter names carry them too.
     */
    private String origin_adcode;
    private String destination;
    private String destinationCity;
    private String destinationCityCode;
    private String destinationDistrict;
    private double destinationLat;
    private double destinationLon;
    private String destination_adcode;
    /**
     * seatNum is stored as given; a zero or negative count is not rejected.
     */
    private int seatNum;
    private int isPooling;
    /**
     * price and thankFee are Strings while tollFee is an int, so combining them needs the Strings
     * parsed first.
     */
    private String price;
    private String remark;
    private String thankFee;
    private int isChange;
    /**
     * changeName and changeMobile are two independent Strings; nothing in the class ties them to
     * isChange or requires them together.
     */
    private String changeName;
    private String changeMobile;
    private int tollFee;
    /**
     * couponId stays 0 until set, which cannot be told apart from a real id of 0.
     */
    private int couponId;
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or retyping any field breaks reading instances serialized before.
     */
    private int is_inform;

    public int getStrokeId() {
        return strokeId;
    }

    public void setStrokeId(int strokeId) {
        this.strokeId = strokeId;
    }

    public int getIsTransregional() {
        return isTransregional;
    }

    public void setIsTransregional(int isTransregional) {
        this.isTransregional = isTransregional;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getOriginLon() {
        return originLon;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    public String getOrigin_adcode() {
        return origin_adcode;
    }

    public void setOrigin_adcode(String origin_adcode) {
        this.origin_adcode = origin_adcode;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getDestinationDistrict() {
        return destinationDistrict;
    }

    public void setDestinationDistrict(String destinationDistrict) {
        this.destinationDistrict = destinationDistrict;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public String getDestination_adcode() {
        return destination_adcode;
    }

    public void setDestination_adcode(String destination_adcode) {
        this.destination_adcode = destination_adcode;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getIsPooling() {
        return isPooling;
    }

    public void setIsPooling(int isPooling) {
        this.isPooling = isPooling;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThankFee() {
        return thankFee;
    }

    public void setThankFee(String thankFee) {
        this.thankFee = thankFee;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getChangeMobile() {
        return changeMobile;
    }

    public void setChangeMobile(String changeMobile) {
        this.changeMobile = changeMobile;
    }

    public int getTollFee() {
        return tollFee;
    }

    public void setTollFee(int tollFee) {
        this.tollFee = tollFee;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getIs_inform() {
        return is_inform;
    }

    public void setIs_inform(int is_inform) {
        this.is_inform = is_inform;
    }
}
