package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.OrderCompleteActivity;

/**
 * 类描述:<订单完成的P层>
 */
public class OrderCompletePresenter extends BasePresenter<OrderCompleteActivity> {

}
