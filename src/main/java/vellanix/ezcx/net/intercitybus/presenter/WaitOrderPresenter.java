package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.WaitOrderActivity;

/**
 * 类描述:<等待订单P层>
 */
public class WaitOrderPresenter extends BasePresenter<WaitOrderActivity> {

}
