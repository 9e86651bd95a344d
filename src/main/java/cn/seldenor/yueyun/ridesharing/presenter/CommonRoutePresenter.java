/*
 * Lists and deletes the user's saved common routes through RideModel, signing each request with
 * the uid and token from shared preferences. getCommonrouteList fetches one page and hands its
 * data to the view. deleteRoute removes one route by its server id and tells the view which list
 * position to drop. Both show loading first and act only on status 200, and the view always ends
 * with onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 常用路线
 */
public class CommonRoutePresenter extends BasePresenter<CommonRouteAty> {


    /**
     * The method takes pagesize then page, but the model call receives page first. Callers must
     * pass size then page: getCommonrouteList(10, 1) asks for page 1 with 10 items.
     */
    public void getCommonrouteList(int pagesize, int page) {
        mView.showLoading();   
        compositeSubscription.add(RideModel.getInstance()
                .getCommonroute(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , page//当前页
                        , pagesize//分页大小
                )
                .compose(new SchedulerMapTransformer<CommonrouteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonrouteBean>() {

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
                    public void onNext(CommonrouteBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onGetCommonrouteListSuccess(baseBean.getData());
                        }
                    }
                }));
    }

    /**
     * 删除常用路线
     * @param id
     * @param position
     */
    public void deleteRoute(int id, final int position) {
        // id identifies the route on the server, while position is the row index in the view's
        // list. position is final so the callback can report it once deletion succeeds.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .deleteRoute(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), id)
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
                        if (baseBean.getStatus() == 200) {
                            mView.deleteRouteSuccess(position);
                        }
                    }
                }));
    }


}
