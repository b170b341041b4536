package nova.android.cloudcomponent.external.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA256 of a text under a key, both taken as UTF-8, written as lowercase hex.
 */
object HMACSHA256 {
    @JvmStatic
    fun getRawSignature(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // Each byte becomes two hex digits, so a 32-byte MAC gives 64 characters.
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
