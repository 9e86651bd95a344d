package vellanix.ezcx.net.apublic.widget;

/**
 * A walking route drawn on the map. The car owner's presenter keeps a field of this type and
 * draws no route yet.
 */
public class WalkRouteOverlay {
}
