package vellanix.ezcx.net.apublic.model.entity;

/**
 * Posted on EventBus when the user signs out: the location service stops.
 */
public class EventStopBean {
}
