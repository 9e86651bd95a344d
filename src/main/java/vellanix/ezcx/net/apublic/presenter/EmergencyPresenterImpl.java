/*
 * Sends an emergency police call for a driver and an order, attaching the stored user id, token,
 * address and coordinates, while a progress dialog covers the request. On a 200 status it tells an
 * EmergencyView.
 */
package vellanix.ezcx.net.apublic.presenter;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.presenter.view.EmergencyView;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * Extends BasePresenter without a type argument, so the view is passed to the constructor and kept
 * in its own field.
 */
public class EmergencyPresenterImpl extends BasePresenter {
    private EmergencyView mView;
    /**
     * Each call_police call replaces this reference, and the callbacks close whichever dialog it
     * holds when they run.
     */
    private ProgressDialogs mDialogs;

    public EmergencyPresenterImpl(EmergencyView mView) {
        this.mView = mView;
    }

    public void call_police(int driver_id, int order_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", driver_id);
        map.put("order_id", order_id);
        map.put("uid", SPUtils.get(BaseApplication.context, "uid", 0));
        map.put("token", SPUtils.get(BaseApplication.context, "token", ""));
        // Place and coordinates are the values last saved under address, lon and lat, not a fresh
        // location; a missing one is sent as an empty string.
        map.put("place", SPUtils.get(BaseApplication.context, "address", ""));
        map.put("current_lon", SPUtils.get(BaseApplication.context, "lon", ""));
        map.put("current_lat", SPUtils.get(BaseApplication.context, "lat", ""));
        // The dialog is attached to whatever activity ActivityController reports as current at
        // call time.
        mDialogs = new ProgressDialogs(ActivityController.getCurrActivity());
        mDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().callPolice(map)
                .compose(new SchedulerMapTransformer<>(BaseApplication.context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed in both onError and onNext, because onCompleted
                        // does nothing.
                        mDialogs.closeDialog();
                        ToastSingleUtil.showShort(BaseApplication.context, "网络错误");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mDialogs.closeDialog();
                        // A non-200 status closes the dialog with no message and no view callback.
                        if (baseBean.getStatus() == 200) {
                            mView.callPoliceSuccess();
                        }
                    }
                }));
    }
}
