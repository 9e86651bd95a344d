package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.SiteActivity;

/**
 * 类描述:<点到点的p层>
 */
public class SitePresenter extends BasePresenter<SiteActivity> {

}
