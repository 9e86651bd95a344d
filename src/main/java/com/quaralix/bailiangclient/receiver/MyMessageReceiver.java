package com.quaralix.bailiangclient.receiver;

import java.util.List;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;

/**
 * What ObtainOrderPresenter hands the ride sharing order it loads for a push message. Nothing
 * in the app creates that presenter, and the push service is a stand-in here.
 */
public interface MyMessageReceiver {
    void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> stroke);
}
