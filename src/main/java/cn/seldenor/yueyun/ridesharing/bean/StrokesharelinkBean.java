package cn.seldenor.yueyun.ridesharing.bean;

/**
 * The ride sharing name of the shared StrokesharelinkBean.
 */
public class StrokesharelinkBean extends vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean {
}
