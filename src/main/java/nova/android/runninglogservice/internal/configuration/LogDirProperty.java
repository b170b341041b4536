/*
 * Supplies Logback with the value of the WorkingDirectory home-sdcard constant, for the log
 * configuration to use as the log file directory.
 */
package nova.android.runninglogservice.internal.configuration;

import ch.qos.logback.core.PropertyDefinerBase;

import nova.android.commonlibrary.consts.WorkingDirectory;

public class LogDirProperty extends PropertyDefinerBase {
    /*@property 日志文件目录（一般是SD卡Nova目录）*/
    @Override
    public String getPropertyValue() {
        return WorkingDirectory.HOME_SDCARD_DIR;
    }
}
