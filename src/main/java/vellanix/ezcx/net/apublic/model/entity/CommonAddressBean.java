/*
 * The app both reads this address from replies and builds it itself, since every field has a
 * setter. lat and lon stay as text, so they pass through unchanged and callers parse them when
 * they need numbers.
 */
package vellanix.ezcx.net.apublic.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved address of the user: address_code 0 is home, 1 is company. lat and lon are kept as
 * text.
 */
public class CommonAddressBean implements Serializable {
    private String address;
    /**
     * Only 0 for home and 1 for company have a meaning here.
     */
    private int address_code;
    private String city;
    private String city_code;
    private String district;
    private String lat;
    private String lon;
    /**
     * The JSON key is adcode while the Java field is adCode. The annotation keeps Gson mapping the
     * two, so the field can be renamed without touching the key.
     */
    @SerializedName("adcode")
    private String adCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAddress_code() {
        return address_code;
    }

    public void setAddress_code(int address_code) {
        this.address_code = address_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
