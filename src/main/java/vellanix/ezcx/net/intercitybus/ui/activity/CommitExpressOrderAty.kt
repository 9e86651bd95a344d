/*
 * Express order screen built on BaseActivity, using CommitExpressOrderPresenter and the
 * intercity_activity_commitexpressorder layout. Its onCreate adds a fullScreen(this) call after
 * super.onCreate returns.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.CommitExpressOrderPresenter

/**
 * 快递下单页面
 */
class CommitExpressOrderAty : BaseActivity<CommitExpressOrderAty,CommitExpressOrderPresenter>() {
    override fun initPresenter(): CommitExpressOrderPresenter {
        return CommitExpressOrderPresenter()
    }
    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_commitexpressorder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
    }
}
