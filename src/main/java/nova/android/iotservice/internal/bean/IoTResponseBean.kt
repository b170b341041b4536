/*
 * Pairs an integer status code with a payload of generic type.
 */
package nova.android.iotservice.internal.bean

class IoTResponseBean<T>(var statusCode: Int, var data: T)
