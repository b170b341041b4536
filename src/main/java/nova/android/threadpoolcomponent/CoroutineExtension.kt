/*
 * Adds a launch extension that starts a GlobalScope coroutine on the receiver's
 * coroutineDispatcher and returns its Job, so the coroutine is not tied to any caller's lifecycle.
 */
package nova.android.threadpoolcomponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun BaseThreadPoolExecutor.launch(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(coroutineDispatcher, block = block)
}
