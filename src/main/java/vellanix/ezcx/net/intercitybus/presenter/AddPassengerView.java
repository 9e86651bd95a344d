/*
 * View contract holding the add() callback that AddPassengerPresenter triggers.
 */
package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BaseView;

public interface AddPassengerView extends BaseView{
    void add();
}
