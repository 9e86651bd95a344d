package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectCarActivity;

/**
 * 类描述:<选择车辆p层>
 */
public class SelectCarPresenter extends BasePresenter<SelectCarActivity> {

}
