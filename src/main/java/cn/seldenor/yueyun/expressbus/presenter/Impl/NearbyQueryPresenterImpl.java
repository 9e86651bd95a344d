/*
 * Keeps car markers on an AMap in step with repeated nearby searches. initNearbyQuery starts an
 * asynchronous search around a point. Its results must be passed to nearbyInfoSearch, because no
 * listener is registered here. That method matches result user IDs against the tracked list
 * nearByMarker. Matched cars glide from their stored position to the new one. Tracked cars missing
 * from the results fade out and are dropped. Unseen IDs get a new marker that fades in. The list
 * is shared by the callback, the move and add helpers, and the animation-end listeners.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;

//周边车


public class NearbyQueryPresenterImpl extends BasePresenter {
    Context context;
    AMap aMap;
    /**
     * Tracked cars: each entry holds a SmoothMoveMarker, the user ID and the last known lat/lon,
     * which is the start of that car's next move.
     */
    private List<ExpressbussNearinfo> nearByMarker;

    public NearbyQueryPresenterImpl(Context context, AMap aMap) {
        this.context = context;
        this.aMap=aMap;
        nearByMarker=new ArrayList<>();

    }


    /**
     * Only sends the query; the result arrives later and has to reach nearbyInfoSearch through
     * whoever listens to NearbySearch.
     */
    public void  initNearbyQuery(LatLng latLng){

        Log.e("NearCarTask","搜索中");
        Log.e("NearCarTask","搜索"+latLng.longitude);
        //周边车查询

        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();

// 搜索点信息
        query.setCenterPoint(new LatLonPoint(latLng.latitude,latLng.longitude));
// 设置查询的坐标类型（可选）
        query.setCoordType(1);
// 设置查询半径（单位：米）
        query.setRadius(3000);
// 设置查询结果时间（单位：毫秒；可选）
        query.setTimeRange(2000);
// 设置查询方式（可选）
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);

        // Asynchronous, so this returns before any result exists.
        NearbySearch.getInstance(context).searchNearbyInfoAsyn(query);

    }
    //搜索周边车辆接口回调
    public void  nearbyInfoSearch(NearbySearchResult result, int errCode){
        Log.e("NearCarTask","搜索结果");


            // Only code 1000 is handled; any other code leaves every marker as it is.
            if (errCode == 1000) {



                // A null or empty result list takes the else branch, which fades out every tracked
                // car.
                if(result!=null&&result.getNearbyInfoList()!=null&&result.getNearbyInfoList().size()>0){

                    // A copy, so matched entries can be removed while the original result list is
                    // still indexed; after the loop it holds only IDs not seen before.
                    List<NearbyInfo> NearbyInfo=new ArrayList<>(result.getNearbyInfoList());
                    Log.e("NearCarTask","搜索个数"+NearbyInfo.size());
                    for (NearbyInfo nearbyInfo : NearbyInfo) {
                        Log.e("NearCarTask","车辆id"+nearbyInfo.getUserID());
                    }
                    // Collects the tracked cars that reappear in this result.
                    List<ExpressbussNearinfo> oldlist=new ArrayList<>();//老车
                    // Example: results [A, B] and tracked [A, C] move A, leave oldlist = [A] and
                    // NearbyInfo = [B]; C then fades and B is added.
                    for (int i = 0; i <result.getNearbyInfoList().size(); i++) {
                        for (int j = 0; j < nearByMarker.size(); j++) {
                            //如果带运动的marker车id和搜索结果id相同就移动
                            if(result.getNearbyInfoList().get(i).getUserID().equals(nearByMarker.get(j).getUser_id())){

                                // Argument order is new lon, new lat, old lon, old lat; j is the
                                // tracked car's index, which MovePoint uses to store the new
                                // position.
                                MovePoint(result.getNearbyInfoList().get(i).getPoint().getLongitude(),
                                        result.getNearbyInfoList().get(i).getPoint().getLatitude(),
                                        nearByMarker.get(j).getLon(),nearByMarker.get(j).getLat(),
                                        nearByMarker.get(j).getMarker(),j);
                                //新老车对比，相同老车id添加到老车多出来的就需要添加了
                                oldlist.add(nearByMarker.get(j));

                                //删除相同老车
                                NearbyInfo.remove(result.getNearbyInfoList().get(i));


                            }
                        }
                    }
                    //老车减去相同的老车就是多出来的车移除

                    nearByMarker.removeAll(oldlist);
                    // After removeAll only cars absent from the result remain here, and each gets
                    // a 500 ms fade from opaque to transparent.
                    for (int i = 0; i < nearByMarker.size(); i++) {
                        //创建透明度动画并设置参数
                        AlphaAnimation animaiton = new AlphaAnimation(1, 0);
                        animaiton.setDuration(500);
                        // Captured so the listener removes this exact car by object, even after
                        // the list has been refilled with oldlist and new cars.
                        final ExpressbussNearinfo fadingCar = nearByMarker.get(i);
                        animaiton.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }
                            @Override
                            public void onAnimationEnd() {
                                fadingCar.getMarker().getMarker().remove();
                                nearByMarker.remove(fadingCar);
                            }
                        });

                        // 设置动画
                        nearByMarker.get(i).getMarker().getMarker().setAnimation(animaiton);
                        // 开始动画
                        nearByMarker.get(i).getMarker().getMarker().startAnimation();
                    }
                    // Matched cars go back into the list; new cars are appended by addNearCar
                    // below.
                    nearByMarker.addAll(oldlist);
                    // Only IDs that matched no tracked car are left, and each becomes a new
                    // marker.
                    for (int i = 0; i < NearbyInfo.size(); i++) {
                        NearbyInfo nearbyInfo=NearbyInfo.get(i);
                        addNearCar(nearbyInfo.getPoint().getLatitude(),nearbyInfo.getPoint().getLongitude(),nearbyInfo.getUserID());
                    }

                }else {
                    // No cars were found, so every tracked car fades out and is removed when its
                    // animation ends.
                    for (int i = 0; i < nearByMarker.size(); i++) {
                        //创建透明度动画并设置参数
                        AlphaAnimation animaiton = new AlphaAnimation(1, 0);
                        animaiton.setDuration(500);
                        final ExpressbussNearinfo fadingCar = nearByMarker.get(i);
                        animaiton.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }
                            @Override
                            public void onAnimationEnd() {
                                fadingCar.getMarker().getMarker().remove();
                                nearByMarker.remove(fadingCar);
                            }
                        });

                        // 设置动画
                        nearByMarker.get(i).getMarker().getMarker().setAnimation(animaiton);
                        // 开始动画
                        nearByMarker.get(i).getMarker().getMarker().startAnimation();
                    }
                }
            }




    }
    
    
    /**
     * Builds a two-point path from the stored old position to the new one and moves the marker
     * along it. It then stores the new position in entry i, so the next search result moves the
     * car from here.
     */
    private void MovePoint(double newlon, double newlat, double oldlon, double oldlat, SmoothMoveMarker smoothMarker, int i) {
        // readLatLngs reads pairs as (lon, lat), so each point is given longitude first.
        List<LatLng> points = readLatLngs(new double[]{oldlon, oldlat, newlon, newlat});

        LatLng first = points.get(0);
        // The subList below keeps the path from the index returned for the point nearest to first
        // onward.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, first);
        points.set(pair.first, first);
        smoothMarker.setPoints(points.subList(pair.first, points.size()));

        // A duration of 3 seconds for the whole path.
        smoothMarker.setTotalDuration(3);
        smoothMarker.startSmoothMove();
        //点坐标修改为最新点
        nearByMarker.get(i).setLat(newlat);
        nearByMarker.get(i).setLon(newlon);



    }
    /**
     * Creates a marker at a single point, so its path has no length, and records it in
     * nearByMarker with its ID and position.
     */
    private void addNearCar(double nlatitude, double nlongitude, String userID) {

        Log.e("addNearCar","*****");
        // Longitude comes first here, although the method's parameters put latitude first.
        List<LatLng> points = readLatLngs(new double[]{nlongitude, nlatitude});
        final SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.express_car));

        LatLng first = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, first);
        points.set(pair.first, first);
        smoothMarker.setPoints(points.subList(pair.first, points.size()));

        smoothMarker.setTotalDuration(3);
        // The marker fades in, and only when that fade ends does it start moving.
        initAppear(smoothMarker);
        ExpressbussNearinfo nearinfo=new ExpressbussNearinfo();

        nearinfo.setMarker(smoothMarker);
        nearinfo.setUser_id(userID);
        nearinfo.setLat(nlatitude);
        nearinfo.setLon(nlongitude);
        nearByMarker.add(nearinfo);


    }

    /**
     * Reads the array as (lon, lat) pairs and builds LatLng(lat, lon). For example, {113.2, 23.1}
     * gives LatLng(23.1, 113.2). An odd-length array runs past its end.
     */
    private List<LatLng> readLatLngs(double[] data) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < data.length; i += 2) {
            points.add(new LatLng(data[i + 1], data[i]));
        }
        return points;
    }


    /**
     * Fades the marker from 0.8 to full opacity over 500 ms, then starts its smooth move in the
     * end listener.
     */
    private void initAppear(final SmoothMoveMarker nearmarker) {
        //创建透明度动画并设置参数
        AlphaAnimation animaiton2 = new AlphaAnimation((float) 0.8, 1);
        animaiton2.setDuration(500);
        animaiton2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }
            @Override
            public void onAnimationEnd() {
                nearmarker.startSmoothMove();
            }
        });

        // 设置动画
        nearmarker.getMarker().setAnimation(animaiton2);
        // 开始动画
        nearmarker.getMarker().startAnimation();
    }

    /**
     * Takes every tracked marker off the map but does not clear nearByMarker, so its entries still
     * refer to the removed markers.
     */
    public void removeAllCar(){
        if(nearByMarker.size()>0){
            for (ExpressbussNearinfo expressbussMarker : nearByMarker) {
                expressbussMarker.getMarker().getMarker().remove();
            }
        }
    }
}
