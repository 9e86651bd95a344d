package vellanix.ezcx.net.specializecar.presenter.view

import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean

/** The flight window as FlightSchedulePresenter reports to it. */
interface FlightScheduleView {
    fun getFlightData(dataBean: FlightInfoBean.DataBean)

    fun historyFlight(data: HistoryFlightBean.DataBean?)

    fun cleanSuccess()
}
