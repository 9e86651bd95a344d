package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.CommitExpressOrderAty;

/**
 * 类描述:< 提交快递订单界面的Presente>
 */
public class CommitExpressOrderPresenter extends BasePresenter<CommitExpressOrderAty> {

}
