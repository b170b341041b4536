/*
 * Keeps TCP sessions keyed by each session's remote address, so a caller can look up, test for or
 * detach the session of a peer.
 */
package nova.android.lctservice.internal.contract

import nova.android.networkcomponent.TcpSession

class LctLocalSessionManager {
    private val mSessionMap = mutableMapOf<String, TcpSession>()

    fun addSession(session: TcpSession): TcpSession? {
        synchronized(mSessionMap) {
            // Returns the session previously held for that address, which the new one replaces, or
            // null if there was none.
            return mSessionMap.put(session.remoteAddress, session)
        }
    }

    fun removeSession(key: String): TcpSession? {
        synchronized(mSessionMap) {
            return mSessionMap.remove(key)
        }
    }

    fun contain(key: String): Boolean {
        return mSessionMap.contains(key)
    }

    fun getSession(key: String): TcpSession? {
        return mSessionMap[key]
    }
}
