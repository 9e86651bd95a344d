/*
 * Presenter for CommitOrderAty that declares no members beyond BasePresenter.
 */
package vellanix.ezcx.net.intercitybus.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.intercitybus.ui.activity.CommitOrderAty

class CommitOrderPresenter :BasePresenter<CommitOrderAty>(){
}
