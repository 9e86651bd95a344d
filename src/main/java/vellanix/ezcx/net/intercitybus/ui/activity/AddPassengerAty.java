/*
 * Activity that acts as its own AddPassengerView, builds an AddPassengerPresenter through
 * initPresenter, loads the add-passenger layout, and asks that presenter to add a passenger when
 * initData runs.
 */
package vellanix.ezcx.net.intercitybus.ui.activity;

import android.util.Log;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.intercitybus.R;
import vellanix.ezcx.net.intercitybus.presenter.AddPassengerPresenter;
import vellanix.ezcx.net.intercitybus.presenter.AddPassengerView;

public class AddPassengerAty extends BaseActivity<AddPassengerView,AddPassengerPresenter> implements AddPassengerView{

    @Override
    protected AddPassengerPresenter initPresenter() {
        return new AddPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.intercity_activity_addpassenger;
    }


    @Override
    protected void initData() {
        super.initData();
        // Called after super.initData() so the base setup is finished before the inherited
        // mPresenter is used.
        mPresenter.addPassenger();
    }

    @Override
    public void add() {
        Log.e("----","xxxx");
    }
}
