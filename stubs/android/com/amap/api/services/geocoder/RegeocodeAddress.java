/*
 * Stand-in for the AMap (Gaode) search SDK: the address at a point, with the places nearest to
 * it (nearest first). What the stand-in's server does not know (roads, crossroads, areas,
 * township, building, street number) is empty.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.List;

/**
 * Each getter the header calls empty builds a new empty list, a new StreetNumber or an empty
 * string on every call. The AMap SDK fills these from its server's answer.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, String district,
                     String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return new ArrayList<>();
    }

    public String getBuilding() {
        return "";
    }

    public List<BusinessArea> getBusinessAreas() {
        return new ArrayList<>();
    }

    public List<Crossroad> getCrossroads() {
        return new ArrayList<>();
    }

    public String getNeighborhood() {
        return "";
    }

    public List<RegeocodeRoad> getRoads() {
        return new ArrayList<>();
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber();
    }

    public String getTowncode() {
        return "";
    }

    public String getTownship() {
        return "";
    }
}
