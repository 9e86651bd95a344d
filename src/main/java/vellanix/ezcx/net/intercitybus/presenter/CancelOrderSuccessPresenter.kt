/*
 * Presenter for CancelOrderSuccessActivity that adds no members of its own to BasePresenter.
 */
package vellanix.ezcx.net.intercitybus.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.intercitybus.ui.activity.CancelOrderSuccessActivity

class CancelOrderSuccessPresenter :BasePresenter<CancelOrderSuccessActivity>(){
}
