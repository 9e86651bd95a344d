/*
 * Loads order history. changeHistory sends uid, token, count and by_no in a key-sorted map through
 * ApiModel.getHistory and adds the subscription to the inherited compositeSubscription. Each
 * response goes to IGetHistoryView.onHistoryStart. Every error, whatever its cause, goes to
 * onAccessTokenError.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.GetHistoryPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.IGetHistoryView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

import rx.Observer;

public class GetHistoryPresenterImpl extends BasePresenter  implements GetHistoryPresenter {
    Context context;
   IGetHistoryView  historyView;


    public GetHistoryPresenterImpl(Context context, IGetHistoryView historyView) {
        this.context=context;
        this.historyView=historyView;
    }

    /**
     * count and by_no are passed through unchecked, so the caller's values alone decide which
     * slice of history is requested.
     */
    @Override
    public void changeHistory(final int uid, final String token, int count, int by_no) {
        Map<String,Object>parames=new TreeMap<>();
      parames.put("uid",uid);
      parames.put("token",token);
      parames.put("count", count);
      parames.put("by_no",by_no);
      compositeSubscription.add(ApiModel.getInstance().getHistory(parames)
              .compose(new SchedulerMapTransformer<>(context))
              .subscribe(new Observer<HisToryBean>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                         // Every throwable, including a plain network failure, is routed to the
                         // access-token callback; no other error path exists here.
                         historyView.onAccessTokenError(e);
                  }

                  @Override
                  public void onNext(HisToryBean historyBeans) {
                     historyView.onHistoryStart(historyBeans);
                  }
              }));
    }


}
