package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.CharterOrderActivity;

/**
 * 类描述:<定制城际长租拼车 P层>
 */
public class CharterOrderPresenter extends BasePresenter<CharterOrderActivity> {

}
