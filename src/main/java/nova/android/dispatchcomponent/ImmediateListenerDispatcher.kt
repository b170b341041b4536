/*
 * Keeps one set of listeners and passes each message to all of them through the abstract
 * per-listener dispatch, inline or as one DefaultPoolExecutor task per listener.
 */
package nova.android.dispatchcomponent

import nova.android.threadpoolcomponent.DefaultPoolExecutor

abstract class ImmediateListenerDispatcher<L,D>
@JvmOverloads constructor(initialCapacity:Int=0) : IListenerDispatcher<L,D> {
    /**
     * A LinkedHashSet calls listeners in the order they were added and ignores a listener added
     * twice.
     */
    private val listeners: MutableSet<L> =
        if (initialCapacity > 0) LinkedHashSet(initialCapacity); else LinkedHashSet()

    override fun add(receiver: L) {
        listeners.add(receiver)
    }

    override fun remove(receiver: L) {
        listeners.remove(receiver)
    }

    abstract fun dispatch(message: D, listener: L)

    override fun dispatch(request: D, needSubThread: Boolean) {
        if (needSubThread)
            listeners.forEach {
                DefaultPoolExecutor.getInstance().execute { dispatch(request, it) }
            }
        else
            listeners.forEach { dispatch(request, it) }
    }
}
