package vellanix.ezcx.net.apublic.base;

/**
 * Marker of a view that a presenter talks to through an interface rather than a screen class.
 */
public interface BaseView {
}
