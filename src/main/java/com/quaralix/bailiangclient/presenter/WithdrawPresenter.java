/*
 * Submits withdrawals for the signed-in user in three request shapes. GetWithdraw passes uid,
 * token, amount and a count as direct arguments, while withDrawToWX and withDrawToAli build a
 * parameter map. Each shows loading first and calls GetwithdrawSuccess only on a 200 status. Each
 * calls onSucceed on completion and onError on failure, and adds its subscription to
 * compositeSubscription.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.WithdrawAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WithdrawPresenter extends BasePresenter<WithdrawAty> {
    /**
     * The casts require uid to be saved as an Integer and token as a String. money is passed on as
     * a string without being parsed here, followed by number and the fixed value 11.
     */
    public void GetWithdraw(String money,int number){
        mView.showLoading();
compositeSubscription.add(ApiModel.getInstance()
.getWithdraw((int)SPUtils.get(mView,"uid",0), (String) SPUtils.get(mView,"token",""),
        money,
        number,
        11)
.compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
.subscribe(new Observer<BaseBean>() {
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
        public void onNext(BaseBean baseBean) {
            // On any other status the view gets no success call, only onSucceed from completion.
            if(baseBean.getStatus()== 200){
                mView.GetwithdrawSuccess();
            }

        }
    }));
    }

    /**
     * @param openId  微信openid
     * @param amount 提现金额
     */
    public void withDrawToWX(String openId, String amount) {
            Map<String,Object>  params=new HashMap<>() ;
            // This request names its fields openid and price, while withDrawToAli uses user_id and
            // amount. Both add is_driver 0 and the stored uid and token.
            params.put("openid",openId);
            params.put("price",amount);
            params.put("uid",SPUtils.get(mView,"uid",0));
            params.put("token",SPUtils.get(mView, "token", ""));
            params.put("is_driver", 0);
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .withDrawToWX(params)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onCompleted() {

                            mView.onSucceed();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getStatus() == 200) {
                                mView.GetwithdrawSuccess();
                            }
                        }
                    }));

        }
    /**
     * @param amount  提现金额
     */
    public void withDrawToAli(String userId, String amount) {
            Map<String,Object>  params=new HashMap<>() ;
            // The map matches withDrawToWX apart from the field names, so a change to the shared
            // keys should be made in both.
            params.put("user_id",userId);
            params.put("amount",amount);
            params.put("uid",SPUtils.get(mView,"uid",0));
            params.put("token",SPUtils.get(mView, "token", ""));
        params.put("is_driver", 0);
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .withDrawToAli(params)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onCompleted() {

                            mView.onSucceed();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getStatus() == 200) {
                                mView.GetwithdrawSuccess();
                            }
                        }
                    }));

        }
}
