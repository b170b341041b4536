/*
 * Carries a protocol type and the hex data sent or received.
 */
package nova.android.protocoltestservice.external.bean

data class ProtocolTestBean(
      val type: Int,

      val data: String
)
