/*
 * Stores the last listener passed to inject in a companion field, so it is shared by all instances
 * and each call replaces the previous one.
 */
package nova.android.monitorservice.internal.impl

import android.content.Context

import nova.android.monitorservice.external.api.IServiceInjector
import nova.android.monitorservice.external.api.IServiceListener

class ServiceInjectorImpl : IServiceInjector {
    override fun init(context: Context) {

    }

    companion object {
        var listener: IServiceListener? = null
    }

    override fun inject(listener: IServiceListener) {
        ServiceInjectorImpl.listener = listener
    }
}
