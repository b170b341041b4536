package nova.android.toolscomponent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ShellCommandUtils {
    private static final IBaseLogger logger = LoggerManager.getRunningLogger(ShellCommandUtils.class.getSimpleName());

    /**
     * Runs the command in sh and returns what it printed, or null when it could not run.
     */
    public static String execCommand(String command) {
        try {
            // stderr is merged into the output, so error text comes back as part of the result.
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // The output is read to the end before waitFor, so a full pipe cannot stall the
                // process.
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            // The exit code is not looked at; a failing command still returns what it printed.
            process.waitFor();
            return output.toString();
        } catch (Exception e) {
            logger.error("execCommand " + command, e);
            return null;
        }
    }
}
