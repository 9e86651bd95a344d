package cn.seldenor.yueyun.ridesharing.bean;

/**
 * The ride sharing name of the shared EvaluatefinishBean.
 */
public class EvaluatefinishBean extends vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean {
}
