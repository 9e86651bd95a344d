/*
 * Submits a payment for an order with a pay code and a coupon, and routes the reply to the view.
 * pay shows a progress dialog, builds the sorted parameter map and subscribes through
 * SchedulerMapTransformer. On status 200, type "1" gives the view the charge object to complete
 * payment, and type "0" reports payment success directly. A failed request shows a toast through
 * the application context.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.PayOrderPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayOrderView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

//支付
public class PayOrderPresenterImpl extends BasePresenter implements PayOrderPresenter{
     Context context;
    PayOrderView payOrderView;
    /**
     * One dialog per presenter, shown for each pay call.
     */
    private final ProgressDialogs progressDialogs;
    public PayOrderPresenterImpl(Context context, PayOrderView payOrderView) {

        this.context=context;
        this.payOrderView=payOrderView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void pay(int uid, String token, int orderid, int pay_code,int couponid) {
        // Shown before the request; it is closed in onNext, onCompleted and onError, so any ending
        // path hides it.
        progressDialogs.showDialog();
        Map<String,Object> maps = new TreeMap<String,Object>();
        //开始执行
        maps.put("uid", uid);
        maps.put("token", token);
        maps.put("order_id",orderid);

        maps.put("pay_code", pay_code);

        // The coupon ID is sent along with the pay code.
        maps.put("coupon_id",couponid);

        compositeSubscription.add(ApiModel.getInstance().pay(maps)
                .compose(new SchedulerMapTransformer<AliPayBean>(context))
                .subscribe(new Observer<AliPayBean>() {


                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // Uses the application context rather than the stored one.
                        ToastSingleUtil.showShort(BaseApplication.context,"网络错误");

                    }

                    @Override
                    public void onNext(AliPayBean bean) {
                        // Closed as soon as data arrives; the later close in onCompleted repeats
                        // it.
                        progressDialogs.closeDialog();
                        // A status other than 200 calls nothing on the view and shows no message;
                        // only the dialog closes.
                        if(bean.getStatus()==200){
                            // type is compared as a string, and any value other than "1" or "0" is
                            // ignored.
                            if(bean.getData().type.equals("1")){
                                payOrderView.getPayOrder(bean.getData().getCharge());
                            }else if(bean.getData().type.equals("0")){
                                payOrderView.paySuccess();
                            }
                        }
                    }
                }));
    }
}
