/*
 * Holds an optional status-code array and an optional typed payload.
 */
package nova.android.cloudcomponent.external.bean

class VnnoxResponseData<T>(val status: IntArray?, val data:T?)
