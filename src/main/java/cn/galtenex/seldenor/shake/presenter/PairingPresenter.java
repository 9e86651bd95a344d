/*
 * Presenter for PairingActivity that makes two order calls, both signed with the stored uid and
 * token. cancelOrder closes the screen once the cancel succeeds. getDriverInfo passes the loaded
 * driver details back to the view. Both calls go through SchedulerMapTransformer with the view and
 * are added to compositeSubscription. Errors leave the screen as it is.
 */
package cn.galtenex.seldenor.shake.presenter;

import cn.galtenex.seldenor.shake.activity.PairingActivity;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PairingPresenter extends BasePresenter<PairingActivity> {

    public void cancelOrder(int orderId) {

        // TreeMap keeps the request keys in sorted order: order_id, token, uid.
        Map<String, Object> orderMap = new TreeMap<>();
        orderMap.put("uid", SPUtils.get(mView, "uid", 0));
        orderMap.put("token", SPUtils.get(mView, "token", ""));
        orderMap.put("order_id", orderId);

        compositeSubscription.add(ApiModel.getInstance().cancelOrder(orderMap)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs whenever the stream completes, so the screen also closes after a
                        // reply whose status is not 200.
                        mView.finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A status other than 200 does nothing here, but onCompleted can still
                        // close the screen afterwards.
                        if (baseBean.getStatus() == 200) {
                            mView.finish();
                        }
                    }
                })
        );
    }

    /**
     * Each reply is handed unchanged to mView.getDriverInfo. On error the view receives nothing.
     */
    public void getDriverInfo(int orderId){
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("order_id", orderId);
        compositeSubscription.add(ApiModel.getInstance().getDriverinfo(map)
                        .compose(new SchedulerMapTransformer<DriverInfoBeans>(mView))
                        .subscribe(new Observer<DriverInfoBeans>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(DriverInfoBeans driverInfoBeans) {
                                // Called once for each emitted DriverInfoBeans.
                                mView.getDriverInfo(driverInfoBeans);
                            }
                        })
        );
    }

}
