/*
 * Activity typed with itself as the view and WaitDeliveryPresenter as the presenter, yet it
 * supplies 0 as its layout id and null as its presenter.
 */
package vellanix.ezcx.net.intercitybus.ui.activity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.intercitybus.presenter.WaitDeliveryPresenter;

public class WaitDeliveryActivity extends BaseActivity<WaitDeliveryActivity,WaitDeliveryPresenter> {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected WaitDeliveryPresenter initPresenter() {
        return null;
    }
}
