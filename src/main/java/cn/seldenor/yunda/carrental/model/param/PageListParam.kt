/*
 * Carries uid, token and a page number that starts at 1 by default.
 */
package cn.seldenor.yunda.carrental.model.param

data class PageListParam (
    var uid: Int = 0,
    var token: String = "",
    var page: Int = 1)
