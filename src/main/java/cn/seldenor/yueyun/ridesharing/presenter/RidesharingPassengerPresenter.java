/*
 * Passenger-side presenter for RidesharingpassengerFragment, built like the driver presenter. Each
 * method starts one request, composes it with SchedulerMapTransformer, adds the subscription to
 * compositeSubscription and passes the data of a status-200 response to the fragment. uid and
 * token are read from SPUtils on every call. Errors only print a stack trace and other statuses
 * are dropped, so the fragment hears only of success. No dialog is shown and no state is kept
 * between calls.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingpassengerFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class RidesharingPassengerPresenter extends BasePresenter<RidesharingpassengerFragment> {

    /**
     * Same call as the driver's list, except the second fixed argument is 0 instead of 1; 2, 20
     * and 1 are unchanged. The fragment receives only data.getStroke().
     */
    public void getPublishStrokeList() {
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList(
                (int)SPUtils.get(mView.getActivity().getApplicationContext(),"uid",0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(),"token",""),
                2,0, 20,1)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(PublishStrokeListBean bean) {
                        if(bean.getStatus()==200){
                            mView.onGetPublishStrokeListSuccess(bean.getData().getStroke());
                        }

                    }
                }));
    }

    /**
     * Passes 0 and 1 to getCommonroute, where the driver presenter passes 1 and 1. The route list
     * from data is forwarded.
     */
    public void getCommonrouteList() {
        compositeSubscription.add(RideModel.getInstance().getCommonroute(
                (int)SPUtils.get(mView.getActivity().getApplicationContext(),"uid",0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(),"token",""),
                0,1
        )
                .compose(new SchedulerMapTransformer<CommonrouteBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<CommonrouteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(CommonrouteBean bean) {
                        if(bean.getStatus()==200){
                            mView.onGetCommonrouteListSuccess(bean.getData().getRoute());
                        }

                    }
                }));
    }

    /**
     * Needs no credentials; the data of a 200 response goes to GetRecommentSuccess.
     */
    public void getCommonAddress() {
        compositeSubscription.add(ApiModel.getInstance().recommend2()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();


                    }

                    @Override
                    public void onNext(RecommendBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.GetRecommentSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * The caller chooses stroke_type, which is passed straight to RideModel.getSlideshow.
     */
    public void getSlideshow(int stroke_type) {
        compositeSubscription.add(RideModel.getInstance().getSlideshow(stroke_type)
                .compose(new SchedulerMapTransformer<SlideshowBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<SlideshowBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(SlideshowBean bean) {
                        if(bean.getStatus()==200){
                            mView.getSlideshowSuccess(bean.getData());
                        }

                    }
                }));
    }
}
