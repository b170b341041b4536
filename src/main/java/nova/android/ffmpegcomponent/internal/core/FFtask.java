/*
 * Handle to a launched command that can send a quit signal, report completion or force-kill the
 * process.
 */
package nova.android.ffmpegcomponent.internal.core;

public interface FFtask {
    void sendQuitSignal();

    boolean isProcessCompleted();

    boolean killRunningProcess();
}
