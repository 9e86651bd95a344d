/*
 * Fetches personal-homepage trip data and follow status for MyHomepageAty and reports the results
 * through the view's callbacks. Each method reads the stored uid (default 0) and token (default
 * "") from SPUtils at call time. It then calls a RideModel request, runs the response through
 * SchedulerMapTransformer and registers the subscription in the inherited compositeSubscription.
 * The view receives data only when the response status is 200. Other statuses reach no data
 * callback, yet onSucceed still fires when the stream completes, and a failed request goes to
 * onError instead.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyHomaPagePresenter extends BasePresenter<MyHomepageAty> {

    /**
     * 获取个人主页发布的行程
     */
    public void getPublishStrokeList(int types) {
        mView.hideLoading();
        // Uses the three-argument getHomepage overload, whose stream yields a HomePageBean. With
        // nothing saved in preferences, the request goes out with uid 0 and an empty token.
        compositeSubscription.add(
                RideModel.getInstance().getHomepage(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        types)
                        .compose(new SchedulerMapTransformer<HomePageBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<HomePageBean>() {
                            @Override
                            public void onCompleted() {
                                // Under the Observer contract onCompleted follows a successful
                                // onNext, so onSucceed runs even when the status check below
                                // ignored the bean; it never runs after onError.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(HomePageBean bean) {
                                // Any status other than 200 is dropped here without any message to
                                // the user.
                                if (bean.getStatus() == 200) {
                                    mView.onGetHomepageSuccess(bean.getData());
                                }
                            }
                        })
        );
    }

    /**
     * 获取个人主页发布的行程
     */
    public void getHomePage(int types,int flag) {
        mView.hideLoading();
        // Uses the four-argument getHomepage overload, which yields a HomePage2Bean; flag is
        // passed before types, the reverse of this method's parameter order.
        compositeSubscription.add(
                RideModel.getInstance().getHomepage(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        flag,
                        types)
                        .compose(new SchedulerMapTransformer<HomePage2Bean>(mView.getApplicationContext()))
                        .subscribe(new Observer<HomePage2Bean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(HomePage2Bean bean) {
                                if (bean.getStatus() == 200) {
                                    // Hands HomePage2Bean's data to the same-named view callback
                                    // that getPublishStrokeList uses for HomePageBean data.
                                    mView.onGetHomepageSuccess(bean.getData());
                                }
                            }
                        })
        );
    }

    /**
     * 是否关注
     */
    public void getConCern(int id,int type) {
        mView.hideLoading();
        // Asks getConcern about the target id with the given type; type is echoed back to the view
        // with the result, so the callback can tell which kind of request answered.
        compositeSubscription.add(
                RideModel.getInstance().getConcern(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        id,
                        type)
                        .compose(new SchedulerMapTransformer<ConcernBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<ConcernBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(ConcernBean bean) {
                                if (bean.getStatus() == 200) {

                                    // A 200 reply must carry a data object, because getData() is
                                    // read without a null check before is_mutually is taken from
                                    // it.
                                    mView.onGetConcernSuccess(type,bean.getData().getIs_mutually());
                                }
                            }
                        })
        );
    }
}
