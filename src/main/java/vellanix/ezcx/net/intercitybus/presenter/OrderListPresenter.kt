/*
 * Presenter for OrderListActivity that declares nothing beyond what BasePresenter provides.
 */
package vellanix.ezcx.net.intercitybus.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.intercitybus.ui.activity.OrderListActivity

class OrderListPresenter : BasePresenter<OrderListActivity>(){
}
