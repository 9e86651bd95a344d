/*
 * Presenter typed to SelectCityAty; getCityList has an empty body.
 */
package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.SelectCityAty;

/**
 * 类描述:<选择城市的p层>
 */
public class SelectCityPresenter extends BasePresenter<SelectCityAty> {
    public void getCityList() {
    }
}
