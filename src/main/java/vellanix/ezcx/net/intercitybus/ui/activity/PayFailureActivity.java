/*
 * Activity using the payfailure layout; it extends BaseActivity without type arguments and returns
 * null from initPresenter, so it supplies no presenter object.
 */
package vellanix.ezcx.net.intercitybus.ui.activity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.intercitybus.R;
import vellanix.ezcx.net.intercitybus.presenter.PayOrderPresenter;

public class PayFailureActivity extends BaseActivity{

    @Override
    protected PayOrderPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.itnercity_acttivity_payfailure;
    }
}
