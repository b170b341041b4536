/*
 * Declares a provider of status, policy and history reports. Every one takes a task type, an
 * optional Source and an order id that defaults to -1.
 */
package nova.android.cloudcomponent.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.IProvider

interface CloudReportApi : IProvider {

    fun reportStatus(data: Any?, taskType: String, source: Source? = null, orderId: Long = -1L)

    fun reportPolicy(data: Any?, taskType: String, source: Source? = null, orderId: Long = -1L)

    fun reportHistory(startTime: Long, endTime: Long, statusCode: Short, data: Any?, taskType: String, source: Source? = null, orderId: Long = -1L)

    /**
     * Adds an ancient history type and task action to the fields of reportHistory.
     */
    fun reportHistoryWithAncient(startTime: Long, endTime: Long, statusCode: Short, data: Any?, ancientHistoryType: String, ancientTaskAction: String, taskType: String, source: Source? = null, orderId: Long = -1L)

    /**
     * The MicroService variants add a type byte and a what short; only this one defaults them to
     * 0.
     */
    fun reportStatusWithMicroService(data: Any?, taskType: String, source: Source? = null, orderId: Long = -1L, type: Byte = 0, what: Short = 0)

    fun reportHistoryWithMicroService(startTime: Long, endTime: Long, statusCode: Short, data: Any?, type: Byte,what:Short, taskType: String, source: Source? = null, orderId: Long = -1L)

    fun reportPolicyWithMicroService(data: Any?, taskType: String, type: Byte,what:Short, source: Source? = null, orderId: Long = -1L)
}
