package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of shared/getCarInfoBySiteId; nothing in the app reads its data.
 */
public class SiteCarInfoBean extends BaseBean {
}
