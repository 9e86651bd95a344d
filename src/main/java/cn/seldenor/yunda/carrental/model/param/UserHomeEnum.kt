package cn.seldenor.yunda.carrental.model.param

/**
 * Events on the bus: reFrshData reloads the renter's home, checkOrder looks for a running order.
 */
enum class UserHomeEnum {
    reFrshData, checkOrder
}
