/*
 * Loads an order's details, which the toasts call a price breakdown, and passes them to the view.
 * getOrderDetails shows a progress dialog, builds the sorted parameter map and subscribes through
 * SchedulerMapTransformer. The dialog closes in onCompleted or onError. A status of 200 sends the
 * bean to the view; any other status shows the same toast as a failed request.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.OrderDetailsPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class OrderDetailsPresenterImpl extends BasePresenter implements OrderDetailsPresenter {
    /**
     * Created once per presenter and reused for every request.
     */
    private final ProgressDialogs progressDialogs;
    Context context;
    OrderDetailsView detailsView;

    public OrderDetailsPresenterImpl(Context context, OrderDetailsView detailsView) {
        this.context=context;
        this.detailsView=detailsView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getOrderDetails(int uid, String token, int orderid) {
        // Shown before the request starts; the stream ends in either onCompleted or onError, and
        // both close it.
        progressDialogs.showDialog();
        Map<String,Object> maps = new TreeMap<String,Object>();
        //开始执行
        maps.put("uid", uid);
        maps.put("token", token);
        maps.put("order_id",orderid);

        compositeSubscription.add(ApiModel.getInstance().getOrder(maps)
                .compose(new SchedulerMapTransformer<Order_DetailsBean>(context))
                .subscribe(new Observer<Order_DetailsBean>() {


                    @Override
                    public void onCompleted() {
                        // onNext does not close the dialog, so closing it depends on this
                        // completion callback.
                        progressDialogs.closeDialog();


                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"获取价格明细失败");


                    }

                    @Override
                    public void onNext(Order_DetailsBean bean) {
                        // 200 is the success status in the response bean; any other value shows
                        // the failure toast and the view is not called.
                        if(bean.getStatus()==200){
                            detailsView.getOrderDetails(bean);

                        }else {
                            ToastSingleUtil.showShort(context,"获取价格明细失败");
                        }



                    }
                }));

    }
}
