/*
 * Contract for binding one listener to several control addresses and for unbinding a single
 * address.
 */
package nova.android.lctservice.external.contract

import nova.android.moduleapi.IProvider

interface ILctControlHandler : IProvider {
    /**
     * 注入地址
     */
    fun inject(addresses: IntArray, listener: LctControlListener)

    /**
     * 删除注入
     */
    fun remove(address: Int)
}
