/*
 * Sends a complaint about a driver on an order. uid and token are read from SharedPreferences
 * through SPUtils, not passed in. A progress dialog is shown while the request runs. Status 200
 * calls the view's subSuccess. A failed request shows a toast; any other status only closes the
 * dialog.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class ReportPresenterImpl extends BasePresenter implements ReportPresenter{
    Context context;
    ReportView view;
    private final ProgressDialogs progressDialogs;
    public ReportPresenterImpl(Context context, ReportView view) {

        this.context=context;
        this.view=view;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void report(int driverid, int orderid, String content) {
        progressDialogs.showDialog();
        // A HashMap, so keys are not sorted as they are in the TreeMap-based presenters.
        Map<String,Object> paramsMap=new HashMap<>();
        // Falls back to 0 and "" when nothing is stored, and the request is still sent with those
        // values.
        paramsMap.put("uid",  SPUtils.get(context, "uid",0));
        paramsMap.put("token",SPUtils.get(context,"token",""));
        paramsMap.put("user_id",driverid);
        paramsMap.put("order_id",orderid);
        // Always 0 for reports sent from this presenter.
        paramsMap.put("is_driver",0);
        // The complaint text is sent under the label key.
        paramsMap.put("label",content);

        compositeSubscription.add(ApiModel.getInstance().complain2(paramsMap).compose(new SchedulerMapTransformer<BaseBean>(context)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                progressDialogs.closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                progressDialogs.closeDialog();
                ToastSingleUtil.showShort(context,"提交失败");


            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Closed on arrival; onCompleted and onError close it as well.
                progressDialogs.closeDialog();
                // A status other than 200 shows nothing and does not call the view.
                if(baseBean.getStatus()==200){
                    view.subSuccess();

                }


            }
        }));



    }
}
