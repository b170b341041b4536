package nova.android.ffmpegcomponent.internal.core;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ffprobe program found on the system's PATH (the firmware's, or on a host the
 * distribution's) with the given arguments; each run is an FFtask on its own thread.
 */
public class FFprobe implements FFbinaryInterface {
    private static final String BINARY = "ffprobe";
    private static FFprobe instance;

    private final FFbinaryContextProvider contextProvider;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Long.MAX_VALUE means no timeout; each task copies the value, so setTimeout affects only runs
     * started afterwards.
     */
    private long timeout = Long.MAX_VALUE;

    private FFprobe(FFbinaryContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static synchronized FFprobe getInstance(final Context context) {
        if (instance == null) {
            // Only the first context is kept; later calls get the same instance whatever context
            // they pass.
            instance = new FFprobe(() -> context);
        }
        return instance;
    }

    private File binary() {
        String path = System.getenv("PATH");
        // Without PATH, only /system/bin and /system/xbin are searched.
        for (String dir : (path == null ? "/system/bin:/system/xbin" : path).split(File.pathSeparator)) {
            File file = new File(dir, BINARY);
            // Directories are tried in PATH order, and the first executable regular file wins.
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        return binary() != null;
    }

    @Override
    public FFtask execute(Map<String, String> environment, String[] command, FFcommandExecuteResponseHandler handler) {
        File binary = binary();
        if (binary == null || command == null || command.length == 0) {
            throw new IllegalArgumentException("no ffprobe binary or an empty command");
        }
        // Example: {"-i", "a.mp4"} becomes {binary path, "-i", "a.mp4"}.
        String[] full = new String[command.length + 1];
        full[0] = binary.getPath();
        System.arraycopy(command, 0, full, 1, command.length);
        FFcommandExecuteAsyncTask task = new FFcommandExecuteAsyncTask(full, environment, timeout, handler);
        // A cached pool gives each task an idle or new thread, so runs never queue behind each
        // other.
        executor.execute(task);
        return task;
    }

    @Override
    public FFtask execute(String[] command, FFcommandExecuteResponseHandler handler) {
        return execute(null, command, handler);
    }

    @Override
    public boolean killRunningProcesses(FFtask task) {
        return task != null && task.killRunningProcess();
    }

    @Override
    public boolean isCommandRunning(FFtask task) {
        return task != null && !task.isProcessCompleted();
    }

    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
