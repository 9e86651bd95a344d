/*
 * Cancels an order and routes the server's liability verdict to the CancelOrder_1View. cancelOrder
 * shows a progress dialog, sends a key-sorted request through ApiModel.cancelOrder_1, and holds
 * the subscription in the inherited compositeSubscription. A 200 response with is_responsible 0
 * calls cancel. A value of 1 or 2 opens the cancel window with the liquidated damages. An error
 * closes the dialog and shows a failure toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.activity.CancelExpressbusOrderActivity;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CancelOrderBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CancelOrder_1PresenterImpl extends BasePresenter<CancelExpressbusOrderActivity> implements CancelOrder_1Presenter {
    Context context;
    CancelOrder_1View cancelOrder_1View;
    private final ProgressDialogs progressDialogs;

    public CancelOrder_1PresenterImpl(Context context, CancelOrder_1View cancelOrder_1View) {
        this.context=context;
        this.cancelOrder_1View=cancelOrder_1View;
        progressDialogs=new ProgressDialogs(context);
    }

    @Override
    public void cancelOrder(int uid, String token, int orderId, String note, int is_driver, int is_responsible) {
        progressDialogs.showDialog();
        Map<String,Object> parames=new TreeMap<>();
        parames.put("uid",uid);
        parames.put("token",token);
        parames.put("order_id",orderId);
        parames.put("note",note);
        parames.put("is_driver",is_driver);
        // -1 works as a sentinel for "no liability value": -1 omits the is_responsible key, and
        // any other value, such as 0 or 2, is sent as given.
        if (is_responsible!=-1){
            parames.put("is_responsible",is_responsible);
        }
         compositeSubscription.add(ApiModel.getInstance().cancelOrder_1(parames)
                 .compose(new SchedulerMapTransformer<>(context))
                 .subscribe(new Observer<CancelOrderBean>() {
                     @Override
                     public void onCompleted() {
                         progressDialogs.closeDialog();
                     }

                     @Override
                     public void onError(Throwable e) {
                         progressDialogs.closeDialog();
                         ToastSingleUtil.showShort(context,"取消订单失败");
                     }

                     @Override
                     public void onNext(CancelOrderBean cancelorderBean) {
                         progressDialogs.closeDialog();
                         if (cancelorderBean.getStatus()==200){
                                // The branch follows the is_responsible in the response, not the
                                // one sent. 0 calls cancel(), and 1 or 2 passes that value and
                                // liquidated_damages to showCancelWindow. Any other value, or a
                                // non-200 status, only closes the dialog.
                                if (cancelorderBean.data.is_responsible==0){
                                    //免责取消
                                    cancelOrder_1View.cancel();
                                }else if (cancelorderBean.data.is_responsible==1||cancelorderBean.data.is_responsible==2){
                                    //收取违约金
                                    cancelOrder_1View.showCancelWindow(cancelorderBean.data.is_responsible,cancelorderBean.data.liquidated_damages);
                                }
                         }
                     }
                 }));

    }
}
