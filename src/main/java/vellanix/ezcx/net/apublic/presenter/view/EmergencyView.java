/*
 * A single callback a presenter invokes when the police call succeeds.
 */
package vellanix.ezcx.net.apublic.presenter.view;

public interface EmergencyView {
    void callPoliceSuccess();
}
