/*
 * Starts an external process from a command array.
 */
package nova.android.ffmpegcomponent.internal.core;

import java.util.Arrays;
import java.util.Map;

class ShellCommand {
    Process run(String[] command, Map<String, String> environmentVars) {
        Process process;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // ProcessBuilder starts from the inherited environment, so these entries are added on
            // top of it, and a variable with the same name is overridden.
            if (environmentVars != null) {
                builder.environment().putAll(environmentVars);
            }
            process = builder.start();
        } catch (Throwable t) {
            Log.e("Exception while trying to run: " + Arrays.toString(command), t);
            process = null;
        }

        return process;
    }
}
