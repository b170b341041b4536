/*
 * Keeps starting and binding services in the background until each one succeeds. Callers add a
 * task through the singleton; each add appends to a synchronized list and submits the one shared
 * Runnable to a single-thread executor, so passes never run at once. The Runnable loops over the
 * list every five seconds and tries each task not yet started. It backs off after repeated
 * failures and returns once the list is empty.
 */
package nova.publ.util;

import nova.android.toolscomponent.android.ServiceUtil;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nova.publ.app.ApplicationWrapper;

public class RetryServiceUtil {
    private static final String TAG = RetryServiceUtil.class.getSimpleName();
    /**
     * Pending tasks; a task leaves the list only on the pass after it was marked started.
     */
    private List<RestartServiceTask> taskQueen  = Collections.synchronizedList(new ArrayList<RestartServiceTask>());
    private ExecutorService executorService      = null;
    private RestartServiceThread restartServiceThread = null;
    private static volatile RetryServiceUtil singleton = null;
    
    private RetryServiceUtil() {
        executorService = Executors.newSingleThreadExecutor();
        restartServiceThread = new RestartServiceThread();
    }
    
    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RetryServiceUtil getInstance() {
        if(singleton == null) {
            synchronized(RetryServiceUtil.class) {
                if(singleton == null) {
                    singleton = new RetryServiceUtil();
                }
            }
        }
        return singleton;
    }


    public void retryStartService(String packageName, String action, ServiceConnection sc) {
        RestartServiceTask task = new RestartServiceTask(packageName, action, sc);
        addRestartTask(task);
        Log.d(TAG, "retryStartService: " + packageName);
    }
    
    private void addRestartTask(RestartServiceTask task) {
        
        taskQueen.add(task);
        
        if(restartServiceThread == null) {
            restartServiceThread = new RestartServiceThread();
        }
        
        if(executorService != null && !executorService.isShutdown()){
            // Submitted on every add; extra submissions queue behind the running one and return at
            // once if the list is empty by then.
            executorService.execute(restartServiceThread);
        }
    }
    
    private class RestartServiceThread implements Runnable {
        
        @Override
        public void run() {
            Log.d(TAG, "run: taskQueen.size : " + taskQueen.size());
            while(!taskQueen.isEmpty()) {
                Iterator<RestartServiceTask> iterator = taskQueen.iterator();
                while(iterator.hasNext()) {
                    
                    RestartServiceTask task = iterator.next();
                    
                    if(task.isStarted()) {
                        Log.d(TAG, "run: remove : " + task.packageName);
                        iterator.remove();
                        continue;
                    } 
                    
                    // 重试若干次后跳过几轮，相当于线程休眠一段时间
                    if(task.getRestartCount() > 3 && task.getRestartCount() < 6) {
                        task.restartCount++;
                        break;
                    }
                    
                    // A count of 7 is reset to 6 before the retry, so after the back-off a failing
                    // task is retried every pass and never reenters the skip window.
                    if(task.getRestartCount() > 6) {
                        task.restartCount = 6;
                    }
                    
                    if(task.startService()) {
                        task.setStarted(true);
                    } else {
                        task.restartCount++;
                    }
                }
                
                try {
                    // Wait between passes; it also means a task that just started is removed only
                    // after this sleep.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                if(taskQueen.isEmpty()){
                    return;
                }
            }
        }
    }
    
    
    private class RestartServiceTask {
        private String packageName;
        private String action;
        private ServiceConnection serviceConnection;
        private int restartCount = 0;
        private boolean isStarted;
        
        RestartServiceTask(String packageName, String action, ServiceConnection serviceConnection) {
            this.packageName        = packageName;
            this.action             = action;
            this.serviceConnection  = serviceConnection;
        }
        
        /**
         * Starts the service only if it is not already running, then binds; the bind result alone
         * decides success.
         */
        boolean startService() {
            if(!ServiceUtil.isServiceRunning(ApplicationWrapper.getContext(), packageName)) {
                ServiceUtil.startService(ApplicationWrapper.getContext(), packageName, action);
            }
            return ServiceUtil.bindService(ApplicationWrapper.getContext(), packageName, action, serviceConnection);
        }
        
        public int getRestartCount() {
            return restartCount;
        }

        public boolean isStarted() {
            return isStarted;
        }

        public void setStarted(boolean started) {
            isStarted = started;
        }
    }

}
