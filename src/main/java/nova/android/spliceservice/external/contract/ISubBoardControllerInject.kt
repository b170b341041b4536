/*
 * Registers and looks up sub-board business receivers by integer tag; get may return null.
 */
package nova.android.spliceservice.external.contract

import nova.android.moduleapi.IProvider

interface ISubBoardControllerInject : IProvider {

    fun inject(tag: Int, controller: ISubBoardBusinessReceiver)

    fun get(tag: Int): ISubBoardBusinessReceiver?

}
