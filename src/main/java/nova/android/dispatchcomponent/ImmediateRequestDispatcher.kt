/*
 * Hands each request straight to handleDispatch as soon as dispatch is called, keeping the
 * caller's needSubThread flag.
 */
package nova.android.dispatchcomponent

abstract class ImmediateRequestDispatcher<C, R, Q : IRequest<C>>(initialCapacity: Int = 0) :
    BaseRequestDispatcher<C, R, Q>(initialCapacity) {
    override fun dispatch(request: Q, needSubThread: Boolean) {
        handleDispatch(request, needSubThread)
    }
}
