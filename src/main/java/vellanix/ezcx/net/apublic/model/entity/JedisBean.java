package vellanix.ezcx.net.apublic.model.entity;

/**
 * One point of the driver's track as the server stores it in Redis, with the distance and time
 * still to go as display texts.
 */
public class JedisBean {
    public double lat;
    public double lon;
    public String tvDistance;
    public String tvDuration;
}
