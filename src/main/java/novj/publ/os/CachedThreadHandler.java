/*
 * Runs submitted tasks on one static cached thread pool shared by every caller; the pool creates
 * threads on demand and reuses idle ones.
 */
package novj.publ.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadHandler {
	private static ExecutorService threadPool = Executors.newCachedThreadPool();
	
    public static void execute(Runnable runnable) {
    	threadPool.execute(runnable);
    }
}
