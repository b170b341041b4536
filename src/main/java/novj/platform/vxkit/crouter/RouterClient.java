/*
 * Holds request queues for router traffic: one default queue set through setRequestQueue and a map
 * of queues looked up by id. build() creates the single instance on first call, while
 * getInstance() only returns it and gives null until build() has run, so build() must come first.
 */
package novj.platform.vxkit.crouter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import novj.publ.net.svolley.IRequestQueue;

public class RouterClient {
    private IRequestQueue                        mRequestQueue;
    private static RouterClient                  mRClient;
    private ConcurrentMap<Integer, IRequestQueue> mRequestQueueMap = new ConcurrentHashMap<Integer, IRequestQueue>();
    
    private RouterClient() {
        
    }
    
    public static RouterClient getInstance() {
        return mRClient;
    }
    
    public static RouterClient build() {
        if (mRClient == null) {
            mRClient = new RouterClient();
        }
        return mRClient;
    }
    
    public RouterClient setRequestQueue(IRequestQueue requestQueue) {
        this.mRequestQueue = requestQueue;
        return this;
    }
    
    public IRequestQueue getRequestQueue() {
        return mRequestQueue;
    }
    
    /**
     * Returns null when the id has no entry in the map.
     */
    public IRequestQueue getRequestQueue(int id) {
        IRequestQueue ret = null;
        if(mRequestQueueMap != null && mRequestQueueMap.containsKey(id)) {
            ret = mRequestQueueMap.get(id);
        }
        return ret;
    }
}
