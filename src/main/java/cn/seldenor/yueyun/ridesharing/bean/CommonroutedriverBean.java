package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A page of driver trips along a common route: the same shape as the drivers along a passenger's
 * trip.
 */
public class CommonroutedriverBean extends PassingDriverBean {
}
