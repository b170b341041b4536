/*
 * Answers whether vnnox or care is currently bound, on request.
 */
package nova.android.datachannelservice.external.contract

interface IDataChannelServiceInjector {
    fun vnnoxIsBound(): Boolean
    fun careIsBound(): Boolean
}
