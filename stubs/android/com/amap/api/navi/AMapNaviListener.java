/*
 * Stand-in for the AMap (Gaode) navigation SDK, which needs the device's GPS and the map
 * company's servers: what navigation reports (each report is optional for a listener).
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Every method here has an empty default body, unlike the AMap SDK's interface, whose methods are
 * abstract, so each listener there must implement all of them.
 */
public interface AMapNaviListener {
    default void onInitNaviFailure() {
    }

    default void onInitNaviSuccess() {
    }

    default void onStartNavi(int type) {
    }

    default void onTrafficStatusUpdate() {
    }

    default void onLocationChange(AMapNaviLocation location) {
    }

    default void onGetNavigationText(int type, String text) {
    }

    default void onGetNavigationText(String text) {
    }

    default void onEndEmulatorNavi() {
    }

    default void onArriveDestination() {
    }

    default void onCalculateRouteFailure(int errorCode) {
    }

    default void onReCalculateRouteForYaw() {
    }

    default void onReCalculateRouteForTrafficJam() {
    }

    default void onArrivedWayPoint(int wayId) {
    }

    default void onGpsOpenStatus(boolean enabled) {
    }

    default void onNaviInfoUpdated(AMapNaviInfo info) {
    }

    default void onNaviInfoUpdate(NaviInfo info) {
    }

    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    default void showCross(AMapNaviCross cross) {
    }

    default void hideCross() {
    }

    default void showModeCross(AMapModelCross cross) {
    }

    default void hideModeCross() {
    }

    default void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    default void hideLaneInfo() {
    }

    default void onCalculateRouteSuccess(int[] routeIds) {
    }

    default void notifyParallelRoad(int type) {
    }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    default void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    default void onPlayRing(int type) {
    }
}
