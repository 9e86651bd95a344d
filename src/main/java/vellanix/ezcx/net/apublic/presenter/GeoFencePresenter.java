/*
 * Fetches fence places from the server and hands a successful result to the GeoFenceService that
 * owns this presenter. The service also serves as the context for the transformer.
 */
package vellanix.ezcx.net.apublic.presenter;

import java.util.HashMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.service.GeoFenceService;

import android.util.Log;

import rx.Observer;

public class GeoFencePresenter extends BasePresenter<GeoFenceService>{
    public void getPlace(){
        // The map stays empty, so the request carries no uid, token or other parameters from this
        // side.
        HashMap<String, Object> map = new HashMap<>();
        compositeSubscription.add(
            ApiModel.getInstance().getPlace(map)
                    .compose(new SchedulerMapTransformer<GeoFenceBean>(mView))
                    .subscribe(new Observer<GeoFenceBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are logged; initGeoFenceService is not called.
                        @Override
                        public void onError(Throwable e) {
                            Log.e("GeoFencePresenter", "getPlace failed", e);
                        }

                        @Override
                        public void onNext(GeoFenceBean geoFenceBean) {
                            if (geoFenceBean.getStatus() == 200){
                                // Only a 200 status triggers initGeoFenceService; any other status
                                // gets no call and nothing is logged.
                                mView.initGeoFenceService(geoFenceBean);
                            }
                        }
                    })
        );
    }
}
