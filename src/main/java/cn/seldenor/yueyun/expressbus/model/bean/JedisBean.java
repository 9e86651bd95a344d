package cn.seldenor.yueyun.expressbus.model.bean;

/**
 * The express module's name for a point of the driver's track (vellanix.ezcx.net.apublic.model.entity).
 */
public class JedisBean extends vellanix.ezcx.net.apublic.model.entity.JedisBean {
}
