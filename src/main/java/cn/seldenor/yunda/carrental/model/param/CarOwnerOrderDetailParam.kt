/*
 * Carries uid, token and order_id for an order detail request.
 */
package cn.seldenor.yunda.carrental.model.param

data class CarOwnerOrderDetailParam(
        var uid: Int = 0,
        var token: String = "",
        var order_id: Int = 0)
