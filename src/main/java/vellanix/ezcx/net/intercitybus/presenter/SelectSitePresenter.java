package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectSiteActivity;

/**
 * 类描述:<选择站点的p层>
 */
public class SelectSitePresenter extends BasePresenter<SelectSiteActivity> {

}
