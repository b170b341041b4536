/*
 * Holds one receiver manager reference, which the router injects when the object is first
 * accessed.
 */
package nova.android.reviseservice.internal.contract

import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter

object AutowiredProvider {
    @Autowired
    lateinit var mReceiverManager: IReceiverManager

    init {
        NRouter.getInstance().inject(this)
    }
}
