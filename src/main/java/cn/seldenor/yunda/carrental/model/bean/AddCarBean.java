package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of a car added by its owner (carrental/addCar).
 */
public class AddCarBean extends BaseBean {
}
