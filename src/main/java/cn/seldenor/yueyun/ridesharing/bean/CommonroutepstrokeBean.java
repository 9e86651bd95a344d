package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A page of passenger trips along a common route: the same shape as the trips along a driver's
 * trip.
 */
public class CommonroutepstrokeBean extends FellowtravelerBean {
}
