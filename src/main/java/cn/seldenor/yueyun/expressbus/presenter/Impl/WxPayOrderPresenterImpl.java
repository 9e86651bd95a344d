/*
 * Requests payment of an order from the server and acts on the reply: it either passes the
 * returned charge to PayUtil to start WeChat payment or tells the PayOrderView that the order is
 * paid. pay shows a progress dialog, builds the request parameters and adds the subscription to
 * compositeSubscription from BasePresenter, and each callback closes the dialog again.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.PayOrderPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayOrderView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class WxPayOrderPresenterImpl extends BasePresenter implements PayOrderPresenter {

    Context context;
    PayOrderView view;
    /**
     * Created once from the constructor's context and shown at the start of each pay call.
     */
    private final ProgressDialogs progressDialogs;


    public WxPayOrderPresenterImpl(Context context, PayOrderView view) {
        this.context = context;
        progressDialogs = new ProgressDialogs(context);
        this.view = view;
    }

    @Override
    public void pay(int uid, String token, int id, int pay_code, int couponId) {
        progressDialogs.showDialog();
        // TreeMap iterates its keys in sorted order: coupon_id, order_id, pay_code, token, uid.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", id);
        map.put("pay_code", pay_code);
        map.put("coupon_id", couponId);
        // The subscription is held in compositeSubscription, the base presenter's shared
        // container, and not in a field of this class.
        compositeSubscription.add(ApiModel.getInstance()
                .boardingAndPaywx(map)
                .compose(new SchedulerMapTransformer<WXPayBean>(context))
                .subscribe(new Observer<WXPayBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // Errors only show a short toast, and the view gets no callback.
                        ToastSingleUtil.showShort(context, "网络错误");
                    }

                    @Override
                    public void onNext(WXPayBean payBean) {
                        // The dialog is closed before the type check, so it is dismissed whatever
                        // the type is, and a type other than "1" or "0" leaves the view untouched.
                        progressDialogs.closeDialog();
                        // "1": launch WeChat payment, "0": nothing left to pay
                        if (payBean.getData().type.equals("1")) {
                            PayUtil.WxPay(payBean.getData().getCharge(), context);
                        } else if (payBean.getData().type.equals("0")) {
                            view.paySuccess();
                        }
                    }
                }));
    }
}
