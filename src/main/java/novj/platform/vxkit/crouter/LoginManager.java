/*
 * Sends a login request for one module synchronously and reports the outcome as an RResult. login
 * takes a request queue from the RouterClient singleton, so RouterClient.build() and a queue must
 * be set up first. It then queues a BaseObjectRequestSync carrying the LoginInfo and blocks until
 * a result arrives or outTime passes.
 */
package novj.platform.vxkit.crouter;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.LoginInfo;
import novj.publ.net.svolley.IRequestQueue;
import novj.publ.net.svolley.Request.BaseObjectRequestSync;
import novj.publ.net.svolley.Request.ObjectRequestResult;

public class LoginManager {
    /**
     * Outcome of a finished login; failureResult is null on success and holds the failure result
     * otherwise.
     */
    public static class RResult {
        public final ObjectRequestResult<ErrorDetail> failureResult;
        public final boolean isSuccess;
        
        public RResult(boolean isSuccess, ObjectRequestResult<ErrorDetail> failureResult) {
            this.isSuccess = isSuccess;
            this.failureResult = failureResult;
        }
    }
    
    /**
     * Returns null, not an RResult, when no queue is found or waitForResult reports no result
     * within outTime; RouterSessionManager.login treats null as failure.
     */
    public RResult login(LoginInfo loginInfo, long outTime) {
        RResult ret = null;
        IRequestQueue requestQueue = null;
        // these two modules use their own request queue
        if (loginInfo.id == 2130706434 || loginInfo.id == 2130706439) {
            // Per-id queues come from RouterClient's map, which gives null for an id with no
            // entry, and then nothing is sent.
            requestQueue = RouterClient.getInstance().getRequestQueue(loginInfo.id);
        } else {
            requestQueue = RouterClient.getInstance().getRequestQueue();
        }
        if (requestQueue != null) {
            BaseObjectRequestSync loginRequest = new BaseObjectRequestSync<>((short) 5,
                                                                             0, 
                                                                             loginInfo, 
                                                                             2130706433,
                                                                             loginInfo.id,
                                                                             null,
                                                                             ErrorDetail.class);
            
            requestQueue.add(loginRequest);
            if (loginRequest.waitForResult(outTime)) {
                if (loginRequest.isSuccess()) {
                    loginRequest.getSuccessResult();
                    ret = new RResult(true, null);
                } else {
                    ObjectRequestResult<ErrorDetail> failureResult = loginRequest.getFailureResult();
                    ret = new RResult(false, failureResult);
                }
            }
        }
        return ret;
    }
}
