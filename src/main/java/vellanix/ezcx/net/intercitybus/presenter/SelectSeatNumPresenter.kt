/*
 * Presenter for SelectSeatNumAty that declares nothing of its own.
 */
package vellanix.ezcx.net.intercitybus.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.intercitybus.ui.activity.SelectSeatNumAty

class SelectSeatNumPresenter :BasePresenter<SelectSeatNumAty>(){
}
