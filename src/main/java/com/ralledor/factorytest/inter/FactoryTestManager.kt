/*
 * Single shared holder for the client and the parameters it reads when connecting.
 */
package com.ralledor.factorytest.inter

/**
 * factory test manager
 */
object FactoryTestManager {
    /**
     * factory test client
     */
    val client = FactoryTestBinderClient()

    /**
     * param
     */
    var param: FactoryTestParam? = null
        private set

    /**
     * Returns this manager for chaining, for example buildParam(p).client.start().
     */
    fun buildParam(param: FactoryTestParam): FactoryTestManager {
        this.param = param
        return this
    }
}
