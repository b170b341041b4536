package nova.android.ffmpegcomponent.internal.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One run of the binary on a pool thread: the handler gets onStart, then onSuccess or onFailure
 * with everything the process printed (standard output and error), then onFinish. A run that
 * outlasts the timeout is killed and fails.
 */
class FFcommandExecuteAsyncTask implements FFtask, Runnable {
    private final String[] command;
    private final Map<String, String> environment;
    private final FFcommandExecuteResponseHandler handler;
    private final long timeout;
    private volatile Process process;
    private volatile boolean completed;

    FFcommandExecuteAsyncTask(String[] command, Map<String, String> environment, long timeout,
            FFcommandExecuteResponseHandler handler) {
        this.command = command;
        this.environment = environment;
        this.timeout = timeout;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.onStart();
        }
        String output = "";
        boolean success = false;
        process = new ShellCommand().run(command, environment);
        if (process != null) {
            try {
                process.getOutputStream().close();
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                Thread errors = new Thread(() -> copy(process.getErrorStream(), printed));
                errors.start();
                Thread standard = new Thread(() -> copy(process.getInputStream(), printed));
                standard.start();
                boolean finished = process.waitFor(timeout, TimeUnit.MILLISECONDS);
                if (!finished) {
                    process.destroy();
                }
                success = finished && process.exitValue() == 0;
                standard.join(1000);
                errors.join(1000);
                synchronized (printed) {
                    output = new String(printed.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException | InterruptedException e) {
                Log.e("running " + command[0], e);
            } finally {
                process.destroy();
            }
        }
        completed = true;
        if (handler != null) {
            if (success) {
                handler.onSuccess(output);
            } else {
                handler.onFailure(output);
            }
            handler.onFinish();
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) > 0) {
                synchronized (out) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            // the process ended or was killed
        }
    }

    @Override
    public void sendQuitSignal() {
        Process running = process;
        if (running != null) {
            try {
                running.getOutputStream().write('q');
                running.getOutputStream().flush();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    @Override
    public boolean isProcessCompleted() {
        return completed;
    }

    @Override
    public boolean killRunningProcess() {
        Process running = process;
        if (running == null || completed) {
            return false;
        }
        running.destroy();
        return true;
    }
}
