/*
 * Logger names used by the logger classes and by LoggerManager. RunningLogger is also the fallback
 * whenever a null name reaches CommonLogger.
 */
package nova.android.loggercomponent.logger;

/*
 * Logger约定
 */
public class LoggerContract {
    public static String DebugLogger = "DebugLogger";
    public static String RunningLogger = "[R]";
    public static String PlayerLogger = "[P]";
    public static String MobileLogger = "4GLogger";
    public static String CrashLogger = "CrashLogger";

    public static String UpdateLogger= "UpdateLogger";
}
