/*
 * Loads server-side settings into static fields of NetConfig and EncryptUtil, which the rest of
 * the app reads as shared global state. Unlike presenters bound through mView, this one takes a
 * Context and a ConfigView in its constructor. The Context feeds each SchedulerMapTransformer, and
 * the view is told only when getConfigInfo succeeds. getConfigInfo fills the redis and wokerman
 * host, port and prefix values and retries on failure. getEncryptstate sets the encryption flag,
 * the phone and service values, the feature switches and the voice-prompt texts, and it ignores
 * failures.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quaralix.bailiangclient.presenter.view.ConfigView;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RegularUtil;

import rx.Observer;

/**
 * 获取线上配置逻辑处理器
 */

public class GetConfigurationPresenter extends BasePresenter {
    /**
     * Both fields are package-private and set once by the constructor, with no null check.
     */
    Context context;
    ConfigView view;

    public GetConfigurationPresenter(Context context,ConfigView view){
        this.context=context;
        this.view=view;
    }
    public void getConfigInfo(){
        compositeSubscription.add(ApiModel.getInstance().getConfig()
                .compose(new SchedulerMapTransformer<ConfigBean>(context)).subscribe(new Observer<ConfigBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // new Handler() binds to the Looper of the thread running onError, so that
                        // thread must have one. Each failure schedules another call 3000 ms later
                        // with no limit on attempts.
                        Handler handler = new Handler();
                        //3秒后重新获取配置
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getConfigInfo();
                            }
                        }, 3 * 1000);
                    }

                    @Override
                    public void onNext(ConfigBean baseBean) {
                        // A response with null data neither updates NetConfig nor calls
                        // getConfigSuccess, and no retry is scheduled.
                        if(baseBean.data!=null){
                            NetConfig.redis_host=baseBean.data.redis_host;
                            NetConfig.wokerman_host=baseBean.data.wokerman_host;
                            NetConfig.redis_port=baseBean.data.redis_port;
                            NetConfig.wokerman_port=baseBean.data.wokerman_port;
                            NetConfig.redis_perfix=baseBean.data.redis_perfix;
                            // getConfigSuccess runs after all five fields are written, so the view
                            // can read them right away.
                            view.getConfigSuccess();
                        }

                    }
                }));
    }
    public void getEncryptstate(){
        compositeSubscription.add(ApiModel.getInstance().getEncryptstate()
                .compose(new SchedulerMapTransformer<EncryptBean>(context)).subscribe(new Observer<EncryptBean>() {
                @Override
                public void onCompleted() {
                }

                // Failures are dropped: there is no retry, and every flag keeps its previous
                // value.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(EncryptBean EncryptBean) {
                    if(EncryptBean!=null && EncryptBean.data!=null){
                        // Any state other than exactly "0", null included, turns encryption on;
                        // TIM and face recognition, by contrast, are on only for exactly "open".
                        EncryptUtil.isEncrypt=!"0".equals(EncryptBean.data.encrypt_state);
                        NetConfig.phone = EncryptBean.data.phone;
                        NetConfig.kefu = EncryptBean.data.customer_service_site;
                        NetConfig.isOpenTim = "open".equals(EncryptBean.data.set_tim);
                        NetConfig.isOpenFace = "open".equals(EncryptBean.data.face_recognition);
                        // Without voice data the method returns early, so every prompt keeps its
                        // earlier value.
                        if (EncryptBean.data.people_voice == null) {
                            return;
                        }
                        // Each prompt is replaced only by a non-empty text; an empty or null field
                        // keeps the current NetConfig value.
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.confirm)) {
                            NetConfig.confirm = EncryptBean.data.people_voice.confirm;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.receive)) {
                            NetConfig.receive = EncryptBean.data.people_voice.receive;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.arrive)) {
                            String ar = EncryptBean.data.people_voice.arrive;
                            // The text is non-empty here, so taking the last character is safe.
                            // When RegularUtil.isConSpeCharacters returns false for that
                            // character, it is removed: a 10-character text is stored as 9
                            // characters.
                            if(!RegularUtil.isConSpeCharacters(ar.substring(ar.length() - 1))){
                                ar = ar.substring(0, ar.length() - 1);
                            }
                            NetConfig.arrive = ar;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_wait)) {
                            NetConfig.sfcWait = EncryptBean.data.people_voice.sfc_wait;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_appointment)) {
                            NetConfig.sfcAppointment = EncryptBean.data.people_voice.sfc_appointment;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_ride)) {
                            NetConfig.sfcRide = EncryptBean.data.people_voice.sfc_ride;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_destination)) {
                            NetConfig.sfcDestination = EncryptBean.data.people_voice.sfc_destination;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_start)) {
                            NetConfig.sfcStart = EncryptBean.data.people_voice.sfc_start;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_trip)) {
                            NetConfig.sfcTrip = EncryptBean.data.people_voice.sfc_trip;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.sfc_pay)) {
                            NetConfig.sfcPay = EncryptBean.data.people_voice.sfc_pay;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.remind_passenger_pay)) {
                            NetConfig.remindPassengerPay = EncryptBean.data.people_voice.remind_passenger_pay;
                        }
                        if (!TextUtils.isEmpty(EncryptBean.data.people_voice.passenger_money_arrive)) {
                            NetConfig.passengerMoneyArrive = EncryptBean.data.people_voice.passenger_money_arrive;
                        }
                    }
                }
            }));
    }
}
