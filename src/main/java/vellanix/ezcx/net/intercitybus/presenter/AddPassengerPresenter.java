/*
 * addPassenger hands straight off to the view's add() callback.
 */
package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class AddPassengerPresenter extends BasePresenter<AddPassengerView> {

    public void addPassenger() {
        mView.add();
    }
}
