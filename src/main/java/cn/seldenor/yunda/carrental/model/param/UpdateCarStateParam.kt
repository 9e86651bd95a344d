/*
 * Carries uid, token, car_id and a state, defaulting to zero or empty.
 */
package cn.seldenor.yunda.carrental.model.param

data class UpdateCarStateParam(
        var uid:Int = 0,
        var token:String = "",
        var car_id :Int = 0,
        var state: Int = 0
)
