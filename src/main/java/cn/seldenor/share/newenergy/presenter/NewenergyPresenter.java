/*
 * Drives the car map fragment: initLocationClient must run before startLocation, and
 * initRouteSearch before queryRoute, since both use fields those set. Each successful fix goes to
 * the view and then triggers getHomeCarData for that point, so locating and loading cars form one
 * chain. Reservations go through appointment, and route answers arrive in onDriveRouteSearched,
 * which replaces the single polyline kept in mRouteLine. Network subscriptions are added to
 * compositeSubscription from BasePresenter.
 */
package cn.seldenor.share.newenergy.presenter;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.fragment.NewenergyFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The car map: locates the user, fetches the cars around the fix, reserves a car and draws the
 * route from the user to the chosen car.
 */
public class NewenergyPresenter extends BasePresenter<NewenergyFragment> implements RouteSearch.OnRouteSearchListener {
    /**
     * Created in initLocationClient; until then startLocation does nothing.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Created in initRouteSearch; queryRoute needs it set.
     */
    private RouteSearch mRouteSearch;
    /**
     * The one route line on the map, or null; it is removed before each new line is added, so at
     * most one route shows.
     */
    private Polyline mRouteLine;

    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getActivity().getApplicationContext());
        mGDLocationUtil.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A fix that comes after the view is detached is dropped.
                if (mView == null) {
                    return;
                }
                // Error code 0 means a fix; any other code, or a null location, reports onError
                // and loads no cars.
                if (location != null && location.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(location.getLatitude(), location.getLongitude(),
                            location.getCity(), location.getCityCode(), location.getAddress());
                    // Every fix fetches the cars around it, so each new fix refetches the list.
                    getHomeCarData(location.getLatitude(), location.getLongitude());
                } else {
                    mView.onError();
                }
            }
        });
        mGDLocationUtil.setLocationOptions(0, false, false);
    }

    /** One fix; the cars around it follow. */
    public void startLocation() {
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /** The location button turns while a fix and its cars are on their way. */
    public Animation getRotateAnimation() {
        // Spins about its own centre (0.5, 0.5 relative to self) once per 1000 ms, without end and
        // at constant speed; the caller must cancel it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * uid and token come from SPUtils with 0 and an empty string as fallbacks; car data reaches
     * the view only on status 200, and completion calls onSucceed.
     */
    private void getHomeCarData(double lat, double lng) {
        compositeSubscription.add(NewEnergyModel.getInstance().getHomeCarData((int) SPUtils.get(mView.getActivity(), "uid", 0),
                (String) SPUtils.get(mView.getActivity(), "token", ""), lat, lng)
                .compose(new SchedulerMapTransformer<ParkingCarBean>(mView.getActivity()))
                .subscribe(new Observer<ParkingCarBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ParkingCarBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onGetCarDataSuccess(bean.getData());
                        }
                    }
                }));
    }

    /** Reserves the car; cityCode may be empty. */
    public void appointment(String deviceId, String cityCode) {
        mView.showLoading();
        // cityCode is forwarded as given, even when empty.
        compositeSubscription.add(NewEnergyModel.getInstance().appointment((int) SPUtils.get(mView.getActivity(), "uid", 0),
                (String) SPUtils.get(mView.getActivity(), "token", ""), deviceId, cityCode, 2)
                .compose(new SchedulerMapTransformer<AppointmentCarBean>(mView.getActivity()))
                .subscribe(new Observer<AppointmentCarBean>() {
                    @Override
                    public void onCompleted() {
                        // Completion only hides the loading indicator here, where the car fetch
                        // calls onSucceed.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AppointmentCarBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only status 200 passes the new order id on.
                            mView.onAppointmentSuccess(bean.getData().getOrder_id());
                        }
                    }
                }));
    }

    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView.getActivity());
        // This presenter is the listener, so only onDriveRouteSearched acts; the bus, walk and
        // ride callbacks are empty.
        mRouteSearch.setRouteSearchListener(this);
    }

    /** Plans the way from the user to a car; the route is drawn and the view told once it comes. */
    public void queryRoute(LatLonPoint start, LatLonPoint end) {
        // Asks for a driving route with the default strategy and no waypoints, avoid areas or
        // avoided road; the answer arrives asynchronously in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end),
                RouteSearch.DrivingDefault, null, null, ""));
    }

    /**
     * Safe to call with no line drawn; clearing the field lets the next route start fresh.
     */
    public void removeRouteOverlay() {
        if (mRouteLine != null) {
            mRouteLine.remove();
            mRouteLine = null;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // An answer that comes after the view is detached is dropped.
        if (mView == null) {
            return;
        }
        // A missing map, a code other than 1000 or no paths only hides loading and leaves any
        // earlier route in place.
        if (mView.getMap() == null || rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            mView.hideLoading();
            return;
        }
        // Removing first keeps a single route line; without it each query would stack another
        // polyline.
        removeRouteOverlay();
        List<LatLng> points = new ArrayList<>();
        // The line begins at the query's start position, then follows every step polyline of the
        // first path, then ends at the target, so it touches both ends given to queryRoute.
        points.add(new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude()));
        DrivePath path = result.getPaths().get(0);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        points.add(new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude()));
        // A 12 pixel line in an opaque ARGB colour; the map returns the Polyline kept for later
        // removal.
        mRouteLine = mView.getMap().addPolyline(new PolylineOptions().addAll(points).width(12).color(0xFF2F8CFF));
        mView.onRouteSearchSuccess(result.getStartPos(), result.getTargetPos());
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }
}
