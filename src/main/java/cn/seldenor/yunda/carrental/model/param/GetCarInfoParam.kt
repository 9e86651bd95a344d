/*
 * Carries uid, token and car_id for a car information request.
 */
package cn.seldenor.yunda.carrental.model.param

data class GetCarInfoParam(
        var uid: Int = 0,
        var token: String = "",
        var car_id: Int = 0)
