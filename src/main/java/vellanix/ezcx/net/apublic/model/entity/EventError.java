package vellanix.ezcx.net.apublic.model.entity;

/**
 * Posted on EventBus when a connection fails.
 */
public class EventError {
}
