/*
 * Names of the SLF4J loggers used by the logger classes. The fields are public and non-final, so
 * reassigning one affects only loggers created afterwards.
 */
package novj.publ.logger;

public class LoggerContract {

    public static String CommmonLogger = "CommonLogger";
    public static String RunningLogger = "Running";
    public static String MobileLogger = "4GLogger";
    public static String WsLogger = "WsLogger";
    public static String CrashLogger = "CrashLogger";
    public static String UpdateLogger = "UpdateLogger";
    public static String DebugLogger = "DebugLogger";
    public static String CatchLogger = "catchError";
}
