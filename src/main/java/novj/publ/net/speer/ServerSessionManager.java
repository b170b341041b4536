/*
 * Keeps the server sessions that are live, all under one lock. Each session added here gets a
 * shared disconnect listener that closes it and removes it from the list. release empties the list
 * and closes every session that was in it.
 */
package novj.publ.net.speer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerSessionManager {

    @SuppressWarnings("unused")
	private static final String TAG = ServerSessionManager.class.getSimpleName();


    private final List<WiseDataTransceiver> mSessions = new ArrayList<WiseDataTransceiver>();
	private final Object mLocks = new Object();
	private final Logger mLogger = LoggerFactory.getLogger(ServerSessionManager.class.getSimpleName());

    private final BaseDataTransceiver.IDisconnectedListener mDisconnectedListener
            = new BaseDataTransceiver.IDisconnectedListener() {
        @Override
        public void onDisconnected(BaseDataTransceiver session) {
            synchronized (mLocks) {
                // The contains check turns a repeated disconnect, or one after release, into a
                // no-op, since those sessions have already left the list.
                if (mSessions.contains(session)) {
                    session.close();
                    mSessions.remove(session);
                    mLogger.info("SessionManager: remove a session.");
                }
            }
        }
    };

	public void addSession(WiseDataTransceiver session) {
		synchronized (mLocks) {
			// A null session is ignored. There is no duplicate check, so adding the same session
			// twice lists it twice.
			if (session != null) {
                session.addOnDisconnectListener(mDisconnectedListener);
				mSessions.add(session);
				mLogger.info("SessionManager: add a new session.");
			}
		}
	}

	/**
	 * Closes all sessions. The list is copied and cleared under mLocks, and the copies are closed
	 * outside the lock.
	 */
	public void release() {
		List<WiseDataTransceiver> sessions;
		synchronized (mLocks) {
			sessions = new ArrayList<WiseDataTransceiver>(mSessions);
			mSessions.clear();
		}
		if (!sessions.isEmpty()) {
			for (WiseDataTransceiver session : sessions) {
				session.close();
			}
		}
	}
    
}
