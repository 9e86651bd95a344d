package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.ExpressOrderActivity;

/**
 * 类描述：< 快递订单 的Presenter层>
 */
public class ExpressOrderPresenter extends BasePresenter<ExpressOrderActivity> {

}
