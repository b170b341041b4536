/*
 * Holds the context and ServiceConnection that the client reads, and the setters return this so
 * calls can chain.
 */
package com.ralledor.factorytest.inter

import android.content.Context
import android.content.ServiceConnection

class FactoryTestParam {
    /**
     * set context
     */
    fun setContext(context: Context): FactoryTestParam {
        this._context = context
        return this
    }

    /**
     * set service connection
     */
    fun setServiceConnection(serviceConn: ServiceConnection): FactoryTestParam {
        this.serviceConn = serviceConn
        return this
    }

    /**
     * A null context makes every connect attempt fail and retry, while a null connection only
     * skips the relayed callbacks.
     */
    fun getContext(): Context? {
        return _context
    }

    fun getConnection(): ServiceConnection? {
        return serviceConn
    }

    private var _context: Context? = null

    private var serviceConn: ServiceConnection? = null

}
