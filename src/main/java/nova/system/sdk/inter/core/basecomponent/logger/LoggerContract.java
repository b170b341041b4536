/*
 * Names of the SLF4J loggers that LoggerManager hands out; "R" is also used when a name is null.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

class LoggerContract {

    public static String RunningLogger = "R";
    public static String PlayerLogger = "P";
    public static String UpdateLogger = "UpdateLogger";
    public static String CrashLogger = "CrashLogger";
    public static String MobileLogger = "4GLogger";

}
