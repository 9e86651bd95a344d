/*
 * Driver-side presenter for DriverFragment. Each public method starts one request through
 * RideModel or ApiModel, composes it with SchedulerMapTransformer and adds the subscription to the
 * inherited compositeSubscription. When a response has status 200, its payload goes to the
 * matching callback on mView. Requests that carry identity read uid and token from SPUtils on
 * every call, passing 0 and an empty string as the defaults. Only getAuthStatus shows a progress
 * dialog; for the others, a non-200 status is dropped and an error only prints a stack trace.
 * mView must be attached when a method is called, since its context is read before subscribing.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.DriverFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class RidesharingDriverFragmentpresenter extends BasePresenter<DriverFragment> {

    //加载中提示dialog
    private ProgressDialogs progressDialogs;

    /**
     * Shows the dialog, then asks RideModel.Authstatus for the user's certification status. The
     * dialog is closed in onCompleted or onError, and onNext forwards data to
     * onGetAuthStatusSuccess only on status 200.
     */
    public void getAuthStatus() {
        //等待提示框
        progressDialogs = new ProgressDialogs(mView.getContext());
        progressDialogs.showDialog();
        compositeSubscription.add(RideModel.getInstance().Authstatus(

                (int)SPUtils.get(mView.getActivity().getApplicationContext(),"uid",0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(),"token","")


        )
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted, so the view already has its data when
                        // the dialog closes.
                        if (progressDialogs != null) {
                            progressDialogs.closeDialog();
                            progressDialogs = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the dialog is closed. The view gets no callback,
                        // so it must not wait for one.
                        e.printStackTrace();
                        if (progressDialogs != null) {
                            progressDialogs.closeDialog();
                            progressDialogs = null;
                        }

                    }

                    @Override
                    public void onNext(CertificationstatusBean bean) {
                        // A response with any other status still closes the dialog through
                        // onCompleted, but the view gets no callback.
                        if(bean.getStatus()==200){
                            mView.onGetAuthStatusSuccess(bean.getData());
                        }

                    }
                }));
    }

    /**
     * Fetches the published stroke list with the fixed arguments 2, 1, 20, 1; the passenger
     * presenter makes the same call with 0 as the second argument. Only the stroke list inside
     * data reaches the view.
     */
    public void getPublishStrokeList() {
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList(
                (int)SPUtils.get(mView.getActivity().getApplicationContext(),"uid",0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(),"token",""),
                2,1, 20,1)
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
     * Requests common routes with the fixed arguments 1 and 1, where the passenger presenter
     * passes 0 first. Only the route list inside data is forwarded.
     */
    public void getCommonrouteList() {
        compositeSubscription.add(RideModel.getInstance().getCommonroute(
                (int)SPUtils.get(mView.getActivity().getApplicationContext(),"uid",0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(),"token",""),
                1,1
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
     * Sends no user credentials: recommend2 takes no arguments, and the data of a 200 response
     * goes to GetRecommentSuccess.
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
     * stroke_type comes from the caller and is passed unchanged to RideModel.getSlideshow.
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

    /**
     * Unlike the other methods, this one reads uid and token and builds the transformer from
     * mView.getContext() rather than from the activity's application context.
     */
    public void systemconfiguration(){
        compositeSubscription.add(RideModel.getInstance().systemconfiguration(
                (int)SPUtils.get(mView.getContext(), "uid", 0),
                (String) SPUtils.get(mView.getContext(), "token", ""))
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView.getContext()))
                .subscribe(new Observer<SystemconfigurationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(SystemconfigurationBean bean) {
                        if(bean.getStatus()==200){
                            mView.onsystemconfigurationSuccess(bean.getData());
                        }
                    }
                }));
    }
}
