package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.ConfirmInfomationAty;

/**
 * 类描述:<确认信息页面的Presenter>
 */
public class ConfirmInfomationPresenter extends BasePresenter<ConfirmInfomationAty> {

}
