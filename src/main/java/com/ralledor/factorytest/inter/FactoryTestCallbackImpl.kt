/*
 * Empty callback stub that the client registers on each connection.
 */
package com.ralledor.factorytest.inter

class FactoryTestCallbackImpl : IFactoryTestCallback.Stub() {
}
