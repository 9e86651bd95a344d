/*
 * Fetches the amount to pay for an order, with a chosen coupon applied, and hands the parsed
 * result to the view. The constructor only stores the context and view. Each call to paymentamount
 * builds a parameter map, runs the API call through SchedulerMapTransformer, and adds the
 * subscription to the inherited compositeSubscription. A result goes straight to the view; a
 * failure is logged and shown as a toast. No progress dialog is used.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.util.Log;

import cn.seldenor.yueyun.expressbus.presenter.GetpaymentamountPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayMentAmountView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class GetpaymentamountPresenterImpl extends BasePresenter implements GetpaymentamountPresenter{
    Context context;
    PayMentAmountView amountView;

    public GetpaymentamountPresenterImpl(Context context, PayMentAmountView amountView) {
        this.context=context;
        this.amountView=amountView;


    }


    @Override
    public void paymentamount(int uid, String token, int orderid,int couponid) {
        // TreeMap iterates its keys in sorted order (coupon_id, order_id, token, uid), whatever
        // order the puts below use.
        Map<String,Object> maps = new TreeMap<String,Object>();
        //开始执行
        maps.put("uid", uid);
        maps.put("token", token);
        maps.put("order_id",orderid);


        maps.put("coupon_id",couponid);




        // The subscription is kept in the inherited compositeSubscription along with this
        // presenter's other requests.
        compositeSubscription.add(ApiModel.getInstance().getPayMentAmount(maps)
                .compose(new SchedulerMapTransformer<PayMentAmountBean>(context))
                .subscribe(new Observer<PayMentAmountBean>() {


                    @Override
                    public void onCompleted() {



                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view has no failure callback, so the user is told here.
                        Log.e("---", "" + e.getMessage());
                        ToastSingleUtil.showShort(context, "网络错误");


                    }

                    @Override
                    public void onNext(PayMentAmountBean payMentAmountBean) {
                        // The bean reaches the view without any status check, so the view gets
                        // non-success responses too.
                        amountView.getPayMentAmount(payMentAmountBean);

                    }
                }));

    }
}
