/*
 * Activity bound to ExpressOrderPresenter with itself as the view type; getLayoutResId returns 0
 * rather than a layout resource id.
 */
package vellanix.ezcx.net.intercitybus.ui.activity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.intercitybus.presenter.ExpressOrderPresenter;

public class ExpressOrderActivity extends BaseActivity<ExpressOrderActivity,ExpressOrderPresenter>{

    @Override
    protected ExpressOrderPresenter initPresenter() {
        return new ExpressOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
