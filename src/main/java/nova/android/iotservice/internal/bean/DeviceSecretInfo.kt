/*
 * Wraps a single nullable, mutable device secret string.
 */
package nova.android.iotservice.internal.bean

class DeviceSecretInfo(var deviceSecret: String?)
