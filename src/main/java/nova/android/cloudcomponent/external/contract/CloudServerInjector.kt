/*
 * Declares one binding check that can throw NovaUnsupportedException instead of answering.
 */
package nova.android.cloudcomponent.external.contract

import nova.android.exceptioncomponent.NovaUnsupportedException

interface CloudServerInjector{
    @Throws(NovaUnsupportedException::class)
    fun isBound(): Boolean
}
