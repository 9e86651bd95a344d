/*
 * Fetches a share link for an order's trip and hands the URL string to the view. getShareInfo
 * shows a progress dialog, builds the sorted parameter map and subscribes through
 * SchedulerMapTransformer. The dialog closes in onNext, onCompleted and onError. A failed request
 * shows a toast. There is no status check, so any reply that arrives passes its URL on.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokesharePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokeshareView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

//分享行程
public class StrokesharePresenterImpl extends BasePresenter implements StrokesharePresenter {
    /**
     * Created once per presenter and reused for each share request.
     */
    private final ProgressDialogs progressDialogs;
    Context context;
    StrokeshareView strokeshareView;

    public StrokesharePresenterImpl(Context context, StrokeshareView strokeshareView) {
        this.context = context;
        this.strokeshareView = strokeshareView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getShareInfo(int uid, String token, int orderid) {
        // Shown before the request starts; every ending path of the stream closes it.
        progressDialogs.showDialog();
        // Sorted keys: order_id, token, uid.
        Map<String,Object> maps = new TreeMap<String,Object>();
        //开始执行
        maps.put("uid", uid);
        maps.put("token", token);
        maps.put("order_id",orderid);


        compositeSubscription.add(ApiModel.getInstance().getStrokesharelink(maps)
                .compose(new SchedulerMapTransformer<StrokesharelinkBean>(context))
                .subscribe(new Observer<StrokesharelinkBean>() {


                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // Only a failed request reaches this toast; a non-success status still
                        // goes through onNext.
                        ToastSingleUtil.showShort(context,"获取分享链接失败");

                    }

                    @Override
                    public void onNext(StrokesharelinkBean bean) {
                        // Closed as soon as the reply arrives, before the view is called.
                        progressDialogs.closeDialog();
                        // The URL is taken from the data object and passed on without checking the
                        // status.
                        strokeshareView.getShrareUrl(bean.getData().getUrl());
                    }


                }));

    }
}
