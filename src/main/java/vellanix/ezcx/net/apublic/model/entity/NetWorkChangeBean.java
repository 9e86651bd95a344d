package vellanix.ezcx.net.apublic.model.entity;

/**
 * Posted on EventBus when the network connection comes back.
 */
public class NetWorkChangeBean {
}
