/*
 * Quotes a fare for a trip. getPrice builds a key-sorted map of uid, token, origin, destination,
 * appointment flag and adcode, and sends it through ApiModel.getCarPrice. The subscription is
 * added to the inherited compositeSubscription. A non-null response goes to PriceView.getPriceData
 * without a status check. No progress dialog is involved, and an error shows a toast only when it
 * carries a message.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.presenter.GetPricePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class GetPricePresenterImpl extends BasePresenter implements GetPricePresenter {
    PriceView  priceView;
    Context context;

    public GetPricePresenterImpl(PriceView priceView, Context context) {
        this.priceView=priceView;
        this.context=context;
    }

    @Override
    public void getPrice(int uid, String token, String origin_citycode, String origin_lon, String origin_lat,
                         String destination_lon, String destination_lat, int is_appointment, String start_time,String adcode) {
              Map<String,Object>parames=new TreeMap<>();
              parames.put("uid",uid);
              parames.put("token",token);
              parames.put("origin_citycode",origin_citycode);
              parames.put("origin_lon",origin_lon);
              parames.put("origin_lat",origin_lat);
              parames.put("destination_lon",destination_lon);
              parames.put("destination_lat",destination_lat);
              parames.put("is_appointment",is_appointment);
              parames.put("adcode",adcode);
              // start_time is sent only for an appointment. is_appointment 1 adds it, while 0 or
              // any other value omits it even when start_time is set.
              if (is_appointment==1){
                  parames.put("start_time",start_time);
              }
              compositeSubscription.add(ApiModel.getInstance().getCarPrice(parames)
                      .compose(new SchedulerMapTransformer<>(context))
                      .subscribe(new Observer<PirceBean>() {
                          @Override
                          public void onCompleted() {

                          }

                          @Override
                          public void onError(Throwable e) {
                              // An error with a null or empty message is dropped without feedback.
                              // A non-empty message shows the same fixed failure toast, not the
                              // message itself.
                              if (!TextUtils.isEmpty(e.getMessage())){
                                  ToastSingleUtil.showShort(context,"获取价格失败");
                              }

                          }

                          @Override
                          public void onNext(PirceBean pirceBeans) {
                                // A null bean skips the view; non-200 beans still reach
                                // getPriceData.
                                if (pirceBeans!=null){
                                    priceView.getPriceData(pirceBeans);
                                }

                          }
                      }));
    }
}
