/*
 * Fills a Logback pattern field with a static label that all instances share: "pid:<pid>" until
 * setProcessName replaces it.
 */
package nova.android.runninglogservice.internal.configuration;

import android.os.Process;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * @description: 日志中，进程信息转换器。
 */
public class NovaProcessConverter extends ClassicConverter {
    /*@description like: system:1234*/
    private static String processName = "pid:" + Process.myPid();

    @Override
    public String convert(ILoggingEvent event) {
        return processName;
    }

    /**
     * Only lines converted after this call change; for example, name system with pid 1234 gives
     * system:1234.
     */
    public static void setProcessName(String name) {
        processName = name + ":" + Process.myPid();
    }
}
