/*
 * Retries starting and binding Android services in the background until each bind succeeds.
 * retryStartService queues a task and submits the one shared Runnable to a single-thread executor.
 * That executor sweeps the task list with a five-second sleep between sweeps, dropping tasks
 * marked started and trying the rest. The loop ends once the list is empty.
 */
package nova.android.playlistservice.internal.util;

import android.content.ServiceConnection;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nova.android.commonlibrary.ServiceManager;
import nova.android.commonlibrary.bean.BaseApplication;

public class RetryServiceUtil {
    private static final String TAG = RetryServiceUtil.class.getSimpleName();
    private static final int RESTART_TIME_INTERVAL = 5000;

    private static volatile RetryServiceUtil singleton = null;

    /**
     * The runner locks this list itself while iterating. Its own add and isEmpty use that same
     * lock, so queueing a task waits out a running sweep.
     */
    private final List<RestartServiceTask> taskQueen = Collections.synchronizedList(new ArrayList<>());
    /**
     * One worker runs the submitted sweeps in turn, so they never overlap. A sweep that starts
     * after the list has emptied ends at once.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private RestartServiceThread restartServiceThread = new RestartServiceThread();

    private RetryServiceUtil() {
    }

    public static RetryServiceUtil getInstance() {
        if (singleton == null) {
            synchronized (RetryServiceUtil.class) {
                if (singleton == null) {
                    singleton = new RetryServiceUtil();
                }
            }
        }
        return singleton;
    }

    public void retryStartService(String packageName, String action, ServiceConnection serviceConnection) {
        addRestartTask(new RestartServiceTask(packageName, action, serviceConnection));
        Log.d(TAG, "retryStartService: " + packageName);
    }

    private void addRestartTask(RestartServiceTask task) {
        synchronized (taskQueen) {
            taskQueen.add(task);
        }
        if (restartServiceThread == null) {
            restartServiceThread = new RestartServiceThread();
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.execute(restartServiceThread);
        }
    }

    private class RestartServiceTask {
        private String packageName;
        private String action;
        private ServiceConnection serviceConnection;
        private int restartCount = 0;
        private boolean isStarted;

        RestartServiceTask(String packageName, String action, ServiceConnection serviceConnection) {
            this.packageName = packageName;
            this.action = action;
            this.serviceConnection = serviceConnection;
        }

        /**
         * Starts the service only if it is not running, then binds. The bind result alone decides
         * success.
         */
        boolean startService() {
            if (!ServiceManager.isServiceRunning(BaseApplication.getAppContext(), packageName)) {
                ServiceManager.startService(BaseApplication.getAppContext(), packageName, action);
            }
            return ServiceManager.bindService(BaseApplication.getAppContext(), packageName, action, serviceConnection);
        }
    }

    private class RestartServiceThread implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "run: taskQueen.size : " + taskQueen.size());
            while (!taskQueen.isEmpty()) {
                try {
                    synchronized (taskQueen) {
                        Iterator<RestartServiceTask> iterator = taskQueen.iterator();
                        while (iterator.hasNext()) {
                            RestartServiceTask task = iterator.next();
                            // A started task is removed only on the following sweep, so the runner
                            // needs one more pass before it can finish.
                            if (task.isStarted) {
                                Log.d(TAG, "run: remove : " + task.packageName);
                                iterator.remove();
                            } else {
                                int restartCount = task.restartCount;

                                // Back off: at counts 4 and 5 skip this round instead of retrying
                                if (restartCount > 3 && restartCount < 6) {
                                    task.restartCount = ++restartCount;
                                    // This break ends the whole sweep, so later tasks in the list
                                    // wait too. Trace: failures at counts 0 to 3 leave the count
                                    // at 4, and the next two sweeps only bump it to 5, then 6.
                                    break;
                                }

                                // Count 6 is retried, and a failure stores 7. After that the local
                                // copy is clamped to 6 and each failure stores 7 again, so retries
                                // continue every sweep.
                                if (restartCount > 6) {
                                    restartCount = 6;
                                }

                                if (task.startService()) {
                                    task.isStarted = true;
                                } else {
                                    task.restartCount = ++restartCount;
                                }
                            }
                        }
                    }

                    Thread.sleep(RESTART_TIME_INTERVAL);
                } catch (Exception e) {
                    // Exceptions, including an interrupt during sleep, are printed and the loop
                    // continues. An exception from startService skips that sweep's sleep.
                    e.printStackTrace();
                }
                if (taskQueen.isEmpty()) {
                    break;
                }
            }
        }
    }
}
