/*
 * Presenter for SelectDepartTimeActivity that adds no members to BasePresenter.
 */
package vellanix.ezcx.net.intercitybus.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.intercitybus.ui.activity.SelectDepartTimeActivity

class SelectDepartTimePresenter :BasePresenter<SelectDepartTimeActivity>(){
}
