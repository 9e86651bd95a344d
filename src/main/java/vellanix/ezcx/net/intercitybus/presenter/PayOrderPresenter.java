package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.PayOrderActivity;

/**
 * 类描述:<选择支付方式的Presenter>
 */
public class PayOrderPresenter extends BasePresenter<PayOrderActivity> {

}
