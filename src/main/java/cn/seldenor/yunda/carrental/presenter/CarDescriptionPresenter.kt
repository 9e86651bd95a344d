package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.ui.activity.CarDescriptionActivity
import vellanix.ezcx.net.apublic.base.BasePresenter

/**
 * The car description screen keeps its text and pictures itself and asks the server nothing.
 */
class CarDescriptionPresenter : BasePresenter<CarDescriptionActivity>()
