package cn.seldenor.yunda.carrental.model.bean

/**
 * A review tag and whether it is picked.
 */
class EvaluationDataBean(var data: String, var state: Boolean)
