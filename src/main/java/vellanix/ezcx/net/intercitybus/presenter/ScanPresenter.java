package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.ScanActivity;

/**
 * 类描述:<扫描页面的p层>
 */
public class ScanPresenter extends BasePresenter<ScanActivity> {

}
