package vellanix.ezcx.net.specializecar.bean;

/** The price of a trip so far, as the server keeps it in Redis while the trip runs. */
public class TripBean {
    public String price;
}
