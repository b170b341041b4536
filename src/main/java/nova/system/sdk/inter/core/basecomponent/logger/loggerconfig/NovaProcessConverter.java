/*
 * Supplies a logback converter that prints one process label shared by every event: "pid:<pid>"
 * until setProcessName is called, then "<name>:<pid>", so "app" with pid 1234 gives "app:1234".
 */
package nova.system.sdk.inter.core.basecomponent.logger.loggerconfig;

import android.os.Process;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class NovaProcessConverter extends ClassicConverter {
    private static String processName;

    public NovaProcessConverter() {
    }

    @Override     public String convert(ILoggingEvent event) {
        return processName;
    }

    public static void setProcessName(String name) {
        processName = name + ":" + Process.myPid();
    }

    static {
        processName = "pid:" + Process.myPid();
    }
}
