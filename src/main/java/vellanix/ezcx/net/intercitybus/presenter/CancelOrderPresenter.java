package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.CancelOrderActivity;

/**
 * 类描述:<订单取消的p层>
 */
public class CancelOrderPresenter extends BasePresenter<CancelOrderActivity> {
}
