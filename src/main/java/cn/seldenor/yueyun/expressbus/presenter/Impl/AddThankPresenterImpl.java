/*
 * Adds an extra fee to an existing order. addThank shows a progress dialog, packs the fee, order
 * id, token and uid into a key-sorted map, and sends it through ApiModel.addTank. The Rx
 * subscription is added to the inherited compositeSubscription. The observer closes the dialog on
 * every outcome. It reports to the XiaofeiView only when the response status is 200; any other
 * status, or an error, shows a short toast instead.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.AddThankPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.XiaofeiView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class AddThankPresenterImpl extends BasePresenter implements  AddThankPresenter {

    Context context;
    XiaofeiView xiaofeiView;
    /**
     * Created once from the constructor's context, so every addThank call shows and closes this
     * same dialog.
     */
    private final ProgressDialogs progressDialogs;

    public AddThankPresenterImpl(Context context, XiaofeiView xiaofeiView) {
        this.context=context;
        this.xiaofeiView=xiaofeiView;
        progressDialogs=new ProgressDialogs(context);
    }

    @Override
    public void addThank(double thank_fee, int order_id, String token, int uid) {
        progressDialogs.showDialog();
        // TreeMap keeps keys in alphabetical order, so this map iterates as order_id, thank_fee,
        // token, uid whatever the insertion order.
        Map<String,Object>parames=new TreeMap<>();
        parames.put("thank_fee",thank_fee);
        parames.put("order_id",order_id);
        parames.put("token",token);
        parames.put("uid",uid);
        compositeSubscription.add(ApiModel.getInstance().addTank(parames)
                .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"网络请求失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();
                        // Only status 200 counts as success; any other status, for example 500,
                        // leaves the view untouched and shows the failure toast.
                        if (baseBean.getStatus()==200){
                              xiaofeiView.giveXiaofei();
                        }else {
                            ToastSingleUtil.showShort(context,"添加小费失败");
                        }

                    }
                }));
    }
}
