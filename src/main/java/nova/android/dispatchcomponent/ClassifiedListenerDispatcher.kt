/*
 * Groups listeners by key and hands a message to every listener of one key through the abstract
 * per-listener dispatch, either inline or as one pool task per listener.
 */
package nova.android.dispatchcomponent

import nova.android.threadpoolcomponent.DefaultPoolExecutor

abstract class ClassifiedListenerDispatcher<K,L,M>
@JvmOverloads constructor(initialCapacity:Int=0){
    private val listeners:HashMap<K,MutableList<L>> =
        if(initialCapacity>0) HashMap(initialCapacity); else HashMap()

    fun add(type:K ,listener:L){
        // A key's list is created on its first add, so adding one listener twice makes it receive
        // each message twice.
        if(listeners[type]==null)
            listeners[type]=ArrayList()
        listeners[type]?.add(listener)
    }

    fun remove(type:K ,listener:L){
        listeners[type]?.remove(listener)
    }

    abstract fun dispatch(type:K, message: M, listener:L)

    fun dispatch(type:K, message: M, needSubThread:Boolean) {
        if(needSubThread)
            // A key with no list dispatches nothing.
            listeners[type]?.forEach {
                DefaultPoolExecutor.getInstance().execute{ dispatch(type, message, it) }
            }
        else
            listeners[type]?.forEach { dispatch(type, message, it) }
    }
}
