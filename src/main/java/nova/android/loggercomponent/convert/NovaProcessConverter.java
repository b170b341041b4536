/*
 * Logback converter that prints one shared process label, which by default is "pid:" followed by
 * this process's id.
 */
package nova.android.loggercomponent.convert;

import android.os.Process;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class NovaProcessConverter extends ClassicConverter {
    private static String processName = "pid:" + Process.myPid();

    /**
     * Affects every event rendered afterwards; for example, name "main" in process 1234 gives
     * "main:1234".
     */
    public static void setProcessName(String name) {
        processName = name + ":" + Process.myPid();
    }

    @Override
    public String convert(ILoggingEvent iLoggingEvent) {
        return processName;
    }
}
