/*
 * Receives only the data part of a DrivingInfoBean reply, without its wrapper.
 */
package cn.seldenor.yunda.driving.presenter.view;

import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean;

public interface DrivingInfoView {
    void getDrivingInfo(DrivingInfoBean.DataBean data);
}
