/*
 * Sends payment-page requests for the current rider and routes each reply to the payment screen.
 * Each public method shows a loading state, reads the stored uid and token, starts a RideModel
 * call, and adds the subscription to compositeSubscription. An observer then calls a screen
 * callback only when the reply status is 200. It ends with onSucceed when the request completes or
 * onError when it fails. The two boarding methods differ only in the reply bean they expect and
 * the success callback used when the reply type is "1".
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PaymentMethodActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PaymentMethodPresenter extends BasePresenter<PaymentMethodActivity> {

    /**
     * Asks for the price of the order with the given coupon applied. A reply whose status is not
     * 200 gives no price callback, only the onSucceed that follows completion.
     */
    public void getCouponPrice(int orderId,int couponId) {
        mView.showLoading();

        compositeSubscription.add(RideModel.getInstance()
                .getCouponPrice((int)SPUtils.get(mView.getApplicationContext(), "uid",0)
                        ,(String)SPUtils.get(mView.getApplicationContext(), "token","")
                        ,orderId,couponId)
                .compose(new SchedulerMapTransformer<CouponPriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponPriceBean>() {
                    @Override
                    public void onCompleted() {
                        // Under the Rx Observer contract, onCompleted and onError never both run
                        // for one request, so the screen gets exactly one of onSucceed or onError.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CouponPriceBean couponPriceBean) {
                        if (couponPriceBean.getStatus() == 200) {
                            mView.onGetCouponPriceSuccess(couponPriceBean.getData());
                        }
                    }
                }));
    }

    /**
     * Boards and pays for an order and expects an AliPayBean reply. payType and couponId are
     * passed to the request unchanged.
     */
    public void boardingAndPay(int orderId,int payType,int couponId) {
        mView.showLoading();
        LUtil.e("orderId = "+orderId+",couponId = "+couponId+",payCode = "+payType);
        compositeSubscription.add(RideModel.getInstance()
                .boardingAndPay((int)SPUtils.get(mView.getApplicationContext(), "uid",0)
                        ,(String)SPUtils.get(mView.getApplicationContext(), "token","")
                        ,orderId,payType,couponId)
                .compose(new SchedulerMapTransformer<AliPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AliPayBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AliPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            Log.i("qjb", "onNext: "+aliPayBean);
                          // The reply type picks the path: "1" hands the charge to
                          // onBoardingAndPaySuccess, "0" calls WXPaySuccess, and any other value
                          // calls neither, so the screen sees only onSucceed.
                          if(aliPayBean.getData().type.equals("1")){
                              mView.onBoardingAndPaySuccess(aliPayBean.getData().getCharge());
                          }else if(aliPayBean.getData().type.equals("0")){
                              mView.WXPaySuccess();
                          }
                        }

                    }


                }));
    }
    /**
     * Same flow as boardingAndPay, but it goes through boardingAndPaywx with a WXPayBean reply,
     * and type "1" goes to onBoardingAndPayWXSuccess instead.
     */
    public void boardingAndPayWX(int orderId,int payType,int couponId) {
        mView.showLoading();
        LUtil.e("orderId = "+orderId+",couponId = "+couponId+",payCode = "+payType);
        compositeSubscription.add(RideModel.getInstance()
                .boardingAndPaywx((int)SPUtils.get(mView.getApplicationContext(), "uid",0)
                        ,(String)SPUtils.get(mView.getApplicationContext(), "token","")
                        ,orderId,payType,couponId)
                .compose(new SchedulerMapTransformer<WXPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<WXPayBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WXPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            Log.i("qjb", "onNext: "+aliPayBean);
                            // The charge object is passed on as returned; nothing here inspects
                            // its contents.
                            if(aliPayBean.getData().type.equals("1")){
                                mView.onBoardingAndPayWXSuccess(aliPayBean.getData().getCharge());
                            }else if(aliPayBean.getData().type.equals("0")){
                                mView.WXPaySuccess();
                            }
                        }

                    }


                }));
    }
}
