/*
 * Protocol type constants; the service accepts only ThreeGeneration (0).
 */
package nova.android.protocoltestservice.external.contract

object ProtocolContract {

   object ProtocolType {
      const val ThreeGeneration = 0
   }
}
