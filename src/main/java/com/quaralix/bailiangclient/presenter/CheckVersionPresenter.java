/*
 * Runs the splash screen's startup checks: app update, server authorization, advertisement image
 * and service type. checkUpdateInfo falls through to getCarType whenever the update response is
 * not 200. The chain therefore ends in onCheckUpdateInfoSuccess, getCarType or getCarTypeError.
 * checkAuthorizetion returns its answer synchronously, while the other methods report back
 * asynchronously through the SplashActivity. checkAdvert records its start time and either opens
 * AdvertActivity, finishing the splash, or calls toNext.
 */
package com.quaralix.bailiangclient.presenter;

import android.content.Intent;
import android.util.Log;

import com.quaralix.bailiangclient.ui.activity.AdvertActivity;
import com.quaralix.bailiangclient.ui.activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;
import rx.Subscription;

public class CheckVersionPresenter extends BasePresenter<SplashActivity> {

    /**
     * 检查更新信息
     */
    public void checkUpdateInfo(int client_version) {
        // Skips the request entirely when no view is attached, since every callback goes through
        // mView.
        if (mView == null) return;
        Subscription subscription = ApiModel.getInstance().checkUpdateInfo(1, 0, client_version)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView))
                .subscribe(new Observer<UpdateInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        // Any non-200 status moves on to getCarType, so the splash continues
                        // without onCheckUpdateInfoSuccess. A transport failure instead stops at
                        // onError.
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        } else {
                            getCarType();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Runs the POST on a new thread but waits for it with futureTask.get(), so the calling thread
     * blocks until the response or a failure arrives. Any exception, including an I/O failure
     * inside call, is printed and turned into false.
     */
    public boolean checkAuthorizetion() {
        FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isCheckSuccess = false;
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formbody = new FormBody.Builder();
                formbody.add("auth_key", "YOUR_AUTH_KEY");
                formbody.add("auth_url", "app.example");
                Request request = new Request.Builder().url("http://test.example/api/user/authorizetion").post(formbody.build()).build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    Log.e("---", body);
                    // Success is decided by a plain substring test: any body containing "200"
                    // anywhere counts. On success the current time is stored under
                    // "checkAuthorTime".
                    if (body.contains("200")) {
                        isCheckSuccess = true;
                        long checkAutorizetionTime = System.currentTimeMillis();
                        SPUtils.put(mView, "checkAuthorTime", checkAutorizetionTime);
                    } else {
                        // On refusal, the server's error_desc field is inserted into the dialog
                        // text, and the method still returns false.
                        String error_desc = JsonUtils.getFieldValue(body, "error_desc");
                        mView.showDialog("您的" + error_desc + "请联系示例授权信息");
                    }
                } else {
                    // A non-2xx HTTP response gives a toast and false, with no dialog.
                    ToastSingleUtil.showShort(mView, "网络错误");
                }
                return isCheckSuccess;
            }
        });
        new Thread(futureTask).start();
        try {
            return futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkAdvert() {
        // The timestamp is written before the request, so it is recorded even when the request
        // fails.
        long checkAdvertTime = System.currentTimeMillis();
        SPUtils.put(mView, "checkAdvertTime", checkAdvertTime);
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        Subscription subscription = ApiModel.getInstance().guideImage(map)
                .compose(new SchedulerMapTransformer<GuildeImageBean>(mView))
                .subscribe(new Observer<GuildeImageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toNext();
                    }

                    @Override
                    public void onNext(GuildeImageBean guildeImageBean) {
                        // Both failure paths, a transport error and a non-200 status, call toNext,
                        // so startup always moves on.
                        if (guildeImageBean.getStatus() == 200) {
                            startAdvertActivity(guildeImageBean.data.img);
                        } else {
                            mView.toNext();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Finishing the splash after starting AdvertActivity removes it from the back stack, so
     * pressing back does not return to it.
     */
    private void startAdvertActivity(String url) {
        Intent intent = new Intent (mView , AdvertActivity.class);
        intent.putExtra("url" , url);
        mView.startActivity(intent);
        mView.finish();
    }


    /**
     * Passes only the response data's serviceID to the view. Either a transport error or a non-200
     * status calls getCarTypeError.
     */
    public void getCarType() {
        Subscription subscription = ApiModel.getInstance().getCarType()
                .compose(new SchedulerMapTransformer<CarType_2Bean>(mView))
                .subscribe(new Observer<CarType_2Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.getCarTypeError();
                    }

                    @Override
                    public void onNext(CarType_2Bean carType_2Bean) {
                        if(carType_2Bean.getStatus()==200) {
                            mView.getCarType(carType_2Bean.data.serviceID);
                        } else {
                            mView.getCarTypeError();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }
}
