/*
 * Holds a mutable secret and sign pair returned by getVerifyBean.
 */
package nova.android.iotservice.external.bean

class VerifyBean(var secret: String, var sign: String)
