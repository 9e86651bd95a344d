/*
 * Cancels an order by uid, token and order id. cancelOrder shows a progress dialog, sends a
 * key-sorted map through ApiModel.cancelOrder, and keeps the subscription in the inherited
 * compositeSubscription. On status 200 it notifies the CanceOrderView, closes the dialog and
 * toasts success. On error it toasts failure and closes the dialog.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CanceOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrderPresenter;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CancenOrderPresenterImpl extends BasePresenter implements CancelOrderPresenter {
    Context context;
    CanceOrderView canceOrderView;
    private final ProgressDialogs progressDialogs;

    public CancenOrderPresenterImpl(Context context, CanceOrderView canceOrderView) {
        this.context = context;
        this.canceOrderView = canceOrderView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void cancelOrder(int uid, String token, int order_id) {
        progressDialogs.showDialog();
        Map<String, Object> parames = new TreeMap<>();
        parames.put("uid", uid);
        parames.put("token", token);
        parames.put("order_id", order_id);
        compositeSubscription.add(ApiModel.getInstance().cancelOrder(parames)
                .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(context, "取消订单失败");
                        progressDialogs.closeDialog();
                    }

                    // onNext closes the dialog only on status 200. For any other status the dialog
                    // is closed by onCompleted, which under the Rx contract follows onNext on a
                    // stream that ends without error.
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The view is notified first, then the dialog closes and the success toast
                        // appears.
                        if (baseBean.getStatus() == 200) {
                            canceOrderView.cancelSuccess();
                            progressDialogs.closeDialog();
                            ToastSingleUtil.showShort(context, "取消订单成功");
                        }
                    }
                }));
    }
}
