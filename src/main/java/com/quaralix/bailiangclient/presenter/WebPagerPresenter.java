/*
 * Asks the server about price data for a ride service in a city and tells the About view which
 * price to load. The service index picks a file name, and the city code comes from the argument or
 * from the saved preference. ApiModel.valuationStatic is then queried. A 200 status leads to
 * loadCityPriceResult; any other status, or an error, leads to loadCountryPriceResult, each given
 * the file name this request used.
 */
package com.quaralix.bailiangclient.presenter;

import android.text.TextUtils;

import com.quaralix.bailiangclient.ui.activity.AboutAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WebPagerPresenter extends BasePresenter<AboutAty> {
    /**
     * Kept as a field so an index outside the switch reuses the previous type. It holds its last
     * value between calls.
     */
    String carType = "";

    public void valuationStatic(int index, String code) {
        Map<String , Object> params = new HashMap<>();
        // maps the service type to the price file name
        switch (index) {
            // For example, valuationStatic(37, "") sends file_name "tailoredTaxi" with the saved
            // citycode as city_code.
            case 30:
                carType = "express";
                break;
            case 37:
                carType = "tailoredTaxi";
                break;
            case 39:
                carType = "designatedDriver";
                break;

        }
        params.put("file_name", carType);
        // Copied into a final local because the anonymous observer can only capture effectively
        // final values. The copy also pins this request's name if a later call changes the field
        // before the response arrives.
        final String requestCarType = carType;
        // An empty or null code falls back to the "citycode" preference, which itself defaults to
        // "".
        params.put("city_code",TextUtils.isEmpty(code)? SPUtils.get(mView,"citycode",""):code);
        compositeSubscription.add(ApiModel.getInstance()
        .valuationStatic(params)
        .compose(new SchedulerMapTransformer<BaseBean>(mView))
        .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.loadCountryPriceResult(requestCarType);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.loadCityPriceResult(requestCarType);

                        } else {
                            mView.loadCountryPriceResult(requestCarType);

                        }
                    }
                })
        );

    }


}
