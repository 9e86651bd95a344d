/*
 * Fetches the emergency call number and hands it to the HelpCallView. getEmergencycalle subscribes
 * to ApiModel.getEmergencycalle with no request parameters and adds the subscription to the
 * inherited compositeSubscription. It passes data.emergency_calling from each response to
 * getHelpCall. No progress dialog is shown.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.presenter.EmergencycallePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.HelpCallView;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;

import rx.Observer;

public class EmergencycallePresenterImpl extends BasePresenter implements EmergencycallePresenter {
    Context context;
    HelpCallView helpCallView;

    public EmergencycallePresenterImpl(Context context, HelpCallView helpCallView) {
        this.context=context;
        this.helpCallView=helpCallView;
    }

    @Override
    public void getEmergencycalle() {
        compositeSubscription.add(ApiModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are shown to the user as a short message.
                    @Override
                    public void onError(Throwable e) {
                        // The toast text is the exception's own message, not a fixed string.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(EmergencycalleBean emergencycalleBean) {
                       // Only the emergency_calling value reaches the view; the rest of the
                       // response is not passed on.
                       helpCallView.getHelpCall(emergencycalleBean.getData().getEmergency_calling());
                    }
                }));

    }
}
