/*
 * Package-private contract for running a binary. It checks support, runs a command with or without
 * extra environment variables and returns an FFtask handle. It can also kill or query that task
 * and set a timeout.
 */
package nova.android.ffmpegcomponent.internal.core;

import java.util.Map;

interface FFbinaryInterface {
    boolean isSupported();

    FFtask execute(Map<String, String> environment, String[] command, FFcommandExecuteResponseHandler handler);

    FFtask execute(String[] command, FFcommandExecuteResponseHandler handler);

    boolean killRunningProcesses(FFtask task);

    boolean isCommandRunning(FFtask task);

    void setTimeout(long timeout);


}
