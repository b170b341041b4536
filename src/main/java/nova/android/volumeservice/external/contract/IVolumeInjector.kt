/*
 * Host-supplied hook with a single Boolean check, isLoraForbidden.
 */
package nova.android.volumeservice.external.contract

interface IVolumeInjector {

    fun isLoraForbidden() : Boolean

}
