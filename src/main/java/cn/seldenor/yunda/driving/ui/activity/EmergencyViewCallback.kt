package cn.seldenor.yunda.driving.ui.activity

import vellanix.ezcx.net.apublic.presenter.view.EmergencyView

/**
 * Answers the emergency report that EmergencyClickListener sends: the report needs nothing more
 * on screen.
 */
internal class EmergencyViewCallback(private val listener: EmergencyClickListener) : EmergencyView {
    override fun callPoliceSuccess() {
    }
}
