package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of shared/getCarInfoByDeviceId; nothing in the app reads its data.
 */
public class DeviceCarInfoBean extends BaseBean {
}
