/*
 * Fetches the details of one order from the server and hands the result to the view, with a
 * progress dialog shown while the request runs. getOrderDetaile builds the request parameters and
 * registers the call in the inherited compositeSubscription. The anonymous Observer then closes
 * the dialog on completion, on error and on each delivered item, and only an item reaches
 * OrderDetaileView.
 */
package cn.seldenor.yueyun.ridesharing.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class OrderDetailePresenterImpl extends BasePresenter implements OrderDetailePresenter {

    private final ProgressDialogs progressDialogs;
    OrderDetaileView orderDetaileView;
    Context context;

    public OrderDetailePresenterImpl(Context context, OrderDetaileView orderDetaileView) {
        this.context = context;
        this.orderDetaileView = orderDetaileView;
        progressDialogs = new ProgressDialogs(context);//创建进度条对象

    }

    @Override
    public void getOrderDetaile(int orderType, String token, int orderid, int type) {
        //打开进度条
        progressDialogs.showDialog();

        // A TreeMap iterates its keys in alphabetical order, so the parameters always come out
        // sorted by name whatever order they are put in.
        Map<String, Object> map = new TreeMap<String, Object>();
        // uid and token are read from stored preferences rather than taken from the parameters;
        // they default to 0 and "" when nothing is stored.
        Object uid = SPUtils.get(context, "uid", 0);
        Object token1 = SPUtils.get(context, "token", "");
        map.put("uid", uid);
        map.put("token", token1);
        map.put("order_id", orderid);
        map.put("is_driver", 0);
        map.put("count", 1);
        map.put("by_no", 1);
        map.put("service_type", type);
        // The subscription is added to the inherited compositeSubscription so it is held together
        // with the presenter's other calls.
        compositeSubscription.add(ApiModel.getInstance().getOrderDetaile(map)
                .compose(new SchedulerMapTransformer<OrderDetaileBean>(context))
                .subscribe(new Observer<OrderDetaileBean>() {
                    @Override
                    public void onCompleted() {
                        //关闭进度条
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed but the view is not called, so the
                        // screen gets no callback for an error.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onNext(OrderDetaileBean OrderDetaile) {
                        // Closing here as well as in onCompleted makes sure the dialog is gone
                        // before the view receives the bean; onCompleted then closes it a second
                        // time.
                        progressDialogs.closeDialog();
                        orderDetaileView.getOrderDetail(OrderDetaile);

                    }

                }));
    }

}
