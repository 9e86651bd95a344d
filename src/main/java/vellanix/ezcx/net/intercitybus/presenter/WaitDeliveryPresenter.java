package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.WaitDeliveryActivity;

/**
 * 类描述:<待发货页面的p层>
 */
public class WaitDeliveryPresenter extends BasePresenter<WaitDeliveryActivity> {

}
